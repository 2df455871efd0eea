package melnelin;

/**
 * Callback receiving the new on or off state after a toggle.
 */
public interface ToggleListener2 {
	void onToggled(boolean on);
}
