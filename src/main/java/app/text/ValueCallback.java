/*
 * Callback receiving a value together with an integer id.
 */
package app.text;

public interface ValueCallback {
    void onValue(Object value, int id);
}
