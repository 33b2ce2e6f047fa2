/*
 * Immutable event holding a state code and an optional withdraw config.
 */
package com.quavafen.stepaward.business.event;

import com.quavafen.stepaward.business.net.bean.account.WithdrawConfig;

/**
 * EventBus event from the mine page about the first-withdraw guide: its state (1: the guide
 * is on, with the withdraw config; 2: there is no guide, or nothing can be withdrawn yet).
 */
public class GuideRewardEvent {
    private final int state;
    private final WithdrawConfig withdrawConfig;

    public GuideRewardEvent(int state) {
        // The one-argument form leaves the config null, as for state 2, where no config applies.
        this(state, null);
    }

    public GuideRewardEvent(int state, WithdrawConfig withdrawConfig) {
        this.state = state;
        this.withdrawConfig = withdrawConfig;
    }
}
