package unnamed;

/**
 * Marks a callback type (AdCallbackMarker narrows it to ad callbacks).
 */
public interface CallbackMarker {
}
