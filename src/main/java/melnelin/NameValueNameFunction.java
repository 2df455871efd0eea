/*
 * Guava Function mapping a NameValue to its name; any other argument type fails the cast.
 */
package melnelin;

import com.google.common.base.Function;
import com.torrelio.data.model.NameValue;

public final class NameValueNameFunction implements Function {
    @Override
    public Object apply(Object nv) {
        return nameOf((NameValue) nv);
    }

    public String nameOf(NameValue nv) {
        return nv.getName();
    }
}
