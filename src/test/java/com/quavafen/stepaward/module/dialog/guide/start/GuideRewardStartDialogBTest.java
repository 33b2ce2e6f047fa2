/*
 * Tests the guide reward popup opened through its ARouter route with a reward amount in its
 * extras, against a fresh LocalServerRule server. The first test uploads steps so the server
 * reports coins, waits for the popup to load them, then shows its loaded video ad and checks that
 * closing it stores the reward, marks the guide finished and finishes the popup. The second test
 * removes the network so no video loads: the first tap only shows a toast, the second stores the
 * reward and closes without marking the guide finished. Private fields of the popup are read by
 * reflection.
 */
package com.quavafen.stepaward.module.dialog.guide.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.tool.network.LocalServerRule;
import com.obraren.tool.network.MainLooperWait;
import com.obraren.tool.utils.PrefsUtils;
import com.quavafen.stepaward.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import unnamed.RewardHelper;
import unnamed.RouterPaths;

@RunWith(RobolectricTestRunner.class)
public class GuideRewardStartDialogBTest {
    @Rule
    public final LocalServerRule localServer = new LocalServerRule();
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void routeOpensThePopupWhichLoadsTheCoinsAndFinishesTheGuideWhenTheVideoCloses() throws Exception {
        // Steps are uploaded before the popup opens, so its coin request finds them on the server
        // and mCoin later becomes 3000.
        localServer.uploadSteps(30000);
        GuideRewardStartDialogB popup = open();
        assertEquals("0.3", ((TextView) popup.findViewById(R.id.rmb_num)).getText().toString());
        // The close button starts hidden while the reward is offered.
        assertEquals(View.GONE, popup.findViewById(R.id.close_bt).getVisibility());
        // The coin answer is delivered on the main looper, so the looper is pumped until mCoin
        // holds 3000.
        MainLooperWait.until(() -> field(popup, "mCoin").equals(3000));
        assertEquals(3000, field(popup, "mCoin"));
        assertFalse(guideFinished());

        // The tap opens a route whose path is a hidden string (""), which ARouter refuses, and
        // only that route's arrival shows the video: the test shows the loaded video itself.
        shadowOf(getMainLooper()).idle();
        ((AdWorker) field(popup, "mVideoAdWorker")).show(popup);
        // Idling again delivers the video's callbacks, after which the guide flag, the stored
        // reward and the finishing state are checked.
        shadowOf(getMainLooper()).idle();

        assertTrue(guideFinished());
        // The stored reward is the amount passed in the route's extra.
        assertEquals("0.3", PrefsUtils.getString(RewardHelper.KEY_GUIDE_REWARD));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void withoutAVideoTheFirstTapTellsAndTheSecondSavesTheRewardAndCloses() {
        // A null active network leaves the popup without a video to show.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        GuideRewardStartDialogB popup = open();
        // Lets the popup's load attempts run and fail before the taps.
        shadowOf(getMainLooper()).idle();
        View button = popup.findViewById(R.id.lottie_anim);

        button.performClick();
        shadowOf(getMainLooper()).idle();
        assertNotNull(ShadowToast.getLatestToast());
        // Nothing is stored by the first tap; it only shows the toast.
        assertEquals("", PrefsUtils.getString(RewardHelper.KEY_GUIDE_REWARD));
        assertFalse(popup.isFinishing());

        button.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("0.3", PrefsUtils.getString(RewardHelper.KEY_GUIDE_REWARD));
        assertTrue(popup.isFinishing());
        // Closing without a video stores the reward but does not mark the guide finished.
        assertFalse(guideFinished());
    }

    /** Opens the popup by its route; its extras' keys are hidden strings (""), so they share one key. */
    private GuideRewardStartDialogB open() {
        ARouter.getInstance().build(RouterPaths.GUIDE_REWARD_START_DIALOG_B).withString("", "0.3").navigation(app);
        // The recorded intent carries the route's extras into the controller below, so the
        // activity sees them as if launched by ARouter.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GuideRewardStartDialogB.class.getName(), intent.getComponent().getClassName());
        ActivityController<GuideRewardStartDialogB> controller =
                Robolectric.buildActivity(GuideRewardStartDialogB.class, intent).create();
        // The animation's asset name is a hidden string (""): Lottie cannot open it and its default
        // failure listener throws; the test takes that failure.
        ((LottieAnimationView) controller.get().findViewById(R.id.lottie_anim)).setFailureListener(e -> { });
        // The remaining lifecycle steps are run by hand so the failure listener is in place
        // between create and start.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private boolean guideFinished() {
        // Reads the flag straight from the guide_reward preferences file, where the popup writes
        // it.
        return app.getSharedPreferences("guide_reward", Context.MODE_PRIVATE).getBoolean("is_finish_guide", false);
    }

    private static Object field(Object target, String name) {
        try {
            // The field is looked up on GuideRewardStartDialogB itself, so only fields declared in
            // that class, not inherited ones, can be read.
            Field field = GuideRewardStartDialogB.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
