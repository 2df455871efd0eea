/*
 * Wraps an IdentityGroup and each of its fields in IdentityFieldWrapper. Groups compare by their
 * order value, where 0 is mapped to the largest long.
 */
package melnelin;

import com.torrelio.data.dto.IdentityField;
import com.torrelio.data.dto.IdentityGroup;

import java.util.ArrayList;
import java.util.List;

public class IdentityGroupWrapper implements Comparable {
    private long id;
    private String name;
    private String value;
    private final Long order;

    private List<IdentityFieldWrapper> fields;

    public IdentityGroupWrapper(final IdentityGroup dto) {
        this.id = dto.id;
        this.name = dto.name;

        this.value = dto.value;
        // Groups without an explicit order go last
        if (dto.order == 0) {
            // For example, groups with orders 0, 5 and 2 sort as 2, 5, then the 0 group. Two
            // unordered groups compare equal.
            this.order = Long.MAX_VALUE;
        } else {
            this.order = dto.order;
        }

        // Never null; it stays empty when the record has no fields.
        this.fields = new ArrayList<IdentityFieldWrapper>();
        if (!CollectionUtils.isEmpty(dto.fields)) {
            for (IdentityField field : dto.fields) {
                fields.add(new IdentityFieldWrapper(field));
            }
        }
    }

    @Override
    public int compareTo(Object another) {
        // The argument is cast, so comparing against any other type throws ClassCastException.
        return compareByOrder((IdentityGroupWrapper) another);
    }

    public String getName() {
        return name;
    }

    public List<IdentityFieldWrapper> getFields() {
        return fields;
    }

    public int compareByOrder(final IdentityGroupWrapper with) {
        return order.compareTo(with.order);
    }
}
