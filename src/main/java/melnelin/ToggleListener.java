/*
 * Callback that receives the new on or off state when a toggle changes.
 */
package melnelin;

public interface ToggleListener {

    void onToggle(boolean toggle);
}
