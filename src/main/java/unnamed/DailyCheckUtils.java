/*
 * Records and checks a once-per-day mark in private shared preferences of the SDK's application.
 * markCheckedToday stores the current epoch milliseconds, and isCheckedToday compares that stamp's
 * calendar day with today's in the default time zone. Until SceneAdSdk has an application, the
 * check returns false and the mark is skipped.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;

import java.util.Calendar;

public class DailyCheckUtils {

    private static final String PREF_NAME = StringCrypto.encrypt("");
    private static final String PREF_KEY_DATE = StringCrypto.encrypt("");

    /**
     * Returns whether the stored check time falls on the current day.
     */
    public static boolean isCheckedToday() {
        Application application = SceneAdSdk.getApplication();
        boolean checked = true;
        if (application == null) {
            return false;
        }
        long checkTime = SceneAdSdk.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(PREF_KEY_DATE, 0L);
        // Zero is the default when nothing was ever stored, so a missing stamp counts as not
        // checked.
        if (checkTime == 0) {
            checked = false;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(checkTime);
            Calendar now = Calendar.getInstance();
            // The year must match too, because DAY_OF_YEAR repeats every year; a stamp from the
            // same date one year earlier would otherwise pass.
            if (now.get(Calendar.YEAR) != calendar.get(Calendar.YEAR)
                    || now.get(Calendar.DAY_OF_YEAR) != calendar.get(Calendar.DAY_OF_YEAR)) {
                checked = false;
            }
        }
        return checked;
    }

    /**
     * Stores the current time as the latest check time.
     */
    public static void markCheckedToday() {
        if (SceneAdSdk.getApplication() == null) {
            return;
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following isCheckedToday sees the new stamp.
        SceneAdSdk.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putLong(PREF_KEY_DATE, timeInMillis).apply();
    }
}
