/*
 * Callback for show, click, dismiss and cancel events, each tagged with the source string.
 */
package unnamed;

public interface StringCallback2 {

    void onShow(String from);

    void onClick(String from);

    void onDismiss(String from);
    void onCancel(String from);
}
