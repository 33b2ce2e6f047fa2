/*
 * Gives static access to the NineOldAndroids proxy. useBackend copies NEEDS_PROXY once, when the
 * class loads, and forView wraps a view in an AnimatorProxy.
 */
package unnamed;

import android.view.View;

import com.nineoldandroids.view.animation.AnimatorProxy;

/**
 * NineOldAndroids' AnimatorProxy as the view property backend: in use only where the platform's
 * views have no properties of their own (before API 11).
 */
final class ViewPropertyBackend {
    static final boolean useBackend = AnimatorProxy.NEEDS_PROXY;

    private ViewPropertyBackend() {
    }

    static AnimatorProxy forView(View view) {
        return AnimatorProxy.wrap(view);
    }
}
