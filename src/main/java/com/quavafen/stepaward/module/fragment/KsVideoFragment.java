/*
 * Loads a short-video content view through the ad SDK and shows a spinner or a retry view around
 * it. onCreateView finds the progress bar and the load-failure view before calling tryInit.
 * firstInit wires the retry action and starts the first load. loadVideo builds a new AdWorker
 * whose listener hides the spinner and then either reveals the failure view or inserts the
 * delivered view into the fragment's root. Each resume also reports a page-view event.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.quavafen.stepaward.business.view.LoadFailView;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleKuaiShouShortVideoLIstener;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;

public class KsVideoFragment extends BaseFragment {
    private AdWorker mAdWorker;
    private LoadFailView loadFailView;
    private ProgressBar progressBar;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void loadVideo() {
        mAdWorker = new AdWorker(getActivity(),
                new SceneAdRequest(StringCrypto.encrypt("")), null,
                new SimpleKuaiShouShortVideoLIstener() {
                    @Override
                    public void onAdFailed(String s) {
                        super.onAdFailed(s);
                        progressBar.setVisibility(View.GONE);
                        loadFailView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onContentLoaded(Object o) {
                        progressBar.setVisibility(View.GONE);
                        // The content can arrive after the view is destroyed, and in that case it
                        // is dropped. Index 0 puts it first among the root's children, so the
                        // progress bar and failure view are drawn on top of it. The cast requires
                        // the layout root to be a ViewGroup.
                        if (getView() != null) {
                            ((ViewGroup) getView()).addView((View) o, 0);
                        }
                    }
                });
        mAdWorker.load();
    }

    private void sensorsAnalyticsPageView(String pageTitle) {
        JSONObject properties = new JSONObject();
        try {

            properties.put(StringCrypto.encrypt(""), pageTitle == null ? "" : pageTitle);
        } catch (JSONException e) {

        }
        EventTracker.track(StringCrypto.encrypt(""), properties);
    }

    @Override
    public void firstInit() {
        // Retry starts a fresh load, then shows the spinner and hides the failure view until the
        // new load succeeds or fails.
        loadFailView.setOnRefreshListener(() -> {
            loadVideo();
            progressBar.setVisibility(View.VISIBLE);
            loadFailView.hide();
        });

        loadVideo();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_ks_video, container, false);
        // Both views are looked up before tryInit, because firstInit and the load callbacks
        // dereference them.
        loadFailView = contentView.findViewById(R.id.loadFailView);
        progressBar = contentView.findViewById(R.id.progressBar2);
        tryInit();
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorsAnalyticsPageView(StringCrypto.encrypt(""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }
}
