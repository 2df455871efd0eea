/*
 * ORMLite row of the Bins table keyed by the prefix string, holding a display name, logo, text
 * colour and start and end card colour ints.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Bins")
public class Bin{
    @DatabaseField(id = true, columnName = "prefix")
    public String prefix;
    @DatabaseField
    public String name;
    @DatabaseField
    public String logo;
    @DatabaseField
    public String textColor;
    @DatabaseField
    public int cardColorStart;
    @DatabaseField
    public int cardColorEnd;

}
