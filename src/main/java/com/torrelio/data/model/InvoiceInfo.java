/*
 * Holds one invoice as immutable data built from an Invoice DTO or from raw values, and carries it
 * across a Parcel. The raw-value constructor normalizes its input: null phone and description
 * become "", the amount text becomes a BigDecimal, and the status text becomes a Status value with
 * UNDEFINED as the fallback. writeToParcel and the private Parcel constructor use the same field
 * order and encodings, so the two must change together. equals and hashCode cover the same fields,
 * and creationDate is not one of them.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.R;
import com.torrelio.data.dto.Invoice;

import java.math.BigDecimal;

import melnelin.InvoiceInfoCreator;
import melnelin.NumberUtils;

public class InvoiceInfo implements Parcelable {

    public static final Parcelable.Creator<InvoiceInfo> CREATOR = new InvoiceInfoCreator();

    private final long dbId;
    private final long id;
    // Номер телефона, на которое был выставлен счет
    private final String phone;
    // Сумма
    private final BigDecimal amount;
    private final boolean incoming;
    // Номер счета
    private final long accountId;
    // Дата выставления счета
    private final long creationDate;
    // Описание выставленного счета
    private final String description;
    // Признак User – true
    // Признак UI – false
    private final boolean userInvoice;
    // Статус счета
    private final Status status;

    /**
     * Delegates to the private Parcel constructor so that the external creator can build
     * instances.
     */
    public InvoiceInfo(Parcel parcel, InvoiceInfoCreator creator) {
        this(parcel);
    }

    /**
     * Copies every DTO field into the normalizing constructor, so a DTO and raw values give the
     * same result.
     */
    public InvoiceInfo(Invoice invoice) {
        this(invoice.dbId, invoice.id, invoice.phone, invoice.amount,
            invoice.isIncoming, invoice.accountId, invoice.creationDate,
            invoice.description, invoice.isUserInvoice, invoice.status);
    }

    public InvoiceInfo(long dbId, long id, String phone, String amount,
                       boolean isIncoming, long accountId, long creationTime, String description,
                       boolean isUserInvoice, String status) {
        this.dbId = dbId;
        this.id = id;
        // Null becomes "", so getPhone never returns null for objects built here.
        this.phone = phone == null ? "" : phone;
        // The amount arrives as text and is stored only as the BigDecimal that NumberUtils
        // returns.
        this.amount = NumberUtils.parseDecimalCommaOrZero(amount);
        this.incoming = isIncoming;
        this.accountId = accountId;
        this.creationDate = creationTime;
        this.description = description == null ? "" : description;
        this.userInvoice = isUserInvoice;

        // Both null and "" end up as UNDEFINED without calling valueOf.
        if (TextUtils.isEmpty(status)) {
            this.status = Status.UNDEFINED;
        } else {
            Status parsedStatus;

            try {
                // valueOf is case-sensitive: "PAID" gives PAID, while "paid" or "CLOSED" throws
                // and falls back to UNDEFINED.
                parsedStatus = Status.valueOf(status);
            } catch (Exception ex) {
                parsedStatus = Status.UNDEFINED;
            }

            this.status = parsedStatus;
        }
    }

    // Parcelable

    private InvoiceInfo(Parcel parcel) {
        // The read order must match writeToParcel exactly: two longs, phone, amount text, incoming
        // flag, account, date, description, user flag, status name.
        dbId = parcel.readLong();
        id = parcel.readLong();
        phone = parcel.readString();
        // Reads back the text that amount.toString() produced, so the value and its scale survive
        // the round trip (for example "10.50" stays 10.50).
        amount = new BigDecimal(parcel.readString());
        // Booleans travel as ints, and only 1 counts as true.
        incoming = parcel.readInt() == 1;
        accountId = parcel.readLong();
        creationDate = parcel.readLong();
        description = parcel.readString();
        userInvoice = parcel.readInt() == 1;
        // This is not guarded like the normalizing constructor, so a name that is not a Status
        // constant throws IllegalArgumentException here.
        status = Status.valueOf(parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dbId);
        dest.writeLong(id);
        dest.writeString(phone);
        // The amount is written as text because Parcel has no BigDecimal writer.
        dest.writeString(amount.toString());
        dest.writeInt(incoming ? 1 : 0);
        dest.writeLong(accountId);
        dest.writeLong(creationDate);
        dest.writeString(description);
        dest.writeInt(userInvoice ? 1 : 0);
        dest.writeString(status.name());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public boolean isIncoming() {
        return incoming;
    }

    public long getAccountId() {
        return accountId;
    }

    public long getCreationDate() {
        return creationDate;
    }

    public Status getStatus() {
        return status;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Uses the usual prime-31 scheme: each long is folded into an int by XOR with its upper 32
     * bits, and each boolean adds 1231 or 1237. The fields match the ones equals checks, so equal
     * objects always hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (int) (accountId ^ (accountId >>> 32));
        result = prime * result + ((amount == null) ? 0 : amount.hashCode());
        result = prime * result + (int) (dbId ^ (dbId >>> 32));
        result = prime * result + ((description == null) ? 0 : description.hashCode());
        result = prime * result + (int) (id ^ (id >>> 32));
        result = prime * result + (incoming ? 1231 : 1237);
        result = prime * result + (userInvoice ? 1231 : 1237);
        result = prime * result + ((phone == null) ? 0 : phone.hashCode());
        result = prime * result + ((status == null) ? 0 : status.hashCode());
        return result;
    }

    /**
     * Compares the same fields hashCode uses; two invoices that differ only in creationDate are
     * equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        InvoiceInfo other = (InvoiceInfo) obj;
        if (accountId != other.accountId)
            return false;
        if (amount == null) {
            if (other.amount != null)
                return false;
        } else if (!amount.equals(other.amount))
            return false;
        if (dbId != other.dbId)
            return false;
        if (description == null) {
            if (other.description != null)
                return false;
        } else if (!description.equals(other.description))
            return false;
        if (id != other.id)
            return false;
        if (incoming != other.incoming)
            return false;
        if (userInvoice != other.userInvoice)
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        // Enum constants are singletons, so comparing references is enough.
        if (status != other.status)
            return false;
        return true;
    }

    @Override
    public String toString() {
        return "InvoiceInfo [dbId=" + dbId + ", id=" + id + ", phone=" + phone + ", amount=" + amount + ", isIncoming=" + incoming + ", accountId=" + accountId + ", description=" + description
                + ", isUserInvoice=" + userInvoice + ", status=" + status + "]";
    }

    /**
     * Invoice states, each tied to the drawable shown for it; UNDEFINED and PENDING share the same
     * icon.
     */
    public enum Status {

        // Неопределенный
        UNDEFINED(R.drawable.status_wait),
        // В обработке
        PENDING(R.drawable.status_wait),
        // Оплачен
        PAID(R.drawable.btn_ok_normal),
        // Отменен
        REJECTED(R.drawable.status_abort);

        private final int iconResId;

        private Status(int iconResId) {
            this.iconResId = iconResId;
        }

        public int getIconResId() {
            return iconResId;
        }

    }
}
