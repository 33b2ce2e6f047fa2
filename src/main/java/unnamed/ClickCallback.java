/*
 * Single-method callback that a caller implements to react to a click.
 */
package unnamed;

public interface ClickCallback {
    void onClick();
}
