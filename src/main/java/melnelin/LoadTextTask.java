/*
 * Loads the unsent draft stored under a conversation id and writes it into an EditText, placing
 * the cursor at its end.
 */
package melnelin;

import android.widget.EditText;

import java.lang.ref.WeakReference;

public class LoadTextTask extends ExecutableTask {
    private long id;
    /**
     * The reference is weak, so a pending task does not keep the field alive; showText skips the
     * update once the field is gone.
     */
    private WeakReference<EditText> textRef;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadText((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showText((String) result);
    }

    public LoadTextTask(final long id, final EditText text) {
        this.textRef = new WeakReference<>(text);
        this.id = id;
    }

    protected String loadText(Void... params) {
        return DatabaseUtils2.loadUnsentConversation(id);
    }

    protected void showText(String text){
        EditText targetView = textRef.get();
        if (targetView != null) {
            targetView.setText(text);
            targetView.setSelection(targetView.length());
        }
    }
}
