/*
 * Carries an operation result plus a redirect url and a string-to-string parameter map, and writes
 * them to and reads them from an Android Parcel.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

import melnelin.RedirectResultCreator;

public class RedirectResult extends OperationResult {

    public final static Parcelable.Creator<RedirectResult> CREATOR = new RedirectResultCreator();

    public String url;
    public Map<String, String> parameters;


    /**
     * Url stays null and the map starts empty; callers fill both.
     */
    public RedirectResult(OperationResult result) {
        super(result);
        parameters = new HashMap<String, String>();
    }

    public RedirectResult(Parcel in) {
        super(in);
        url = in.readString();
        int paramCount = in.readInt();
        parameters = new HashMap<String, String>();
        for (int i = 0; i < paramCount; i++) {
            parameters.put(in.readString(), in.readString());
        }
    }

    /**
     * Layout after the superclass data is the url, then the entry count, then a key and a value
     * per entry; the Parcel constructor reads in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(url);
        parcel.writeInt(parameters.size());
        for (Map.Entry<String, String> entry: parameters.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeString(entry.getValue());
        }
    }

}
