/*
 * Revalidates the field on every input change; it is used for field types that are validated at
 * runtime.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;

final class DirtyMarkingListener implements InputChangeListener{
    @Override
    public boolean onInputChanged(final InputField inputField, final ActionSource actionSource) {
        inputField.validate(true);
        return false;
    }
}
