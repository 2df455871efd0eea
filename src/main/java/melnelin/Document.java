/*
 * Copies a document's title and its required and forChoice flags from the transfer object; nothing
 * changes after construction.
 */
package melnelin;

import com.torrelio.data.dto.UnicomDocument;

public class Document {
    private final String title;
    private final boolean required;
    private final boolean forChoice;

    public Document(UnicomDocument unicomDocument) {
        title = unicomDocument.title;
        required = unicomDocument.required;
        forChoice = unicomDocument.forChoice;
    }

    public boolean isRequired() {
        return required;
    }

    public String getTitle() {
        return title;
    }
}
