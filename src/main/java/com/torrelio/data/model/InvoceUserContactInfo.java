/*
 * Wraps a UserContactInfo with an integer position so the pair can be parceled and sorted. Sorting
 * goes through compareTo, which casts the other object and compares display names ignoring case.
 * The position starts at 0 and is written to the parcel before the contact, so the private Parcel
 * constructor has to read the two fields in that same order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.InvoceUserContactInfoCreator;

public class InvoceUserContactInfo implements Parcelable, Comparable {

    public static final Parcelable.Creator<InvoceUserContactInfo> CREATOR = new InvoceUserContactInfoCreator();

    /**
     * Takes the external creator only so that it can reach the private Parcel constructor; the
     * creator argument itself is ignored.
     */
    public  InvoceUserContactInfo(Parcel source, InvoceUserContactInfoCreator creator){
        this(source);
    }

    @Override
    public int compareTo(Object another) {
        // Passing anything other than an InvoceUserContactInfo throws ClassCastException.
        return compareByName((InvoceUserContactInfo) another);
    }

    private int position;
    private UserContactInfo contactInfo;

    public UserContactInfo getContactInfo() {
        return contactInfo;
    }


    public InvoceUserContactInfo(UserContactInfo contactInfo){
        this.contactInfo = contactInfo;
        this.position = 0;
    }

    public int getPosition(){
        return position;
    }

    public void setPosition(int position){
        this.position = position;
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(position);
        dest.writeParcelable(contactInfo, flags);
    }

    private InvoceUserContactInfo(Parcel source) {
        position = source.readInt();
        contactInfo = source.readParcelable(UserContactInfo.class.getClassLoader());
    }

    public int compareByName(InvoceUserContactInfo another){
        // Case is ignored, so "anna" against "Anna" returns 0 and the two sort as equal.
        return contactInfo.getDisplayName().compareToIgnoreCase(
                another.getContactInfo().getDisplayName());
    }
}
