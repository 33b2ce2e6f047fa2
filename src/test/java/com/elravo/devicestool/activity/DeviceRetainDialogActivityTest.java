/*
 * Robolectric tests for the uninstall-retain dialog. Each test opens the dialog the way the app
 * does, through gotoUninstallDialogActivity from a MainActivity, and builds the dialog from the
 * intent that was captured. The tests check the message text, that back is ignored while the
 * reduce-ads button closes the dialog, and that uninstall starts an ACTION_DELETE for the app's
 * own package and closes. They also check that result code 10005 is set only after the package
 * disappears between pause and resume.
 */
package com.elravo.devicestool.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elravo.devicestool.R;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeviceRetainDialogActivityTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the app's start initialises ARouter before any screen opens
        ARouter.init(app);
    }

    private ActivityController<DeviceRetainDialogActivity> open() {
        // Starting the dialog from a real host means the intent carries whatever extras and flags
        // the app itself sets.
        MainActivity host = Robolectric.setupActivity(MainActivity.class);
        DeviceRetainDialogActivity.gotoUninstallDialogActivity(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceRetainDialogActivity.class, started).setup();
    }

    @Test
    public void showsTheMessageAndReduceAdsCloses() {
        DeviceRetainDialogActivity activity = open().get();
        String text = ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
        assertEquals("您可选择减少观看广告，卸载后则无法继续清理手机！", text);

        // Back must not close the dialog; only its buttons do.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        activity.findViewById(R.id.tv_goto_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallAsksTheSystemToRemoveTheAppAndCloses() {
        DeviceRetainDialogActivity activity = open().get();
        // The uninstall button must start the system delete screen for this package, then finish
        // the dialog.
        activity.findViewById(R.id.tv_goto_uninstall).performClick();

        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + app.getPackageName(), uninstall.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resultIs10005OnlyOnceTheAppIsUninstalled() {
        ActivityController<DeviceRetainDialogActivity> controller = open();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(controller.get()).getResultCode());

        controller.pause();
        // Removing the package while the dialog is paused mimics the user completing an uninstall
        // in the system screen. The dialog is expected to notice this on resume.
        shadowOf(app.getPackageManager()).removePackage(app.getPackageName());
        controller.resume();

        assertEquals(10005, shadowOf(controller.get()).getResultCode());
    }
}
