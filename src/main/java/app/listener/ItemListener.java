/*
 * Callback interface with one method that receives an arbitrary object.
 */
package app.listener;

public interface ItemListener {
    void onMessage(Object obj);
}
