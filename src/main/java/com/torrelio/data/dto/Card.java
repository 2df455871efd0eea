/*
 * ORMLite row of the Cards table. The generated dbId is the local primary key, and the server-side
 * id is kept as a separate indexed column. Display colours are stored as ints, and extra account
 * data can be attached at runtime through extension.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Cards")
public class Card  {
    @DatabaseField(generatedId = true)
    public long dbId;

    /**
     * Indexed but neither primary nor unique, so several rows may share one id; lookups by id can
     * return more than one card.
     */
    @DatabaseField(columnName = "id", index = true)
    public long id;

    @DatabaseField
    public long commissionId;

    @DatabaseField
    public String panHash;

    @DatabaseField
    public String cardNumber;

    @DatabaseField
    public String bankName;

    @DatabaseField(columnName = "defaultSource")
    public boolean defaultSource;

    @DatabaseField
    public String bankLogo;

    @DatabaseField
    public String type;

    @DatabaseField
    public boolean cvvRequired;

    @DatabaseField(columnName = "hasKpToken")
    public boolean hasKpToken;

    @DatabaseField
    public String customName;

    @DatabaseField
    public String tag;

    @DatabaseField
    public int colorStart;

    /**
     * The end colour lives in a column named "color", so queries must use that name, not the field
     * name.
     */
    @DatabaseField(columnName = "color")
    public int colorEnd;

    @DatabaseField
    public int textColor;

    @DatabaseField
    public long firstPaymentDate;

    @DatabaseField(columnName = "hasLogo")
    public boolean hasLogo;

    /**
     * Has no DatabaseField annotation, so it is never stored with the card and is null after
     * loading until code sets it.
     */
    public CardExtension extension;

    @Override
    public String toString() {
        // Prints only six identifying fields and leaves out hashes, names, logos and colours.
        return MoreObjects.toStringHelper(this)
                .add("dbId", dbId)
                .add("id", id)
                .add("cardNumber", cardNumber)
                .add("commissionId", commissionId)
                .add("type", type)
                .add("cvvRequired", cvvRequired)
                .toString();
    }

}
