/*
 * ORMLite row for one regular expression entry owned by an SmsBank through the indexed smsBank
 * foreign column, which is what fills that bank's regexes collection; isValid reports an in-memory
 * flag.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.Validatable;

@DatabaseTable(tableName = "SmsRegex")
public class SmsRegex implements Validatable {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String description;

    /**
     * Boxed, so the column can hold null.
     */
    @DatabaseField(columnName = "order")
    public Long order;

    @DatabaseField(foreign = true, index = true)
    public SmsBank smsBank;

    @DatabaseField
    public String regexp;

    @DatabaseField
    public String group;

    @DatabaseField
    public int regexGroupIndex;

    /**
     * Not a column, so it lives only in memory and starts false.
     */
    public boolean enabled;

    @Override
    public boolean isValid() {
        return enabled;
    }
}
