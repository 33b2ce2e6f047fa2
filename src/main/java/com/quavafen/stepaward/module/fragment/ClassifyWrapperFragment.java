/*
 * Hosts a child fragment obtained from an ARouter route and reports a page-view event each time
 * the fragment resumes. onCreateView inflates the layout and then calls tryInit. firstInit asks
 * ARouter for the route and, if a Fragment object comes back, adds it into R.id.fl_fragment
 * through the child fragment manager. The child is kept in a field so that visibility hints
 * received here can be passed on to it.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.zensaza.app.StringCrypto;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;

public class ClassifyWrapperFragment extends BaseFragment {
    /**
     * Stays null when the route yields nothing, so every use of it checks for null first.
     */
    private Fragment mClassifyFragment;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void sensorsAnalyticsPageView(String pageTitle) {
        JSONObject properties = new JSONObject();
        try {

            // A null title is sent as an empty value rather than left out. A JSONException drops
            // only this property, and the event below is still tracked.
            properties.put(StringCrypto.encrypt(""), pageTitle == null ? "" : pageTitle);
        } catch (JSONException e) {

        }
        EventTracker.track(StringCrypto.encrypt(""), properties);
    }

    @Override
    public void firstInit() {
        Object navigation = ARouter.getInstance().build(StringCrypto.encrypt("")).navigation();
        if (navigation != null) {
            // The cast assumes the route resolves to an androidx Fragment; any other object throws
            // ClassCastException here.
            mClassifyFragment = (Fragment) navigation;
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.fl_fragment, mClassifyFragment, StringCrypto.encrypt(""))
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_sdk_web, container, false);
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
        if (mClassifyFragment != null) {
            mClassifyFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

}
