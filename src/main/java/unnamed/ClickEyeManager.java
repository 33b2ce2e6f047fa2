/*
 * A singleton shrinks a splash ad view into a small floating "eye" window in a bottom corner.
 * setSplashAd must be called first to store the ad and its view and to record the container size.
 * showClickEye then reparents that view into an animation parent, animates its scale and position
 * to the corner, and finally re-hosts it in a fixed-size FrameLayout inside the ad container.
 * release clears the stored ad and view, so later show calls return null.
 */
package unnamed;

import android.animation.Animator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.zensaza.app.StringCrypto;
import com.obraren.sceneadsdk.adcore.utils.graphics.PxUtils;
import com.obraren.sceneadsdk.csjcore.TTSplashUtil;

public class ClickEyeManager {

    /**
     * It is volatile so the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile ClickEyeManager instance;

    private static final String TAG = StringCrypto.encrypt("");

    private static final int STATE_OFF = 0;

    private static final int STATE_ON = 1;

    private boolean isShowing = false;

    private TTSplashAd splashAd;

    private int eyeWidth;

    private int eyeHeight;

    private int entranceWidth;

    private int entranceHeight;

    private int edgeMargin;

    private int bottomMargin;

    /**
     * STATE_ON anchors the eye at the right edge, and STATE_OFF anchors it at the left. The
     * constructor always picks STATE_ON.
     */
    private int anchorMode;

    private int[] splashViewLocation = new int[2];

    private View clickEyeView;

    private int animDuration;

    private ClickEyeManager() {
        calculateSize();

        edgeMargin = PxUtils.dip2px(16);

        bottomMargin = PxUtils.dip2px(100);

        anchorMode = STATE_ON;

        animDuration = 300;
    }

    /**
     * Without an ad-supplied size, the width is 30% of the shorter screen side. For example, a
     * side of 1080 gives round(324.0) = 324.
     */
    private void calculateSize() {
        int realWidth = Math.min(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth());

        if (splashAd == null || splashAd.getSplashClickEyeSizeToDp() == null) {
            eyeWidth = Math.round(realWidth * 0.3f);

            // This uses int arithmetic, so the 16/9 remainder is dropped before rounding. For
            // example, 324*16/9 gives 576.
            eyeHeight = Math.round(eyeWidth * 16 / 9);
        } else {
            // A dp size reported by the ad takes precedence and is converted to pixels.
            eyeWidth = PxUtils.dip2px(splashAd.getSplashClickEyeSizeToDp()[0]);
            eyeHeight = PxUtils.dip2px(splashAd.getSplashClickEyeSizeToDp()[1]);
        }
    }

    public static ClickEyeManager getInstance() {
        if (instance == null) {
            synchronized (ClickEyeManager.class) {
                if (instance == null) {
                    instance = new ClickEyeManager();
                }
            }
        }
        return instance;
    }

    private int containerWidth;

    private int containerHeight;

    /**
     * This returns null until setSplashAd has supplied both an ad and a view, and again after
     * release.
     */
    public ViewGroup showClickEye(ViewGroup animParent, ViewGroup adContainer, AnimationCallback callback) {
        if (animParent == null || adContainer == null || splashAd == null || clickEyeView == null) {
            return null;
        }

        return animateToCorner(clickEyeView, animParent, adContainer, callback);
    }

    public ViewGroup animateToCorner(View view, ViewGroup animParent, ViewGroup adContainer, AnimationCallback callback) {
        if (view == null || adContainer == null) {
            return null;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Context context = adContainer.getContext();

        int splashViewWidth = view.getWidth();
        int splashViewHeight = view.getHeight();

        int rootWidth = animParent.getWidth();
        int rootHeight = animParent.getHeight();

        // The parent may not be laid out yet. In that case the size recorded by setSplashAd is
        // used.
        if (rootWidth == 0) {
            rootWidth = containerWidth;
        }
        if (rootHeight == 0) {
            rootHeight = containerHeight;
        }

        // The view must already have a non-zero size; a zero width or height yields an infinite
        // scale factor.
        float scaleTargetX = (float) eyeWidth / splashViewWidth;
        float scaleTargetY = (float) eyeHeight / splashViewHeight;

        // For example, with rootWidth 1080, edgeMargin 48 and eyeWidth 324, the right-anchored x
        // is 708. With rootHeight 2340, bottomMargin 300 and eyeHeight 576, y is 1464.
        float translateTargetX = (float) (anchorMode == STATE_OFF ? edgeMargin : (rootWidth - edgeMargin - eyeWidth));
        float translateTargetY = (float) (rootHeight - bottomMargin - eyeHeight);

        // The view is moved into the animation parent at its current pixel size so the animation
        // starts from full size.
        TTSplashUtil.removeFromParent(view);
        animParent.addView(view, new FrameLayout.LayoutParams(splashViewWidth, splashViewHeight));

        final FrameLayout container = new FrameLayout(context);

        // A top-left pivot makes the scaled view's corner land exactly at the x/y target.
        view.setPivotX(0);
        view.setPivotY(0);
        view.animate()
                .scaleX(scaleTargetX)
                .scaleY(scaleTargetY)
                .x(translateTargetX)
                .y(translateTargetY)
                .setInterpolator(new OvershootInterpolator(0))
                .setDuration(animDuration)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        if (callback != null) {
                            callback.onAnimationStart(animDuration);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The transforms are reset and the view moves into the small container.
                        // The container's translation then reproduces the animated end position.
                        TTSplashUtil.removeFromParent(view);

                        view.setScaleX(1f);
                        view.setScaleY(1f);
                        view.setX(0f);
                        view.setY(0f);

                        int[] loc0 = new int[2];
                        adContainer.getLocationOnScreen(loc0);

                        // The target is made relative to the ad container's screen origin and
                        // offset by the view's screen position captured before the move.
                        float adAreaX = translateTargetX - loc0[0] + location[0];

                        float adAreaY = translateTargetY - loc0[1] + location[1];

                        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        FrameLayout.LayoutParams containerLayoutParams = new FrameLayout.LayoutParams(eyeWidth, eyeHeight);
                        adContainer.addView(container, containerLayoutParams);

                        container.setTranslationX(adAreaX);
                        container.setTranslationY(adAreaY);

                        if (callback != null) {
                            callback.onAnimationEnd();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });

        // The container is returned at once but stays empty and detached until the animation ends.
        return container;
    }

    /**
     * This must be called before showClickEye. It records the container size for the fallback and
     * recomputes the eye size from the new ad.
     */
    public void setSplashAd(TTSplashAd splashAd, View splashView, View adContainer) {
        this.splashAd = splashAd;
        this.clickEyeView = splashView;

        splashView.getLocationOnScreen(splashViewLocation);
        containerWidth = adContainer.getWidth();
        containerHeight = adContainer.getHeight();
        calculateSize();
    }

    /**
     * Only the ad and the view are cleared. The sizes and the showing flag keep their values.
     */
    public void release() {
        splashAd = null;
        clickEyeView = null;
    }

    public TTSplashAd getSplashAd() {
        return splashAd;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    public interface AnimationCallback {
        void onAnimationStart(int duration);

        void onAnimationEnd();
    }
}
