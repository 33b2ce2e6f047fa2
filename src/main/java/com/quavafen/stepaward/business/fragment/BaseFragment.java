/*
 * hasInit makes firstInit run at most once per fragment instance, whichever of the two triggers
 * arrives last.
 */
package com.quavafen.stepaward.business.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the main page's ViewPager. Its first init runs once, lazily: when the page has
 * its view (tryInit from onCreateView) and is the one the user sees (setUserVisibleHint).
 */
public abstract class BaseFragment extends Fragment {
    private boolean hasInit;

    /**
     * @return true when the page handled the back press itself
     */
    public boolean onBackPressed() {
        return false;
    }

    public abstract void firstInit();

    public void tryInit() {
        // Both conditions are needed: a visible page without a view, or a hidden page with one,
        // waits for the other trigger.
        if (!hasInit && getUserVisibleHint()) {
            hasInit = true;
            firstInit();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // getView() is null until onCreateView returns, so a hint that arrives earlier is left to
        // the tryInit call in onCreateView.
        if (isVisibleToUser && getView() != null) {
            tryInit();
        }
    }
}
