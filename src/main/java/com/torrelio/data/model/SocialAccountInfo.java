/*
 * Holds a social account: database id, name, description, account id, owner's phone, avatar,
 * invoices and an enabled flag. It is built from a SocialAccount dto or read from a Parcel. Only
 * avatar can change after construction. Parceling writes null strings as "", so a round trip turns
 * null into "". equals and hashCode compare every field except enabled.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.SocialAccount;

import java.util.ArrayList;
import java.util.List;

import melnelin.CollectionUtils;
import melnelin.DatabaseMapper;
import melnelin.ParcelUtils;
import melnelin.SocialAccountInfoCreator;

public class SocialAccountInfo implements Parcelable {

    public static final Parcelable.Creator<SocialAccountInfo> CREATOR = new SocialAccountInfoCreator();

    private final long dbId;

    private final String name;

    private final String description;

    private final long accountId;

    private final String ownersPhone;

    private String avatar;

    /**
     * Kept as the list passed in. writeToParcel calls size() on it, so it must not be null when
     * parceled, although equals and hashCode accept null.
     */
    private final List<InvoiceInfo> invoices;

    private final boolean enabled;

    /**
     * Public way into the private Parcel constructor. The creator argument is never used and
     * serves only to tell the overloads apart.
     */
    public SocialAccountInfo(Parcel in, SocialAccountInfoCreator creator) {
        this(in);
    }

    public SocialAccountInfo(long dbId, String name, String description, long accountId, String ownersPhone, String avatar, List<InvoiceInfo> invoices, boolean enabled) {
        this.dbId = dbId;
        this.name = name;
        this.description = description;
        this.accountId = accountId;
        this.ownersPhone = ownersPhone;
        this.avatar = avatar;
        this.invoices = invoices;
        this.enabled = enabled;
    }

    public SocialAccountInfo(SocialAccount account) {
        this( account.dbId, account.name, account.description, account.accountId, account.ownersPhone, account.avatar,
                CollectionUtils.isEmpty( account.invoices ) ? new ArrayList<InvoiceInfo>(0) :
                        DatabaseMapper.mapInvoices(account.invoices), account.enabled);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags ) {
        dest.writeLong( dbId );
        // Null strings are written as "", so after a round trip name reads back as "". The copy is
        // then no longer equal to an original whose name was null.
        dest.writeString( name == null ? "" : name );
        dest.writeString( description == null ? "" : description );
        dest.writeLong( accountId );
        dest.writeString( ownersPhone == null ? "" : ownersPhone );
        dest.writeString( avatar == null ? "" : avatar );
        // The count is written before the items so the reader knows how many to read and can size
        // its list. Each InvoiceInfo goes through writeParcelable, which records its class for
        // reading back.
        dest.writeInt( invoices.size() );
        for (int i = 0, size = invoices.size(); i < size; i++) {
            dest.writeParcelable( invoices.get( i ), flags );
        }

        // enabled is written last, and the constructor reads it last with the matching readFlag.
        ParcelUtils.writeFlag(enabled, dest);
    }

    /**
     * Reads in the same order writeToParcel writes: the two longs and four strings interleaved as
     * written, then the invoice count, the invoices and finally the flag.
     */
    private SocialAccountInfo( Parcel in ) {
        dbId = in.readLong();
        name = in.readString();
        description = in.readString();
        accountId = in.readLong();
        ownersPhone = in.readString();
        avatar = in.readString();

        final int invoicesSize = in.readInt();

        invoices = new ArrayList<InvoiceInfo>( invoicesSize );

        for (int i = 0; i < invoicesSize; i++) {
            // This class's loader resolves the InvoiceInfo class named in each entry.
            invoices.add( ( InvoiceInfo )in.readParcelable( getClass().getClassLoader() ) );
        }

        enabled = ParcelUtils.readFlag(in);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOwnersPhone() {
        return ownersPhone;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * avatar is the only mutable field, and changing it changes both equals and hashCode.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<InvoiceInfo> getInvoices() {
        return invoices;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ( int )( accountId ^ ( accountId >>> 32 ) );
        result = prime * result + ( ( avatar == null ) ? 0 : avatar.hashCode() );
        result = prime * result + ( int )( dbId ^ ( dbId >>> 32 ) );
        result = prime * result + ( ( description == null ) ? 0 : description.hashCode() );
        result = prime * result + ( ( invoices == null ) ? 0 : invoices.hashCode() );
        result = prime * result + ( ( name == null ) ? 0 : name.hashCode() );
        result = prime * result + ( ( ownersPhone == null ) ? 0 : ownersPhone.hashCode() );
        return result;
    }

    @Override
    public boolean equals( Object obj ) {
        if ( this == obj ) {
            return true;
        }
        if ( obj == null ) {
            return false;
        }
        if ( getClass() != obj.getClass() ) {
            return false;
        }
        SocialAccountInfo other = ( SocialAccountInfo )obj;
        if ( accountId != other.accountId ) {
            return false;
        }
        if ( avatar == null ) {
            if ( other.avatar != null ) {
                return false;
            }
        } else if ( !avatar.equals( other.avatar ) ) {
            return false;
        }
        if ( dbId != other.dbId ) {
            return false;
        }
        if ( description == null ) {
            if ( other.description != null ) {
                return false;
            }
        } else if ( !description.equals( other.description ) ) {
            return false;
        }
        if ( invoices == null ) {
            if ( other.invoices != null ) {
                return false;
            }
        } else if ( !invoices.equals( other.invoices ) ) {
            return false;
        }
        if ( name == null ) {
            if ( other.name != null ) {
                return false;
            }
        } else if ( !name.equals( other.name ) ) {
            return false;
        }
        if ( ownersPhone == null ) {
            if ( other.ownersPhone != null ) {
                return false;
            }
        } else if ( !ownersPhone.equals( other.ownersPhone ) ) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // enabled is appended after the closing bracket, outside the other fields.
        return "SocialAccountInfo [dbId=" + dbId + ", name=" + name + ", description=" + description
                + ", accountId=" + accountId + ", ownersPhone=" + ownersPhone + ", avatar=" + avatar + ", invoices="
                + invoices + "]" + ", enabled = " + enabled;
    }
}
