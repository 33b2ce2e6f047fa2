package unnamed;

/**
 * The callback a BucketConfig carries and a SceneProvider is initialised with.
 */
public interface ServiceCallback {
}
