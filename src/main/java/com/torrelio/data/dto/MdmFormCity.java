/*
 * Stores one city choice in the MdmFormCity table, keyed by its title, with an in-memory active
 * flag that decides validity.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.Ordered;
import melnelin.Validatable;

@DatabaseTable(tableName = "MdmFormCity")
public class MdmFormCity implements Ordered, Validatable {

    @DatabaseField(id = true)
    public String title;
    @DatabaseField
    public int order;

    /**
     * Not a database column, so it is false after a row is loaded until code sets it; isValid
     * reports it directly.
     */
    public boolean active;

    @Override
    public int getOrder() {
        return order;
    }

    @Override
    public boolean isValid() {
        return active;
    }

    @Override
    public String toString() {
        // Prints title and order only; active is left out.
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("title", title);
        helper.add("order", order);
        return helper.toString();
    }
}
