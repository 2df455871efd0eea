/*
 * ORMLite row holding one name and value option of an IdentityField. It is linked through the
 * indexed field_id column, and its order column sorts it within the field's values.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "IdentityFieldValues")
public class IdentityFieldValue {
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String value;

    @DatabaseField
    public int order;

    @DatabaseField(columnName = "field_id", index = true, foreign = true)
    public IdentityField field;
}
