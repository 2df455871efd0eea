/*
 * Result of checking a multi-step service order: an OperationResult extended with a check state, a
 * flag and an info text. The success test also accepts the parameters-needed and not-found-data
 * codes. The parcel format appends state, flag and info after the base fields, in the same order
 * in both directions.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.protocol.ResponseCode;

import melnelin.MultiStepSrvCheckResultCreator;
import melnelin.ParcelUtils;

public class MultiStepSrvCheckResult extends OperationResult {
    public static final Parcelable.Creator<MultiStepSrvCheckResult> CREATOR
            = new MultiStepSrvCheckResultCreator();

    private MultiStepSrvShortCheckInfo.State state;
    private boolean flag;
    private String info;

    public MultiStepSrvCheckResult(OperationResult copy) {
        super(copy);
        // A copied result starts in the UNKNOWN state, with the flag false and no info until the
        // setters are called.
        setState(MultiStepSrvShortCheckInfo.State.UNKNOWN);
    }

    public void setState(MultiStepSrvShortCheckInfo.State state) {
        this.state = state;
    }

    public MultiStepSrvShortCheckInfo.State getState() {
        return state;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }

    public MultiStepSrvCheckResult(Parcel in) {
        super(in);
        state = ParcelUtils.readEnum(MultiStepSrvShortCheckInfo.State.class, in);
        flag = ParcelUtils.readFlag(in);
        info = ParcelUtils.readNullableString(in);
    }

    @Override
    public boolean isOk() {
        // For example, a raw code equal to MultiStepSrvParametersNeeded's code makes this true
        // even though the base response code is not Ok.
        return super.isOk() || isParametersNeeded() || isNotFoundData();
    }

    public boolean isParametersNeeded() {
        return getCode2() == ResponseCode.MultiStepSrvParametersNeeded.getCode();
    }

    public boolean isNotFoundData() {
        return getCode2() == ResponseCode.MultiStepSrvNotFoundData.getCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ParcelUtils.writeEnum(state, dest);
        ParcelUtils.writeFlag(flag, dest);
        ParcelUtils.writeNullableString(info, dest);
    }
}
