package melnelin;

/**
 * Shows a progress dialog prepared beforehand (see ProgressDialogBuilder).
 */
public interface ProgressDialogStarter {
    void show();
}
