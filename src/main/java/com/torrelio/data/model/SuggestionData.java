/*
 * A public, directly mutated holder for one suggestion: title, description and a map of string
 * extras. It is parceled in that order through ParcelUtils helpers.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

import melnelin.ParcelUtils;
import melnelin.SuggestionDataCreator;

/**
 * Container for suggestion data
 */
public class SuggestionData implements Parcelable {

    public static final Creator<SuggestionData> CREATOR = new SuggestionDataCreator();

    public String title;

    public String description;

    /**
     * Extra key/value pairs that belong to the suggestion.
     */
    public Map<String, String> extras;

    /**
     * Empty constructor; callers assign the public fields directly.
     */
    public SuggestionData() {}

    public SuggestionData( Parcel in ) {
        // Read order must match writeToParcel: title, description, then extras.
        title = ParcelUtils.readNullableString( in );
        description = ParcelUtils.readNullableString( in );
        extras = ParcelUtils.readStringMap( in );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        ParcelUtils.writeNullableString( title, dest );
        ParcelUtils.writeNullableString( description, dest );
        ParcelUtils.writeStringMap( extras, dest );
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
