/*
 * Checks the app-wide setup done when Robolectric builds the application. BucketManager holds the
 * App instance and a config whose target and notification launch activity are MainActivity.
 * BucketConfig.Builder keeps the values set on it. Installing crash reporting makes CrashReporter
 * the default uncaught-exception handler until its preference is switched off. ActivityTracker
 * reports the launcher activity's creation and destruction, and ARouter resolves both its
 * library's own routes and routes generated for this test module. Every test relies on the
 * application object Robolectric creates; none of them starts BucketManager itself.
 */
package com.obraren.tool.bucket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.alibaba.android.arouter.facade.service.AutowiredService;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.tool.statistics.CrashReportSetup;
import com.obraren.tool.statistics.internal.crashreport.CrashReporter;
import com.quavafen.stepaward.App;
import com.quavafen.stepaward.module.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityTracker;

@RunWith(RobolectricTestRunner.class)
public class BucketManagerTest {

    @Test
    public void startKeepsTheApplicationAndItsConfig() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        // The very instance Robolectric created must be the one BucketManager kept, not a copy or
        // another context.
        assertSame(app, BucketManager.getApplication());
        assertEquals(MainActivity.class, BucketManager.getConfig().getTargetActivity());
        assertEquals(MainActivity.class, BucketManager.getConfig().getNotificationConfig().getAppInfo().launchActivity);
    }

    @Test
    public void buildKeepsTheVisibilityAndPageTitleThatWereSet() {
        BucketConfig config = BucketConfig.Builder.create().setVisible(true).setPageTitle("steps").build();
        assertTrue(config.isVisible());
        // isSdkEnabled was never set on the builder, so it must keep its false default.
        assertFalse(config.isSdkEnabled());
        assertEquals("steps", config.getPageTitle());
    }

    @Test
    public void crashReportingFollowsItsPreferenceAfterAGarbageCollection() {
        Application app = RuntimeEnvironment.getApplication();
        CrashReportSetup.install(app);
        try {
            assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
            // the preferences hold their listeners weakly
            WeakReference<Object> collected = new WeakReference<>(new Object());
            // Up to 50 collections, stopping once the throwaway object is gone, so weakly held
            // objects with no other reference have been cleared before the preference changes. The
            // listener therefore has to be kept by a strong reference to react below.
            for (int i = 0; i < 50 && collected.get() != null; i++) {
                System.gc();
            }
            // the preference's key is a hidden string ("")
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("", false).commit();
            // Writing false must take CrashReporter off as the default handler; had the listener
            // been collected, CrashReporter would still be installed.
            assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
        } finally {
            // stop runs in finally so a failed check does not leave the handler installed for
            // later tests.
            CrashReporter.getInstance().stop();
        }
    }

    @Test
    public void activityTrackerSeesTheLauncherActivityComeAndGo() {
        List<String> events = new ArrayList<>();
        ActivityTracker.ActivityListener listener = new ActivityTracker.ActivityListener() {
            @Override
            public void onActivityCreated(Activity activity) {
                events.add("created " + activity.getClass().getSimpleName());
            }

            @Override
            public void onAppForeground(Activity activity) {
            }

            @Override
            public void onAppBackground(Activity activity) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                events.add("destroyed " + activity.getClass().getSimpleName());
            }
        };
        ActivityTracker.addListener(listener);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Takes the activity through pause and stop to destroy so the listener receives the
            // destroyed callback; the foreground and background callbacks record nothing.
            controller.pause().stop().destroy();
        } finally {
            // Removed in finally so a failing activity build does not leave the listener
            // registered.
            ActivityTracker.removeListener(listener);
        }
        // Only create and destroy are recorded, and in that order.
        assertEquals(List.of("created MainActivity", "destroyed MainActivity"), events);
    }

    @Test
    public void routerFindsArouterServicesAndProcessorWrittenRoutes() {
        // arouter-api's own routes were handed over at start
        assertTrue(ARouter.getInstance().build("/arouter/service/autowired").navigation() instanceof AutowiredService);

        Application app = RuntimeEnvironment.getApplication();
        // Loads the route table the annotation processor wrote for the apptest group, so that
        // /apptest/routed resolves below.
        RouterRegistry.load("apptest");
        ARouter.getInstance().build("/apptest/routed").navigation(app);
        // Navigating with the Application context starts an activity, which Robolectric records as
        // an intent instead of launching it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(RoutedActivity.class.getName(), started.getComponent().getClassName());
    }
}
