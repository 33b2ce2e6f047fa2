/*
 * Builds a fastjson body from steps, coins and title and posts it to REWARD_PATH. Success is
 * ignored. A failure shows the server's message as a short toast on the given activity.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;

/**
 * Pays a step reward: posts it to the server, which adds its coins to the user's balance.
 * A refusal is shown on the page.
 */
public class RewardHelper {
    /** POST {"steps":int,"coin":int,"title":string}; data: {"coin":int,"userCoin":int}. */
    public static final String REWARD_PATH = "tool-step-service/api/step/reward";

    private final Activity activity;

    public RewardHelper(Activity activity) {
        this.activity = activity;
    }

    public void grantReward(int steps, int coins, String title) {
        // The keys must match the server's: steps, coin (singular) and title.
        JSONObject body = new JSONObject();
        body.put("steps", steps);
        body.put("coin", coins);
        body.put("title", title);
        NetworkClient.request(UrlHelper.getUrl(REWARD_PATH)).json(body).execute(new IResponse<JSONObject>() {
            // The reply's coin and userCoin are not read here.
            @Override
            public void onSuccess(JSONObject result) {
            }

            @Override
            public void onFailure(String code, String message) {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
