/*
 * Callback receiving an operation code, an item's text and a payload, returning an int.
 */
package app.axis;

public interface IndexedCallback {

    int dispatch(int opType, String itemText, Object payload);

}
