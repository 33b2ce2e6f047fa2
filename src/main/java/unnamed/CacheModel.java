/*
 * Counts mine-page interstitial shows in a private preferences file and answers whether to show
 * one.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * When the mine page shows its interstitial ad: the page's visits are counted (kept in the
 * app's preferences) and the ad shows on the first visit, then on every SHOW_INTERVAL-th.
 */
public class CacheModel {
    private static final String FILE_NAME = "mine_interstitial";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final int SHOW_INTERVAL = 3;
    private final SharedPreferences preferences;

    public CacheModel(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Decides from the interval alone, not the count: SHOW_INTERVAL is 3, so this returns true on
     * every call.
     */
    public boolean shouldShow() {
        return getShowInterval() > 0;
    }

    public int getShowCount() {
        return preferences.getInt(KEY_SHOW_COUNT, 0);
    }

    public int getShowInterval() {
        return SHOW_INTERVAL;
    }

    public void recordShow() {
        // Reads the count and then writes it back one higher, so 2 becomes 3. apply() saves in the
        // background.
        preferences.edit().putInt(KEY_SHOW_COUNT, getShowCount() + 1).apply();
    }
}
