/*
 * An OperationResult of type License that also carries a list of license strings. The list is set
 * after construction and travels after the base fields in the parcel.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.request.RequestType;

import java.util.ArrayList;
import java.util.List;

import melnelin.LicenseOperationResultCreator;

public class LicenseOperationResult extends OperationResult {

    public static final Parcelable.Creator<LicenseOperationResult> CREATOR = new LicenseOperationResultCreator();

	private List<String> licenses;

    public LicenseOperationResult(Parcel source, LicenseOperationResultCreator creator){
        this(source);
    }

	/**
	 * Fixes the request type to License; the list stays null until setLicenses is called.
	 */
	public LicenseOperationResult() {
		super(RequestType.License);
	}

    public void setLicenses(List<String> licenses) {
        this.licenses = licenses;
    }

    public List<String> getLicenses() {
        return licenses;
    }

    private LicenseOperationResult(Parcel parcel) {
        super(parcel);
        // readStringList fills an existing list, so a fresh ArrayList is created first, and an
        // unparceled result therefore always has a non-null list.
        licenses = new ArrayList<String>();
        parcel.readStringList(licenses);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written after the base fields, which is the position the Parcel constructor reads it
        // from.
        dest.writeStringList(licenses);
    }
}
