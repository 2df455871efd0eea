/*
 * ORMLite row holding one card balance reading, keyed by a database-generated id, with the balance
 * kept as text and the time as a long in the "date" column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SmsCardBalance")
public class SmsCardBalance {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String address;

    @DatabaseField
    public String suffix;

    @DatabaseField
    public String balance;

    @DatabaseField(columnName = "date")
    public long date;
}
