/*
 * Checks the gold pig award dialog's two buttons through a DialogCallback that records its calls
 * in heard. The reward button calls onReward and then onResult(false), and closes the dialog.
 * Cancel calls only onResult(false). show builds the dialog on a fresh activity and idles the
 * looper so the banner has loaded before any click.
 */
package com.quavafen.stepaward.module.main.dialog;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoldPigAwardDialogTest {
    /**
     * Calls in arrival order; the lists are compared whole, so order and count both count.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void rewardButtonHandsOverTheRewardAndCloses() {
        GoldPigAwardDialog dialog = show();
        dialog.findViewById(R.id.tv_gold_pig_reward_btn).performClick();

        assertFalse(dialog.isShowing());
        // onReward comes before onResult, and the result is false on both paths.
        assertEquals(List.of("reward", "result false"), heard);
    }

    @Test
    public void cancelClosesWithoutReward() {
        GoldPigAwardDialog dialog = show();
        dialog.findViewById(R.id.tv_gold_pig_cancel_btn).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("result false"), heard);
    }

    private GoldPigAwardDialog show() {
        // A new activity on every call gives each dialog its own window.
        Activity activity = Robolectric.setupActivity(Activity.class);
        GoldPigAwardDialog dialog = new GoldPigAwardDialog(activity);
        dialog.setCallback(new DialogCallback() {
            @Override
            public void onResult(boolean result) {
                heard.add("result " + result);
            }

            @Override
            public void onReward() {
                heard.add("reward");
            }
        });
        dialog.show();
        // the banner loads and shows into its container
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        return dialog;
    }
}
