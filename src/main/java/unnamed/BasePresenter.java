/*
 * A base for page presenters. It keeps the context and a destroyed flag for subclasses to check,
 * and leaves resume, pause and destroy to them.
 */
package unnamed;

import android.content.Context;

/**
 * A page's presenter. Once the page is gone (destroyed) its answers no longer reach the view.
 */
public abstract class BasePresenter<V> {
    protected final Context context;
    /**
     * Set only by markDestroyed and never cleared in this class.
     */
    protected boolean destroyed;

    public BasePresenter(Context context, V view) {
        this.context = context;
    }

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    /** The page is gone. */
    public void markDestroyed() {
        destroyed = true;
    }
}
