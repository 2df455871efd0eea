/*
 * An operation result that may also carry one SocialAccountInfo. The account follows
 * OperationResult's parcel data and may be null.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.SocialAccountResultCreator;

public class SocialAccountResult extends OperationResult {

    public static final Parcelable.Creator<SocialAccountResult> CREATOR = new SocialAccountResultCreator();

    private SocialAccountInfo accountInfo;

    /**
     * Public way into the private Parcel constructor; the creator argument is never used.
     */
    public SocialAccountResult( Parcel in, SocialAccountResultCreator creator ) {
        this( in );
    }

    private SocialAccountResult( Parcel in ) {
        super( in );
        // Must follow super(in) because writeToParcel writes the account after the base fields.
        accountInfo = in.readParcelable( SocialAccountInfo.class.getClassLoader() );
    }

    public SocialAccountResult( OperationResult operationResult) {
        // Takes the base result from another result; accountInfo stays null until setAccountInfo.
        super( operationResult );
    }

    public SocialAccountInfo getAccountInfo() {
        return accountInfo;
    }

    public void setAccountInfo( SocialAccountInfo accountInfo ) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        super.writeToParcel( dest, flags );
        dest.writeParcelable(accountInfo, flags);
    }
}
