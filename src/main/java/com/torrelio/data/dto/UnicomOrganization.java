package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An organization found by the Unicom organization search. isComp is the flag the search was
 * made with.
 */
@DatabaseTable(tableName = "UnicomOrganization")
public class UnicomOrganization {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String name;

    @DatabaseField
    public String inn;

    @DatabaseField
    public String address;

    @DatabaseField
    public boolean isComp;
}
