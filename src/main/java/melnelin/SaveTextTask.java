/*
 * Stores a draft text under a conversation id through DatabaseUtils2, and LoadTextTask reads it
 * back by the same id; the result is always null.
 */
package melnelin;

public class SaveTextTask extends ExecutableTask {
    private String text;
    private long id;

    @Override
    protected Object doInBackground(Object[] params) {
        return saveText((Void[]) params);
    }

    public SaveTextTask(final long id, final String text) {
        this.text = text;
        this.id = id;
    }

    protected Void saveText(Void... params) {
        DatabaseUtils2.saveUnsentConversation(id, text);
        return null;
    }
}
