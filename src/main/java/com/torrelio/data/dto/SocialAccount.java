/*
 * ORMLite row for an account record, keyed by a generated dbId that is separate from accountId,
 * with its Invoice rows loaded eagerly up to four nested levels and sorted by dbId ascending.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "SocialAccountInfos")
public class SocialAccount {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField
    public String name;

    @DatabaseField
    public String description;

    @DatabaseField(columnName = "accountId")
    public long accountId;

    @DatabaseField
    public String ownersPhone;

    @DatabaseField
    public String avatar;

    @DatabaseField
    public boolean enabled;

    /**
     * ORMLite fills this only if Invoice has a foreign field of type SocialAccount and a dbId
     * column to sort on.
     */
    @ForeignCollectionField(maxEagerLevel = 4, eager = true, orderColumnName = "dbId", orderAscending = true)
    public Collection<Invoice> invoices;

    @Override
    public String toString() {
        // The enabled value is appended after the closing bracket, and printing invoices calls
        // each Invoice's toString.
        return "SocialAccount [dbId=" + dbId + ", name=" + name
                + ", description=" + description + ", accountId="
                + accountId + ", ownersPhone=" + ownersPhone + ", avatar="
                + avatar + ", invoices=" + invoices + "], enabled = " + enabled;
    }
}
