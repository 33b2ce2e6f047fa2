/*
 * Tests the new-user reward dialog shown over a plain Robolectric activity, collecting
 * RewardEvents from the default EventBus through this test's own @Subscribe method. With a
 * network, a tap before the video has loaded only shows a toast; the next tap plays the video, and
 * the dialog posts one reward and closes exactly 500 ms later. Without a network, the tap posts
 * the reward and closes at once. Each test registers itself, and tearDown unregisters so no later
 * test instance receives stale events.
 */
package com.quavafen.stepaward.module.dialog.newUser;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.event.RewardEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewUserRewardDialogTest {
    /**
     * Collects every RewardEvent received while this instance is registered.
     */
    private final List<RewardEvent> rewards = new ArrayList<>();

    @Subscribe
    public void onReward(RewardEvent event) {
        rewards.add(event);
    }

    @After
    public void tearDown() {
        // Unregistering after every test matters because the default EventBus outlives each test
        // instance.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void closingTheVideoPostsTheRewardAndClosesHalfASecondLater() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, "0.3");
        dialog.show();
        assertEquals("0.3", ((TextView) dialog.findViewById(R.id.rmb_num)).getText().toString());

        // before the video has loaded, the button only tells so
        dialog.findViewById(R.id.bottom_btn).performClick();
        assertNotNull(ShadowToast.getLatestToast());
        // Idling lets the video load while the dialog stays open for the second tap.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bottom_btn).performClick();
        // Idling 499 ms and then 1 ms pins the delay: before 500 ms nothing is posted and the
        // dialog is open, at 500 ms both the reward and the close have happened.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(499));
        assertTrue(rewards.isEmpty());
        assertTrue(dialog.isShowing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(dialog.isShowing());
        assertEquals(1, rewards.size());
        // the params' key is a hidden string ("")
        assertEquals("0.3", rewards.get(0).getParams().optString(""));
    }

    @Test
    public void whenTheVideoFailsToLoadTheButtonPostsTheRewardAndCloses() {
        EventBus.getDefault().register(this);
        Activity activity = Robolectric.setupActivity(Activity.class);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        NewUserRewardDialog dialog = new NewUserRewardDialog(activity, "0.3");
        dialog.show();
        // Idling lets the video load fail; the dialog stays open until the tap.
        shadowOf(getMainLooper()).idle();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.bottom_btn).performClick();
        // No idle is needed here: without a video the tap closes the dialog and posts the reward
        // right away.
        assertFalse(dialog.isShowing());
        assertEquals(1, rewards.size());
        assertEquals("0.3", rewards.get(0).getParams().optString(""));
    }
}
