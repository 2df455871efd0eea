/*
 * ORMLite row for a document listed in an offer, with a generated id and an indexed foreign link
 * to UnicomOfferDetails that fills that class's documents collection.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomDocument")
public class UnicomDocument {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public String title;

    @DatabaseField
    public boolean required;

    @DatabaseField
    public boolean forChoice;

    @DatabaseField(index = true, foreign = true)
    public UnicomOfferDetails offerDetails;

    @Override
    public String toString() {
        // Leaves out offerDetails; without auto-refresh a loaded parent holds only its id.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("title", title)
                .add("required", required)
                .add("forChoice", forChoice)
                .toString();
    }
}
