/*
 * Lets ContactSelectionModeListener callbacks be registered for selection mode changes and removed
 * again.
 */
package melnelin;

public interface ContactSelectionModeSource {
    public void addContactSelectionModeChangedListener(ContactSelectionModeListener listener);

    public void removeContactSelectionModeChangedListener(ContactSelectionModeListener listener);
}
