/*
 * Contract for building the animators to run on a given view.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

/**
 * 为View创建动画
 */

public interface ViewAnimatorProvider {

    Animator[] createAnimators(View view);
}
