/*
 * Contract to cancel, or to request n more items.
 */
package unnamed;

public interface Subscription {

    void cancel();

    void request(long n);
}
