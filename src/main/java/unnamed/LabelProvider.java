/*
 * Supplies a title and a description string, each through its own getter.
 */
package unnamed;

public interface LabelProvider {
    String getTitle();

    String getDescription();
}
