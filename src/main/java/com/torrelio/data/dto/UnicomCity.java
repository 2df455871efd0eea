package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A city of the Unicom city list. The id is the one the server gives.
 */
@DatabaseTable(tableName = "UnicomCity")
public class UnicomCity {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String title;

    /**
     * A disabled city is hidden from the choice list.
     */
    @DatabaseField
    public boolean disabled;
}
