/*
 * Marks ad-related callbacks as a narrower kind of CallbackMarker, with no methods.
 */
package unnamed;

public interface AdCallbackMarker extends CallbackMarker {
}
