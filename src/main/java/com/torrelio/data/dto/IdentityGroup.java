/*
 * ORMLite row of a named group of identity fields with a generated id. Its fields load eagerly,
 * sorted by their order column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "IdentityGroups")
public class IdentityGroup {
    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String value;

    @DatabaseField(columnName = "order")
    public long order;

    /**
     * maxEagerLevel 2 lets eager loading reach two levels, so each field's own values collection
     * is loaded as well.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2, orderColumnName = "order")
    public Collection<IdentityField> fields;
}
