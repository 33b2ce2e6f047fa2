/*
 * A Robolectric test that the device guide screen closes on any touch. It starts the activity,
 * checks that it is open, sends one ACTION_DOWN at (10, 10) to the window's decor view, and
 * expects the activity to be finishing.
 */
package com.elravo.devicestool.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceGuideActivityTest {

    @Test
    public void anyTouchClosesTheGuide() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceGuideActivity.class);
        DeviceGuideActivity activity =
                Robolectric.buildActivity(DeviceGuideActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());

        long now = SystemClock.uptimeMillis();
        // A lone down event, with no move or up after it, must already be enough to close the
        // guide.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0);
        // Dispatching to the decor view sends the event through the whole window, as a real touch
        // would.
        activity.getWindow().getDecorView().dispatchTouchEvent(down);

        assertTrue(activity.isFinishing());
    }
}
