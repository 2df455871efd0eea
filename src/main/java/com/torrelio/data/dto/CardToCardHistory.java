/*
 * ORMLite row of the CardHistory table with a generated id. Each row records a card pan and its
 * hash, bank display data and colours, an order value and the service it belongs to.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CardHistory")
public class CardToCardHistory {

    @DatabaseField(generatedId = true)
    public long id;

    /**
     * Indexed for lookups by service but not unique, so one service can have many history rows.
     */
    @DatabaseField(columnName = "serviceId", index = true)
    public long serviceId;

    @DatabaseField(columnName = "pan")
    public String pan;

    @DatabaseField
    public String panHash;

    @DatabaseField
    public String bankName;

    @DatabaseField
    public boolean hasLogo;

    @DatabaseField
    public int textColor;

    @DatabaseField(columnName = "customName")
    public String customName;

    /**
     * As in Card, the end colour is stored in a column named "color".
     */
    @DatabaseField(columnName = "color")
    public int colorEnd;

    @DatabaseField
    public int colorStart;

    @DatabaseField(columnName = "order")
    public int order;
}
