/*
 * Callback that receives one string result; the metro list uses it to pass a tapped station's
 * name.
 */
package melnelin;

public interface StringCallback {
    void onResult(String s);
}
