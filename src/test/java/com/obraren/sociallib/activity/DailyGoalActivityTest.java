/*
 * Checks the daily-goal screen's steppers. Each add or reduce image changes its counter by one,
 * save writes steps, distance and energy to SpUtils under goal_* keys, and a screen opened again
 * reads them back. A counter never goes below zero, even when reduce is tapped again at zero.
 */
package com.obraren.sociallib.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.obraren.sociallib.R;
import com.quavafen.stepaward.business.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DailyGoalActivityTest {

    private DailyGoalActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyGoalActivity.class);
        return Robolectric.buildActivity(DailyGoalActivity.class, intent).setup().get();
    }

    private static String text(DailyGoalActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void changedGoalIsSavedAndShownWhenTheScreenOpensAgain() {
        DailyGoalActivity activity = open();
        assertEquals("6000", text(activity, R.id.tv_count_step));

        // Two adds take steps from 6000 to 6002; the reduce acts on distance, whose stored value
        // 1499 after saving shows it started at 1500.
        activity.findViewById(R.id.iv_count_step_add).performClick();
        activity.findViewById(R.id.iv_count_step_add).performClick();
        activity.findViewById(R.id.iv_distance_reduce).performClick();
        assertEquals("6002", text(activity, R.id.tv_count_step));
        activity.findViewById(R.id.tv_save).performClick();

        assertEquals(6002, SpUtils.getInt("goal_count_step", 0));
        assertEquals(1499, SpUtils.getInt("goal_distance", 0));

        DailyGoalActivity again = open();
        assertEquals("6002", text(again, R.id.tv_count_step));
        assertEquals("1499", text(again, R.id.tv_distance));
        // Energy was never touched, so 200 is its starting value carried through the save.
        assertEquals("200", text(again, R.id.tv_energy));
    }

    @Test
    public void reduceStopsAtZero() {
        // Energy is seeded at 1 before the screen opens, so the first reduce reaches 0 and the
        // second must leave it there.
        SpUtils.putInt("goal_energy", 1);
        DailyGoalActivity activity = open();

        activity.findViewById(R.id.iv_energy_reduce).performClick();
        activity.findViewById(R.id.iv_energy_reduce).performClick();

        assertEquals("0", text(activity, R.id.tv_energy));
    }
}
