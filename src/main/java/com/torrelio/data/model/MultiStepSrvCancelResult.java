/*
 * Result of cancelling a multi-step service order. It also counts as successful when the raw code
 * equals the order-not-found code, and that test uses the stored code rather than the looked-up
 * response code.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.protocol.ResponseCode;

import melnelin.MultiStepSrvCancelResultCreator;

public class MultiStepSrvCancelResult extends OperationResult {
    public static final Parcelable.Creator<MultiStepSrvCancelResult> CREATOR = new MultiStepSrvCancelResultCreator();

    public MultiStepSrvCancelResult(OperationResult copy) {
        super(copy);
    }

    public MultiStepSrvCancelResult(Parcel in) {
        super(in);
    }

    @Override
    public boolean isOk() {
        return super.isOk() || getCode2() == ResponseCode.MultiStepSrvMultiStepOrderNotFound.getCode();
    }
}
