package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One text of the server's localization catalog: the text of a key in one language.
 */
@DatabaseTable(tableName = "LocalizedMessages")
public class LocalizedMessage {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField(index = true)
    public String key;

    @DatabaseField
    public String value;

    @DatabaseField
    public String lang;
}
