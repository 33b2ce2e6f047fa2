/*
 * Adds the mine page's empty state and the ends of its refresh and load-more to the WithdrawView
 * callbacks.
 */
package com.quavafen.stepaward.module.mine.view;

/**
 * The mine page: what WithdrawPresenter shows, and the page's list states.
 */
public interface MineView extends WithdrawView {
    void showEmpty();

    void finishRefresh();

    void finishLoadMore();
}
