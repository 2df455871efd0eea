/*
 * A mutable link record with public fields that can be parceled. The id goes as a raw long, and
 * the title, description and URL go through the nullable-string helpers in that order on both
 * sides.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.MdmLinkResultCreator;
import melnelin.ParcelUtils;

public class MdmLinkResult implements Parcelable {

    public static final Parcelable.Creator<MdmLinkResult> CREATOR = new MdmLinkResultCreator();

    public long linkId;
    public String linkTitle;
    public String linkDescription;
    public String linkUrl;

    /**
     * Leaves linkId at 0 and all strings null for the caller to fill directly.
     */
    public MdmLinkResult(){

    }

    public MdmLinkResult(Parcel parcel){
        // The read order must match writeToParcel: id, title, description, URL.
        this.linkId = parcel.readLong();
        this.linkTitle = ParcelUtils.readNullableString(parcel);
        this.linkDescription = ParcelUtils.readNullableString(parcel);
        this.linkUrl = ParcelUtils.readNullableString(parcel);
    }

    // Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id has no null marker, so it always travels as a value, 0 when unset.
        dest.writeLong(this.linkId);
        ParcelUtils.writeNullableString(linkTitle, dest);
        ParcelUtils.writeNullableString(linkDescription, dest);
        ParcelUtils.writeNullableString(linkUrl, dest);
    }

}
