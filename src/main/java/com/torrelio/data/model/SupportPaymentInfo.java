/*
 * Pairs an operation report with the support details of that payment. Either part may be null, and
 * they are parceled in order, report then extra, through the nullable helpers.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.ParcelUtils;
import melnelin.SupportPaymentInfoCreator;

public class SupportPaymentInfo implements Parcelable {

    public static final Parcelable.Creator<SupportPaymentInfo> CREATOR = new SupportPaymentInfoCreator();

    private UserOperationReportInfo report;

    private SupportPaymentExtraInfo extra;

    public SupportPaymentInfo( UserOperationReportInfo reportInfo, SupportPaymentExtraInfo supportPaymentExtraInfo ) {
        report = reportInfo;
        extra = supportPaymentExtraInfo;
    }

    public UserOperationReportInfo getReport() {
        return report;
    }

    public SupportPaymentExtraInfo getExtra() {
        return extra;
    }

    public SupportPaymentInfo( Parcel parcel ) {
        // Each part is read with its own class's loader, in the same order writeToParcel writes
        // them.
        report = ( UserOperationReportInfo )ParcelUtils.readNullableParcelable( parcel, UserOperationReportInfo.class.getClassLoader() );
        extra = ( SupportPaymentExtraInfo )ParcelUtils.readNullableParcelable( parcel, SupportPaymentExtraInfo.class.getClassLoader() );
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        ParcelUtils.writeNullableParcelable( report, dest, flags );
        ParcelUtils.writeNullableParcelable( extra, dest, flags );
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
