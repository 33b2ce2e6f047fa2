/*
 * A listener combining two event interfaces that adds callbacks for view moves, scaling, hiding,
 * resizing, positioning, toggling and layout. The targets alternate between ViewTarget and
 * AdCallbackMarker.
 */
package unnamed;

public interface SplashEventListener extends BaseEventListener, ExtraEventListener {

    /**
     * onViewMoved and onViewScaled share one parameter list and differ only in the target type.
     */
    void onViewMoved(ViewTarget scaledTarget, boolean enableBackKey, float field, int readyFlag, int viewID, int view);

    void onViewScaled(AdCallbackMarker scaledTarget, boolean enableBackKey, float field, int readyFlag, int viewID, int view);

    void onViewHidden(AdCallbackMarker target, boolean visibility);

    void onViewResized(ViewTarget target, int viewID, int view);

    void onViewPositioned(AdCallbackMarker target, int viewID, int view);

    void onViewToggled(ViewTarget target, boolean visibility);

    void onViewLaidOut(AdCallbackMarker target, int viewID, int view);

    void onViewSized(ViewTarget target, int viewID, int view);
}
