/*
 * ORMLite row of the Invoices table. The generated dbId is kept apart from the id column, and the
 * row is linked to a SocialAccount through a foreign column. It records phone, amount,
 * description, status and direction flags.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Invoices")
public class Invoice {
    //local unique id
    @DatabaseField(generatedId = true)
    public long dbId;

    /**
     * Not a key and not unique, so several local rows may carry the same id.
     */
    @DatabaseField
    public long id;

    /**
     * Stores only the account's id in an indexed column; accountId below is a separate indexed
     * long that code must keep in step with it.
     */
    @DatabaseField(foreign = true, index = true)
    public SocialAccount socialAccount;

    @DatabaseField(index = true)
    public long accountId;

    @DatabaseField
    public long creationDate;

    @DatabaseField
    public String phone;

    @DatabaseField
    public String amount;

    @DatabaseField
    public String description;

    @DatabaseField
    public boolean isIncoming;

    @DatabaseField
    public String status;

    @DatabaseField(columnName = "isUserInvoice")
    public boolean isUserInvoice;

    @Override
    public String toString() {
        // Includes socialAccount through its own toString, so the output depends on how
        // SocialAccount prints itself.
        return "Invoice [dbId=" + dbId + ", id=" + id + ", socialAccount=" + socialAccount
        + ", accountId=" + accountId + ", creationDate=" + creationDate + ", phone=" + phone
        + ", amount=" + amount + ", description=" + description + ", isIncoming=" + isIncoming
        + ", status=" + status + ", isUserInvoice=" + isUserInvoice + "]";
    }
}
