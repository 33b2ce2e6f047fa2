/*
 * Returns a CachedValue for a string key, through either get or fetch.
 */
package unnamed;

public interface KeyedProvider {
    CachedValue get(String key);

    CachedValue fetch(String key);
}
