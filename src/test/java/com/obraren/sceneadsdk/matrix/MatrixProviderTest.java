/*
 * Drives the app's content provider through the application ContentResolver under Robolectric and
 * checks what a URI under the package's authority yields. A query returns a one-row cursor, and an
 * insert with values returns null without logging under u20ae's tag or without a tag. An insert
 * with null ContentValues is checked last and separately, because it is the only case here that
 * writes a log: one warning with a null tag.
 */
package com.obraren.sceneadsdk.matrix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The provider's paths are hidden strings (""), so no URI under its authority matches either
 * path: every query takes the unmatched branch and no insert reaches u20ae.
 */
@RunWith(RobolectricTestRunner.class)
public class MatrixProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    /**
     * Built from the package name with a bare root path, so the test needs no knowledge of the
     * provider's own path strings.
     */
    private final Uri uri = Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName() + "/");

    @Test
    public void queryAnswersOneRowWithTheUnmatchedCode() {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            // Column 0 carries -1, the code the unmatched branch answers with; column 1 is read
            // back as a string.
            assertEquals(-1, cursor.getInt(0));
            assertEquals("", cursor.getString(1));
        }
    }

    @Test
    public void insertWithUrlDoesNotReachU20aeAndMissingValuesLogAWarning() {
        ContentValues values = new ContentValues();
        values.put("", "https://example.com/page");
        assertNull(resolver.insert(uri, values));
        assertTrue(ShadowLog.getLogsForTag(u20ae.TAG).isEmpty());
        // Checks that no untagged log exists yet, so the later count of exactly one warning
        // belongs to the null insert alone.
        assertTrue(ShadowLog.getLogsForTag(null).isEmpty());

        // Null values take a separate path that still returns null but logs one untagged warning
        // at WARN level.
        assertNull(resolver.insert(uri, null));
        assertEquals(1, ShadowLog.getLogsForTag(null).size());
        assertEquals(Log.WARN, ShadowLog.getLogsForTag(null).get(0).type);
    }
}
