package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomDiscount")
public class UnicomDiscount {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String title;

    /**
     * Kept as the server's text and never parsed.
     */
    @DatabaseField
    public String rate;

    /**
     * Many discounts point to one UnicomOfferDetails. This indexed column fills its discounts
     * collection.
     */
    @DatabaseField(index = true, foreign = true)
    public UnicomOfferDetails offerDetails;

    /**
     * offerDetails is not printed, so printing never touches the parent row.
     */
    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("title", title)
                .add("rate", rate)
                .toString();
    }
}
