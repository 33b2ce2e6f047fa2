/*
 * Embeds a DrinkFragment as a child and reports a page-view event on each resume. onCreateView
 * inflates the layout and calls tryInit. firstInit creates the child and adds it into
 * R.id.fl_fragment with commitAllowingStateLoss, which commits even after the host's state is
 * saved but leaves the add out of that saved state. Visibility hints received here are forwarded
 * to the child.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.gmiles.drinkcounter.ui.DrinkFragment;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.fragment.BaseFragment;
import com.zensaza.app.StringCrypto;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EventTracker;

public class DrinkWrapperFragment extends BaseFragment {
    /**
     * Null until firstInit runs, which is why setUserVisibleHint checks it before forwarding the
     * hint.
     */
    private DrinkFragment drinkFragment ;

    @Override
    public boolean onBackPressed() {
        return false;
    }

    private void sensorsAnalyticsPageView(String pageTitle) {
        JSONObject properties = new JSONObject();
        try {

            // A null title becomes an empty value. A JSONException drops only this property, and
            // the event is still tracked.
            properties.put(StringCrypto.encrypt(""), pageTitle == null ? "" : pageTitle);
        } catch (JSONException e) {

        }
        EventTracker.track(StringCrypto.encrypt(""), properties);
    }

    @Override
    public void firstInit() {
        drinkFragment = new DrinkFragment();
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment, drinkFragment, StringCrypto.encrypt(""))
                .commitAllowingStateLoss();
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
        if (drinkFragment != null) {
            drinkFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

}
