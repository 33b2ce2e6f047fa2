/*
 * Robolectric tests for NotificationService and ServiceUtil.ensureRunning: when ensureRunning
 * starts the service, that the service posts a foreground notification and flags its own stop, and
 * that tapping the notification launches MainActivity. The static flag
 * NotificationService.sStopped is state shared by the service and ensureRunning, so resetFlag sets
 * it back after every test. ensureRunning also consults the running-services list, which the tests
 * feed through the ActivityManager shadow.
 */
package com.seltalia.flowbox.hot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.elravo.noahkeeplive.R;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetFlag() {
        // The flag is static and outlives a test, so each test is left starting from the value a
        // destroyed service would leave.
        NotificationService.sStopped = true;
    }

    @Test
    public void ensureRunningStartsTheServiceUnlessFlagAndServiceListBothSayItRuns() {
        // The shadow application queues every startService call; getNextStartedService pops the
        // oldest and returns null once the queue is empty.
        ShadowApplication shadowApp = shadowOf(app);
        // the app's start asked for it already
        assertEquals(NotificationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        // Makes the shadow ActivityManager report NotificationService as running, so only the flag
        // differs between the next two calls.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(running));

        NotificationService.sStopped = true;
        // Flag true while the list says running: ensureRunning still starts the service, so a true
        // flag alone forces a start.
        ServiceUtil.ensureRunning(app);
        assertEquals(NotificationService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());

        NotificationService.sStopped = false;
        ServiceUtil.ensureRunning(app);
        // Flag false and listed as running is the one case where no start is requested.
        assertNull(shadowApp.getNextStartedService());

        // Flag still false but the list is now empty: a start is requested again.
        shadowOf(activityManager).setServices(Collections.emptyList());
        ServiceUtil.ensureRunning(app);
        assertNotNull(shadowApp.getNextStartedService());
    }

    @Test
    public void servicePostsInTheForegroundUnderItsOwnIdAndReportsItsStop() {
        // create() runs onCreate, which must both clear sStopped and call startForeground with
        // NOTIFICATION_ID.
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        assertFalse(NotificationService.sStopped);
        assertEquals(NotificationService.NOTIFICATION_ID, shadowOf(controller.get()).getLastForegroundNotificationId());

        // destroy() runs onDestroy, which sets sStopped; the notification is then looked up
        // through NotificationManager rather than the foreground record.
        controller.destroy();
        assertTrue(NotificationService.sStopped);
        // posted again after stopForeground took it away
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(manager).getNotification(NotificationService.NOTIFICATION_ID));
    }

    @Test
    public void tapOnTheNotificationOpensTheConfiguredLaunchActivity() {
        Notification notification = NotificationService.buildNotification(app);
        // Inflates the RemoteViews into a real view tree so the click set on remote_container can
        // be fired as an ordinary view click.
        View content = notification.contentView.apply(app, new FrameLayout(app));
        content.findViewById(R.id.remote_container).performClick();

        // The click's pending intent shows up as a started activity on the application shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
    }
}
