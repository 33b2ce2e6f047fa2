/*
 * Static getters and setters for a view's translation, position, scale, rotation, pivot, alpha and
 * scroll. The ViewPropertyBackend.useBackend flag decides where each call goes. When the flag is
 * set, the call goes to the object that ViewPropertyBackend.forView returns for that view; when it
 * is clear, LegacyViewAccessor calls the matching View method directly. The flag is read again on
 * every call, so a change affects the next call with no reset needed here. Callers can read or
 * animate a view through one API whichever path is active.
 */
package unnamed;

/**
 * Reads and writes view properties, going through {@link ViewPropertyBackend} when it is in use
 * and straight to the view otherwise.
 */
public final class ViewPropertyHelper {
    /**
     * Only static methods exist here, so the private constructor blocks instances.
     */
    private ViewPropertyHelper() {}
    /**
     * forView is looked up again on every call; no backend object is cached in this class.
     */
    public static final float getScaleX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getScaleX(); }
        else { return LegacyViewAccessor.getScaleX(view); }
    }
    /**
     * Translation is a pixel offset from the layout position; on the direct path, setting 10 on a
     * view whose layout left is 50 makes getX return 60.
     */
    public static final void setTranslationX(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setTranslationX(f); }
        else { LegacyViewAccessor.setTranslationX(view, f); }
    }
    /**
     * Sets the absolute top; View.setY stores y minus the layout top as translationY, so setY(80)
     * with a layout top of 30 leaves translationY at 50.
     */
    public static final void setY(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setY(f); }
        else { LegacyViewAccessor.setY(view, f); }
    }
    /**
     * Rotation about the horizontal axis, in degrees.
     */
    public static final void setRotationX(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setRotationX(f); }
        else { LegacyViewAccessor.setRotationX(view, f); }
    }
    /**
     * Vertical pixel offset from the layout top, the counterpart of getTranslationX.
     */
    public static final float getTranslationY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getTranslationY(); }
        else { return LegacyViewAccessor.getTranslationY(view); }
    }
    public static final float getTranslationX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getTranslationX(); }
        else { return LegacyViewAccessor.getTranslationX(view); }
    }
    /**
     * The scroll setters take ints while the scroll getters return float, so a value read back can
     * be passed here only after a cast.
     */
    public static final void setScrollY(android.view.View view, int i) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setScrollY(i); }
        else { LegacyViewAccessor.setScrollY(view, i); }
    }
    /**
     * On the direct path the view's int scroll offset is widened to float, so scroll 12 returns
     * 12.0.
     */
    public static final float getScrollX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getScrollX(); }
        else { return LegacyViewAccessor.getScrollX(view); }
    }
    /**
     * Degrees about the pivot point; this class applies no normalization, so a value set as 370 is
     * passed through unchanged.
     */
    public static final float getRotation(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getRotation(); }
        else { return LegacyViewAccessor.getRotation(view); }
    }
    /**
     * The scale multiplies the drawn size around the pivot: setScaleX(2) on a view 100 pixels wide
     * draws it 200 pixels wide without changing its layout width.
     */
    public static final void setScaleX(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setScaleX(f); }
        else { LegacyViewAccessor.setScaleX(view, f); }
    }
    public static final void setScaleY(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setScaleY(f); }
        else { LegacyViewAccessor.setScaleY(view, f); }
    }
    public static final float getRotationY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getRotationY(); }
        else { return LegacyViewAccessor.getRotationY(view); }
    }
    /**
     * Opacity, where 0 is fully transparent and 1 fully opaque.
     */
    public static final float getAlpha(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getAlpha(); }
        else { return LegacyViewAccessor.getAlpha(view); }
    }
    /**
     * Pivot coordinates are in the view's own pixels, measured from its top-left corner.
     */
    public static final float getPivotY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getPivotY(); }
        else { return LegacyViewAccessor.getPivotY(view); }
    }
    /**
     * A value of 1 means unscaled, the same as for getScaleX.
     */
    public static final float getScaleY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getScaleY(); }
        else { return LegacyViewAccessor.getScaleY(view); }
    }
    public static final float getRotationX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getRotationX(); }
        else { return LegacyViewAccessor.getRotationX(view); }
    }
    /**
     * Widened from the view's int scroll offset on the direct path, as with getScrollX.
     */
    public static final float getScrollY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getScrollY(); }
        else { return LegacyViewAccessor.getScrollY(view); }
    }
    /**
     * On the direct path, an explicit pivot stops the view from re-centering its pivot when its
     * size changes.
     */
    public static final void setPivotX(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setPivotX(f); }
        else { LegacyViewAccessor.setPivotX(view, f); }
    }
    public static final void setRotation(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setRotation(f); }
        else { LegacyViewAccessor.setRotation(view, f); }
    }
    /**
     * Moves the view vertically without affecting layout, so its siblings do not shift.
     */
    public static final void setTranslationY(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setTranslationY(f); }
        else { LegacyViewAccessor.setTranslationY(view, f); }
    }
    public static final float getPivotX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getPivotX(); }
        else { return LegacyViewAccessor.getPivotX(view); }
    }
    /**
     * Changes only how the view is drawn; a view set to 0 keeps its layout space.
     */
    public static final void setAlpha(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setAlpha(f); }
        else { LegacyViewAccessor.setAlpha(view, f); }
    }
    /**
     * The absolute left is the layout left plus translationX.
     */
    public static final float getX(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getX(); }
        else { return LegacyViewAccessor.getX(view); }
    }
    public static final void setX(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setX(f); }
        else { LegacyViewAccessor.setX(view, f); }
    }
    /**
     * The absolute top is the layout top plus translationY.
     */
    public static final float getY(android.view.View view) {
        if (ViewPropertyBackend.useBackend) { return ViewPropertyBackend.forView(view).getY(); }
        else { return LegacyViewAccessor.getY(view); }
    }
    public static final void setRotationY(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setRotationY(f); }
        else { LegacyViewAccessor.setRotationY(view, f); }
    }
    public static final void setPivotY(android.view.View view, float f) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setPivotY(f); }
        else { LegacyViewAccessor.setPivotY(view, f); }
    }
    /**
     * Scrolls the view's content inside its bounds, while the translation and position setters
     * move the view itself.
     */
    public static final void setScrollX(android.view.View view, int i) {
        if (ViewPropertyBackend.useBackend) { ViewPropertyBackend.forView(view).setScrollX(i); }
        else { LegacyViewAccessor.setScrollX(view, i); }
    }

    /**
     * The direct path: each method forwards to the View method of the same name with no extra
     * logic, except that getScrollX and getScrollY widen the view's int result to float to match
     * the helper's signatures.
     */
    private static final class LegacyViewAccessor {
        static final float getScaleX(android.view.View view) { return view.getScaleX(); }
        static final void setTranslationX(android.view.View view, float f) { view.setTranslationX(f); }
        static final void setY(android.view.View view, float f) { view.setY(f); }
        static final void setRotationX(android.view.View view, float f) { view.setRotationX(f); }
        static final float getTranslationY(android.view.View view) { return view.getTranslationY(); }
        static final float getTranslationX(android.view.View view) { return view.getTranslationX(); }
        static final void setScrollY(android.view.View view, int i) { view.setScrollY(i); }
        static final float getScrollX(android.view.View view) { return view.getScrollX(); }
        static final float getRotation(android.view.View view) { return view.getRotation(); }
        static final void setScaleX(android.view.View view, float f) { view.setScaleX(f); }
        static final void setScaleY(android.view.View view, float f) { view.setScaleY(f); }
        static final float getRotationY(android.view.View view) { return view.getRotationY(); }
        static final float getAlpha(android.view.View view) { return view.getAlpha(); }
        static final float getPivotY(android.view.View view) { return view.getPivotY(); }
        static final float getScaleY(android.view.View view) { return view.getScaleY(); }
        static final float getRotationX(android.view.View view) { return view.getRotationX(); }
        static final float getScrollY(android.view.View view) { return view.getScrollY(); }
        static final void setPivotX(android.view.View view, float f) { view.setPivotX(f); }
        static final void setRotation(android.view.View view, float f) { view.setRotation(f); }
        static final void setTranslationY(android.view.View view, float f) { view.setTranslationY(f); }
        static final float getPivotX(android.view.View view) { return view.getPivotX(); }
        static final void setAlpha(android.view.View view, float f) { view.setAlpha(f); }
        static final float getX(android.view.View view) { return view.getX(); }
        static final void setX(android.view.View view, float f) { view.setX(f); }
        static final float getY(android.view.View view) { return view.getY(); }
        static final void setRotationY(android.view.View view, float f) { view.setRotationY(f); }
        static final void setPivotY(android.view.View view, float f) { view.setPivotY(f); }
        static final void setScrollX(android.view.View view, int i) { view.setScrollX(i); }
    }
}
