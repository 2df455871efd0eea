/*
 * ORMLite row of the BonusMerchant table, keyed by an id the caller supplies because it is not
 * generated. It holds display texts, icon references, a site, a pin, a distance, a map flag, a
 * button text and an int order column.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BonusMerchant")
public class BonusMerchant {
    @DatabaseField(id = true)
    public long id;
    @DatabaseField
    public String name;
    @DatabaseField
    public String description;
    @DatabaseField
    public String icon;
    @DatabaseField
    public String pin;
    @DatabaseField
    public double distance;
    @DatabaseField
    public String site;
    @DatabaseField
    public String instruction;
    @DatabaseField
    public String iconUrl;
    @DatabaseField
    public boolean map;
    @DatabaseField
    public String button;
    @DatabaseField
    public int order;
}
