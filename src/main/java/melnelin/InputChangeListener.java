/*
 * Callback told of each change to a field's input and its ActionSource.
 */
package melnelin;

import com.torrelio.data.input.ActionSource;

public interface InputChangeListener {
    boolean onInputChanged(InputField inputField, ActionSource source);
}
