/*
 * Abstract chainable view animator whose concrete class is chosen by platform version. create
 * caches one animator per View in a static weak-keyed map, so repeated calls for the same view
 * return the same instance with the settings already applied to it. The setters return an
 * animator, so calls can be chained.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.WeakHashMap;

public abstract class ViewAnimatorCompat {

    /**
     * Static map shared by every caller; a WeakHashMap holds its View keys weakly.
     */
    private static final WeakHashMap<View, ViewAnimatorCompat> viewMap = new WeakHashMap<>(0);

    public static ViewAnimatorCompat create(final View view) {
        ViewAnimatorCompat viewAnimatorCompat = viewMap.get(view);
        if (viewAnimatorCompat == null) {
            // Parses the legacy string SDK field: API 14 and up gets the Ics animator, 11 to 13
            // the Honeycomb one, and lower versions the pre-Honeycomb one, so a device reporting
            // 10 falls to the last branch.
            final int sdkInt = Integer.valueOf(Build.VERSION.SDK);
            if (sdkInt >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                viewAnimatorCompat = new ViewAnimatorIcs(view);
            }
            else if (sdkInt >= Build.VERSION_CODES.HONEYCOMB) {
                viewAnimatorCompat = new ViewAnimatorHoneycomb(view);
            }
            else {
                viewAnimatorCompat = new ViewAnimatorPreHoneycomb(view);
            }
            // The cache is filled only on a miss, so the first animator built for a view is reused
            // for that view from then on.
            viewMap.put(view, viewAnimatorCompat);
        }
        return viewAnimatorCompat;
    }

    public abstract void start();

    public abstract void cancel();

    public abstract ViewAnimatorCompat setDurationMs(long duration);

    public abstract long getDuration();

    public abstract long getStartDelay();

    public abstract ViewAnimatorCompat setStartDelayMs(long startDelay);

    public abstract ViewAnimatorCompat setInterpolator(Interpolator interpolator);

    /**
     * The listener type comes from BaseAnimator, not from the platform animator API.
     */
    public abstract ViewAnimatorCompat setListener(BaseAnimator.AnimatorListener listener);

    public abstract ViewAnimatorCompat setTranslationXBy(float translationX);

    public abstract ViewAnimatorCompat setScaleXBy(float scaleXBy);
    public abstract ViewAnimatorCompat setScaleX(float scaleX);
    public abstract ViewAnimatorCompat setScaleYBy(float scale);
    public abstract ViewAnimatorCompat setScaleY(float scaleY);

    public abstract ViewAnimatorCompat setScaleMode(float origin);

    public abstract ViewAnimatorCompat setZ(float z);
    public abstract ViewAnimatorCompat setTranslationZ(float z);

    public abstract ViewAnimatorCompat setElevation(float elevation);
    public abstract ViewAnimatorCompat setShadowDepth(float shadowDepth);

    public abstract ViewAnimatorCompat setRotation(float rotation);
    public abstract ViewAnimatorCompat setRotationX(float rotationX);
    public abstract ViewAnimatorCompat setRotationY(float rotationY);

    public abstract ViewAnimatorCompat setTranslationY(float translationY);

    public abstract ViewAnimatorCompat setTranslationX(float translationX);

    public abstract ViewAnimatorCompat setX(float x);
    public abstract ViewAnimatorCompat setY(float y);

    public abstract ViewAnimatorCompat setAlpha(float alpha);
    public abstract ViewAnimatorCompat setPivotX(float pivotX);
    public abstract ViewAnimatorCompat setPivotY(float pivotY);

}
