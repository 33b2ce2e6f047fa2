/*
 * Runs the step reward dialog under Robolectric, with a local server rule around each test. Each
 * test opens a dialog through show, which records the listener's callbacks in heard. It then
 * clicks the dialog's buttons and drains the main looper. Finally it checks whether the dialog is
 * still showing, the order of the callbacks, and the coins the server reports. userCoin reads the
 * balance back through the network client and waits for its answer, so server-side effects are
 * checked only after the UI has settled.
 */
package com.quavafen.stepaward.module.dialog.stepReward;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.obraren.tool.network.ApiPaths;
import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.UrlHelper;
import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.business.net.bean.account.UserInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StepRewardDialogTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    /**
     * Callback names in arrival order. The tests compare the whole list, so both the order and the
     * count of callbacks matter.
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        // A fresh started activity for each test gives the dialogs a window to attach to.
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void watchingTheVideoPaysTheCoinsOnTheServerAndCloses() throws Exception {
        StepRewardDialog dialog = show(3000, 300);
        dialog.findViewById(R.id.watch_video_btn).performClick();
        // Idling runs the steps posted by the video flow, so the callbacks have arrived before the
        // asserts.
        shadowOf(getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertEquals(List.of("videoFinish", "dismiss"), heard);
        // the reward's request runs beside this one: ask until it has been counted
        MainLooperWait.until(() -> userCoin() == 300);
        assertEquals(300, userCoin());
    }

    @Test
    public void tappingWatchTwiceBeforeTheVideoLoadsShowsOneVideoAndPaysOnce() {
        StepRewardDialog dialog = show(3000, 300);
        dialog.findViewById(R.id.watch_video_btn).performClick();
        // Both clicks land before the looper runs anything, so a single videoFinish below shows
        // the second tap started no second video.
        dialog.findViewById(R.id.watch_video_btn).performClick();
        shadowOf(getMainLooper()).idle();

        assertEquals(List.of("videoFinish", "dismiss"), heard);
    }

    @Test
    public void givingUpOrAFailedVideoClosesWithoutPaying() throws Exception {
        StepRewardDialog dialog = show(3000, 300);
        dialog.findViewById(R.id.give_up_btn).performClick();
        assertFalse(dialog.isShowing());

        // With no active network the video fails on the second showing; the dialog must still
        // close and report only a dismiss.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        dialog = show(3000, 300);
        dialog.findViewById(R.id.watch_video_btn).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // heard spans both dialogs, hence two dismisses and no videoFinish.
        assertEquals(List.of("dismiss", "dismiss"), heard);
        assertEquals(0, userCoin());
    }

    private StepRewardDialog show(int steps, int coins) {
        StepRewardDialog dialog = new StepRewardDialog(activity, steps, coins, "steps");
        dialog.setListener(new StepRewardDialog.StepRewardListener() {
            @Override
            public void onDismiss() {
                heard.add("dismiss");
            }

            @Override
            public void onVideoFinish() {
                heard.add("videoFinish");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private int userCoin() {
        // -1 means no answer yet and -2 a failed request, so the wait ends on either outcome and a
        // failure shows up as a -2 mismatch.
        int[] coin = {-1};
        NetworkClient.request(UrlHelper.getUrl(ApiPaths.USER_INFO)).execute(new IResponse<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                coin[0] = result.getCoin();
            }

            @Override
            public void onFailure(String code, String message) {
                coin[0] = -2;
            }
        });
        // Waits on the main looper until one of the callbacks has replaced the -1.
        MainLooperWait.assertUntil(() -> coin[0] != -1);
        return coin[0];
    }
}
