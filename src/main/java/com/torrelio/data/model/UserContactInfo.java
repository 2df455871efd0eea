/*
 * Describes an address-book contact, including its phone, email, display name, lookup URI, whether
 * it has an account, and its relation status. It is built from a UserContact transfer object, from
 * explicit values, or from a Parcel through UserContactInfoCreator. writeToParcel writes null
 * strings as empty text, and the private Parcel constructor reads fields back in the same order.
 * Because of this, a round trip can turn nulls into empty strings. equals compares every field,
 * while hashCode leaves out relationStatus. Sorting uses the shared name comparator.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.UserContact;

import java.util.Comparator;

import melnelin.UserContactInfoCreator;
import melnelin.UserContactInfoNameComparator;

public class UserContactInfo implements Parcelable {

    public static final Parcelable.Creator<UserContactInfo> CREATOR = new UserContactInfoCreator();

    /**
     * Shared comparator instance, which its class name ties to contact names.
     */
    public static final Comparator<UserContactInfo> COMPARATOR = new UserContactInfoNameComparator();

    private final long dbId;
    private final String phoneNumber;
    private final String email;
    private final String displayName;
    private final String contactLookupUri;
    private final boolean hasMelneLinAccount;
    private final RelationStatus relationStatus;

    public UserContactInfo(UserContact userContact) {
        // The DTO carries the relation as an int, which RelationStatus.valueOf maps by ordinal. An
        // out-of-range value becomes NOT_CONNECTED.
        this(userContact.dbId, userContact.phoneNumber, userContact.email, userContact.displayName,
                userContact.contactLookupUri, userContact.hasMelneLinAccount, RelationStatus.valueOf(userContact.relationStatus));
    }

    public UserContactInfo(long dbId, String phoneNumber, String email, String displayName,
                           String contactLookupUri, boolean hasMelneLinAccount, RelationStatus relationStatus) {
        this.dbId = dbId;
        this.phoneNumber = phoneNumber;
        this.email = email;
        // A null display name is stored as an empty string, so getDisplayName never returns null
        // for objects built here.
        this.displayName = displayName == null ? "" : displayName;
        this.contactLookupUri = contactLookupUri;
        this.hasMelneLinAccount = hasMelneLinAccount;
        this.relationStatus = relationStatus;
    }

    /**
     * Lets UserContactInfoCreator reach the private Parcel constructor. The creator argument is not
     * used.
     */
    public UserContactInfo(Parcel in, UserContactInfoCreator creator) {
        this(in);
    }

    private UserContactInfo(Parcel in) {
        dbId = in.readLong();
        phoneNumber = in.readString();
        email = in.readString();
        displayName = in.readString();
        contactLookupUri = in.readString();
        hasMelneLinAccount = in.readInt() == 1;
        // A zero marker means no relation was written. Otherwise the enum name follows.
        boolean hasRelation = in.readInt() != 0;
        if (!hasRelation) {
            relationStatus = null;
        } else {
            // Enum.valueOf throws IllegalArgumentException if the parceled name matches no
            // constant.
            relationStatus = RelationStatus.valueOf(in.readString());
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(dbId);
        // Null strings are written as empty text. For example, a contact with a null email comes
        // back with email "", which equals does not treat as the same value.
        dest.writeString(phoneNumber == null ? "" : phoneNumber);
        dest.writeString(email == null ? "" : email);
        dest.writeString(displayName ==  null ? "" : displayName);
        dest.writeString(contactLookupUri ==  null ? "" : contactLookupUri);
        // The flag is written as 1 or 0 and read back by comparing with 1.
        dest.writeInt(hasMelneLinAccount ? 1 : 0);
        if (relationStatus == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(relationStatus.name());
        }
    }

    public long getDbId() {
        return dbId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getContactLookupUri() {
        return contactLookupUri;
    }

    public boolean hasMelneLinAccount() {
        return hasMelneLinAccount;
    }

    /**
     * Relation status is not mixed into the hash. Objects that equals accepts still hash alike,
     * because the hash uses a subset of the compared fields.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((contactLookupUri == null) ? 0 : contactLookupUri.hashCode());
        // Folds the 64-bit id into an int by XORing its high and low halves.
        result = prime * result + (int) (dbId ^ (dbId >>> 32));
        result = prime * result
                + ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result + ((email == null) ? 0 : email.hashCode());
        // These constants match Boolean.hashCode for true and false.
        result = prime * result + (hasMelneLinAccount ? 1231 : 1237);
        result = prime * result
                + ((phoneNumber == null) ? 0 : phoneNumber.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        UserContactInfo other = (UserContactInfo) obj;
        if (contactLookupUri == null) {
            if (other.contactLookupUri != null)
                return false;
        } else if (!contactLookupUri.equals(other.contactLookupUri))
            return false;
        if (dbId != other.dbId)
            return false;
        if (displayName == null) {
            if (other.displayName != null)
                return false;
        } else if (!displayName.equals(other.displayName))
            return false;
        if (email == null) {
            if (other.email != null)
                return false;
        } else if (!email.equals(other.email))
            return false;
        if (hasMelneLinAccount != other.hasMelneLinAccount)
            return false;
        if (phoneNumber == null) {
            if (other.phoneNumber != null)
                return false;
        } else if (!phoneNumber.equals(other.phoneNumber))
            return false;
        // Enum constants are singletons, so comparing references is enough. Two null statuses also
        // match.
        if (relationStatus != other.relationStatus)
            return false;
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("UserContactInfo [dbId=").append(dbId)
                .append(", phoneNumber=").append(phoneNumber).append(", email=")
                .append(email).append(", displayName=").append(displayName)
                .append(", contactLookupUri=").append(contactLookupUri)
                .append(", hasMelneLinAccount=").append(hasMelneLinAccount)
                .append(", relationStatus=").append(relationStatus).append("]");
        return builder.toString();
    }
}
