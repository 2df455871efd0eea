package melnelin;

/**
 * Told when the user cancels an error dialog.
 */
public interface CancelListener {
    void onCancel();
}
