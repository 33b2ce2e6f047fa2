/*
 * Adds a presenter to the lazily initialised page. onCreateView inflates the layout, creates the
 * presenter once and then tries the first init. Resume and pause are forwarded to the presenter.
 * onDestroy marks the presenter destroyed and only then destroys it.
 */
package com.quavafen.stepaward.business.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BasePresenter;

/**
 * A page with a presenter: it inflates getContentViewId(), makes the presenter with the view
 * and passes the page's resume, pause and end on to it.
 */
public abstract class BaseSimpleFragment<P extends BasePresenter<?>> extends BaseFragment {
    /**
     * One main-thread handler shared by every page.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    protected P mPresenter;

    protected abstract P getPresenter();

    protected abstract int getContentViewId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        // The presenter outlives view re-creation: a rebuilt view keeps the first presenter.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        // Runs before the view is returned, so inside firstInit getView() may still be null, while
        // mPresenter is already set.
        tryInit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Checked because a fragment can be destroyed without onCreateView ever having made a
        // presenter.
        if (mPresenter != null) {
            mPresenter.markDestroyed();
            mPresenter.destroy();
        }
    }

    /** Runs the work on the main thread (at once when called there). */
    protected void runInUIThread(Runnable runnable) {
        // On the main thread the work runs synchronously; from any other thread it is queued and
        // runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
