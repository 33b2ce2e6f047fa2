package unnamed;

/**
 * The ad provider a BucketConfig may carry.
 */
public interface AdProvider {
}
