package unnamed;

/**
 * The statistics loader a configuration carries (AppConfigService, BucketConfig).
 */
public interface StatTracker {
}
