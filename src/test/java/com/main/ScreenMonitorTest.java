package com.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScreenMonitorTest {

    static class Calls extends BroadcastReceiver implements ScreenMonitor.Listener {
        int on, off, present;
        final List<String> actions = new ArrayList<>();

        @Override public void onScreenOn() { on++; }
        @Override public void onScreenOff() { off++; }
        @Override public void onUserPresent() { present++; }
        @Override public void onReceive(Context context, Intent intent) { actions.add(intent.getAction()); }

        void assertCounts(int on, int off, int present) {
            assertEquals("on", on, this.on);
            assertEquals("off", off, this.off);
            assertEquals("present", present, this.present);
        }
    }

    private Application app;
    private ShadowPowerManager power;
    private ShadowKeyguardManager keyguard;
    private ScreenMonitor monitor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        power = shadowOf(app.getSystemService(PowerManager.class));
        keyguard = shadowOf(app.getSystemService(KeyguardManager.class));
        power.setIsInteractive(true);
        keyguard.setKeyguardLocked(false);
        ReflectionHelpers.setStaticField(ScreenMonitor.class, "instance", null);
        monitor = ScreenMonitor.getInstance();
    }

    /** Runs the next scheduled poll, with more than half an interval since the last tick. */
    private void nextPoll() {
        monitor.lastTickTime -= 1000;
        ShadowLooper.idleMainLooper(monitor.pollInterval, TimeUnit.MILLISECONDS);
    }

    @Test
    public void announcesEachChangeOnceFromAnUnlockedStart() {
        Calls calls = new Calls();
        monitor.addListener(calls, calls);
        ShadowLooper.idleMainLooper();
        nextPoll();
        calls.assertCounts(0, 0, 0);

        power.setIsInteractive(false);
        keyguard.setKeyguardLocked(true);
        nextPoll();
        nextPoll();
        calls.assertCounts(0, 1, 0);

        power.setIsInteractive(true);
        nextPoll();
        calls.assertCounts(1, 1, 0);

        keyguard.setKeyguardLocked(false);
        nextPoll();
        nextPoll();
        calls.assertCounts(1, 1, 1);
        assertEquals(List.of("sof", "son", "usp"), calls.actions);
    }

    @Test
    public void changeReadWithinHalfAnIntervalIsAbsorbed() {
        Calls calls = new Calls();
        monitor.addListener(calls, calls);
        ShadowLooper.idleMainLooper();

        power.setIsInteractive(false);
        monitor.poll();
        nextPoll();

        calls.assertCounts(0, 0, 0);
    }

    @Test
    public void systemBroadcastAndPollAnnounceScreenOffOnce() {
        Calls calls = new Calls();
        monitor.addListener(calls, calls);
        ShadowLooper.idleMainLooper();

        power.setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        calls.assertCounts(0, 1, 0);

        nextPoll();
        calls.assertCounts(0, 1, 0);
    }

    @Test
    public void removedListenerIsCalledNoMoreAndTheLastRemovalStopsPolling() {
        Calls removed = new Calls();
        Calls kept = new Calls();
        monitor.addListener(removed, removed);
        monitor.addListener(kept, kept);
        ShadowLooper.idleMainLooper();
        BroadcastReceiver firstReceiver = monitor.screenReceiver;

        monitor.removeListener(removed, removed);
        power.setIsInteractive(false);
        nextPoll();
        removed.assertCounts(0, 0, 0);
        kept.assertCounts(0, 1, 0);

        monitor.removeListener(kept, kept);
        assertFalse(monitor.handler.hasMessages(ScreenMonitor.MSG_POLL));
        assertTrue(shadowOf(app).getRegisteredReceivers().isEmpty());

        monitor.addListener(kept, kept);
        assertNotSame(firstReceiver, monitor.screenReceiver);
        assertEquals(1, shadowOf(app).getRegisteredReceivers().size());
    }
}
