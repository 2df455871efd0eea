package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A stored string under a unique key, for example a catalog version under "Versions." plus the
 * catalog name. Saving an existing key overwrites its value.
 */
@DatabaseTable(tableName = "KeyValue")
public class KeyValue {

    /**
     * Returned when no row exists; both fields are null.
     */
    public static final KeyValue EMPTY = new KeyValue(null, null);

    @DatabaseField(id = true, columnName = "key")
    public String key;

    @DatabaseField(columnName = "value")
    public String value;

    /**
     * Needed by ORMLite to build rows it reads.
     */
    KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
