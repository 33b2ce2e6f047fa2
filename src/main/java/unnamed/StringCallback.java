/*
 * Callback receiving a result string, plus named events that each carry a JSON string.
 */
package unnamed;

public interface StringCallback {

    void onResult(String resultString);

    void onEvent(String action, String json);
}
