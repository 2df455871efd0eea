package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One server setting. The key is unique, so a new value for a key replaces the stored row.
 */
@DatabaseTable(tableName = "MelnelinSettings")
public class MelnelinSettingsDto {

    @DatabaseField(id = true)
    public String key;

    @DatabaseField
    public String value;
}
