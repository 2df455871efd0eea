/*
 * Adapts a NameValue to a Guava Function that yields the item's value string.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.input.SwitchFieldController;
import com.torrelio.data.model.NameValue;

public class NameValueToStringFunction implements Function<NameValue, String> {
    final SwitchFieldController controller;

    public NameValueToStringFunction(SwitchFieldController controller) {
        this.controller = controller;
    }

    @Override
    public String apply(NameValue input) {
        return getDisplayName(input);
    }

    public String getDisplayName(NameValue input) {
        return input.getValue();
    }
}
