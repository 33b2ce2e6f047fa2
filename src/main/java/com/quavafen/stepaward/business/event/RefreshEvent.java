/*
 * Immutable carrier of one int refresh type.
 */
package com.quavafen.stepaward.business.event;

/**
 * EventBus event: asks the pages to load their data again (type: what to refresh).
 */
public class RefreshEvent {
    private final int type;

    public RefreshEvent(int type) {
        this.type = type;
    }
}
