/*
 * Identifies a user on a social network by the network's enum name and the user's id. It also
 * holds an access token that is set later and may be absent. All three values travel through a
 * Parcel in a fixed order.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import melnelin.ParcelUtils;
import melnelin.SocialUserInfoCreator;

public class SocialUserInfo implements Parcelable {

    public static final Parcelable.Creator<SocialUserInfo> CREATOR = new SocialUserInfoCreator();

    /**
     * Only name() of the chosen constant is stored, so getType returns a String rather than a
     * Type.
     */
    public enum Type {
        FACEBOOK,
        VKONTAKTE,
    }

    private String socialType;

    private String socialId;

    private String token;

    public SocialUserInfo( Type type, String id ) {
        this.socialId = id;
        // A null type throws NullPointerException here.
        this.socialType = type.name();
    }

    public void setToken( String token ) {
        this.token = token;
    }

    public String getType() {
        return socialType;
    }

    public String getId() {
        return socialId;
    }

    public boolean hasToken() {
        // False when the token is null or empty.
        return !TextUtils.isEmpty( token );
    }

    public String getToken() {
        return token;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public SocialUserInfo( Parcel in ) {
        // Read order matches writeToParcel. Type and id use plain strings, while token uses the
        // nullable helpers because it may never have been set.
        socialType = in.readString();
        socialId = in.readString();
        token = ParcelUtils.readNullableString( in );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeString( socialType );
        dest.writeString( socialId );
        ParcelUtils.writeNullableString( token, dest );
    }
}
