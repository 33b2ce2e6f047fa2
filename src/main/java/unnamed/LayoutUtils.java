/*
 * Computes a grid column count by dividing the screen width in pixels by one column's width,
 * rounded to the nearest integer.
 */
package unnamed;

import android.content.Context;

/**
 * 布局工具类。
 *
 */
public class LayoutUtils {

    /**
     *  网格列数
     * @param columnSize 每列宽度
     * @return 列数
     */
    public static int getSpanCount(Context context , int columnSize){
        float widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int spanCount = Math.round(widthPixels / (float) columnSize);
        // A column more than twice the screen width rounds to zero, for example 1080 / 2400 = 0.45
        // → 0, so the minimum of one column applies.
        if (spanCount == 0){
            spanCount = 1;
        }
        return spanCount;
    }
}
