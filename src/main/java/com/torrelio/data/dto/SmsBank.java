/*
 * ORMLite row for a bank entry with a name and sender numbers, loaded together with its eager
 * collection of SmsRegex rows; isValid reports the enabled flag.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

import melnelin.Validatable;

@DatabaseTable(tableName = "SmsBank")
public class SmsBank implements Validatable {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String senderNumbers;

    /**
     * Not a column, so it lives only in memory and starts false on every new instance.
     */
    public boolean enabled;

    @ForeignCollectionField(eager = true)
    public Collection<SmsRegex> regexes;

    @Override
    public boolean isValid() {
        return enabled;
    }
}
