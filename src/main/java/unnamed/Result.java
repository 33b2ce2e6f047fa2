package unnamed;

/**
 * What an AdLoader2 hands its load result to.
 */
public interface Result {
}
