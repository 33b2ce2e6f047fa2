/*
 * Mutable event filled through setters before posting; params uses org.json's JSONObject, not
 * fastjson's.
 */
package com.quavafen.stepaward.business.event;

import org.json.JSONObject;

/**
 * A reward the user earned, posted on the EventBus for the pages that pay it out: what kind
 * (action) and its details (params).
 */
public class RewardEvent {
    private String action;
    private JSONObject params;

    public void setAction(String action) {
        this.action = action;
    }

    public JSONObject getParams() {
        return params;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
