/*
 * Polling helper for code that answers on the main looper: until checks the condition, runs every
 * queued main-looper task and sleeps 5 ms, repeating until the condition holds or 10 s pass. It
 * returns quietly on timeout; assertUntil adds the final check and turns interruption into an
 * assertion failure.
 */
package com.obraren.tool.network;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper (where NetworkClient answers) until done, for at most 10 s. */
public final class MainLooperWait {
    private MainLooperWait() {
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is fixed once before the loop, so slow tasks count against the same 10 s.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** until, then fails unless done holds; throws nothing checked, so it also fits in a lambda. */
    public static void assertUntil(BooleanSupplier done) {
        try {
            until(done);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Checked again after the loop because until also returns when time runs out.
        assertTrue(done.getAsBoolean());
    }
}
