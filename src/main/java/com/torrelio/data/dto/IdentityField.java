/*
 * ORMLite row describing one input field of an IdentityGroup. It holds display text, validation
 * settings such as mask, min, max, regexp and a validator body, the current and default values,
 * and state flags. Its allowed values load eagerly, sorted by their order column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "IdentityFields")
public class IdentityField {
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String desc;

    @DatabaseField
    public String mask;

    @DatabaseField
    public String type;

    @DatabaseField
    public int min;

    @DatabaseField
    public int max;

    @DatabaseField
    public String regexp;

    @DatabaseField
    public String jsValidatorBody;

    @DatabaseField
    public String value;

    @DatabaseField
    public String defaultValue;

    @DatabaseField
    public boolean editable;

    @DatabaseField
    public boolean required;

    @DatabaseField
    public boolean hidden;

    @DatabaseField
    public boolean disabled;

    /**
     * Stored in a column named "order", which IdentityGroup.fields uses to sort the fields of a
     * group.
     */
    @DatabaseField(columnName = "order")
    public long order;

    /**
     * Stores only the group's id in the indexed groupId column, which links this field into
     * IdentityGroup.fields.
     */
    @DatabaseField(columnName = "groupId", index = true, foreign = true)
    public IdentityGroup group;

    /**
     * Filled with the IdentityFieldValue rows whose field_id points here, sorted by order and
     * loaded one level deep.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 1, orderColumnName = "order")
    public Collection<IdentityFieldValue> values;
}
