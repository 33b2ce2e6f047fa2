/*
 * Keeps three static values for the whole process (an enabled switch, a boolean flag and a text)
 * behind plain getters and setters. It also tracks whether today's day of year differs from the
 * one last stored in preferences.
 */
package unnamed;

import java.util.Calendar;

import com.zensaza.app.StringCrypto;
import com.obraren.tool.utils.PrefsUtils;

public class DailyFlags {
    private static boolean enabled;
    private static boolean flag;
    private static String text;

    public static void setEnabled(boolean enabled) {
        DailyFlags.enabled = enabled;
    }

    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        DailyFlags.flag = flag;
    }

    public static String getText() {
        return text;
    }

    public static void setText(String text) {
        DailyFlags.text = text;
    }

    private static final String dateKey = StringCrypto.decrypt("");

    public static boolean isNewDay() {
        // A missing key reads as 0, which never equals a real day of year, so the first call is
        // always new. Because day of year repeats each year, day 45 saved last year reads as not
        // new on day 45 this year.
        return PrefsUtils.getInt(dateKey, 0) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    /**
     * Call this after handling a new day, so that isNewDay returns false until the date changes.
     */
    public static void saveToday() {
        PrefsUtils.putInt(dateKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
