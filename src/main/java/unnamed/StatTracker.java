package unnamed;

/**
 * The statistics tracker a BucketConfig carries and AppConfigService hands out.
 */
public interface StatTracker {
}
