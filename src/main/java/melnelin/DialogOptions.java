package melnelin;

/**
 * Options of an error yes/no dialog beyond its texts, buttons and cancel flags: the listener told
 * when the user cancels the dialog (back key, or a touch outside where that cancels).
 */
public class DialogOptions {
    private final CancelListener cancelListener;

    public DialogOptions(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public CancelListener getCancelListener() {
        return cancelListener;
    }
}
