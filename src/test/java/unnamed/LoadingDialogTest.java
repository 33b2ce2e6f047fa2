/*
 * Robolectric test that LoadingDialog dismisses itself exactly 5000 ms of uptime after show(), by
 * advancing the paused main looper's clock to 1 ms before and then exactly to that moment.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;

import com.airbnb.lottie.LottieAnimationView;
import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void dismissesItselfFiveSecondsAfterShowingAndNotBefore() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        LoadingDialog dialog = new LoadingDialog(activity);
        // Robolectric's clock stands still between these lines, so this is the uptime at which
        // show() schedules its dismissal.
        long shownAt = SystemClock.uptimeMillis();
        dialog.show();
        // The animation's asset name is a hidden string (""): Lottie cannot open it and its
        // default failure listener throws; the test takes that failure so the timing can be seen.
        ((LottieAnimationView) dialog.findViewById(R.id.lottie_view)).setFailureListener(e -> { });

        idleUntil(shownAt + 4999);
        assertTrue(dialog.isShowing());
        idleUntil(shownAt + 5000);
        assertFalse(dialog.isShowing());
    }

    private static void idleUntil(long uptimeMillis) {
        // Advances the looper by the gap to an absolute uptime, running every message due by then;
        // the two calls therefore step 4999 ms and then 1 ms.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(uptimeMillis - SystemClock.uptimeMillis()));
    }
}
