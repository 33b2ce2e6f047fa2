package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    /**
     * 获取屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return displayMetrics.widthPixels;
    }

    /**
     * 调用该方法把dp转换成px
     */
    public static int dpToPx(Context context, double dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        return (int) (dp * displayMetrics.density + 0.5);
    }
}
