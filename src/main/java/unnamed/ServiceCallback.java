package unnamed;

/**
 * Callback handed to a module's service at its init (SceneProvider, BucketConfig).
 */
public interface ServiceCallback {
}
