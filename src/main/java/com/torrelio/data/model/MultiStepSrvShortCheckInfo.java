package com.torrelio.data.model;

import com.torrelio.data.dto.MultiStepSrvShortCheck;

import melnelin.ParcelUtils;

/**
 * Immutable summary of one multi-step check, copied from the transport object.
 */
public class MultiStepSrvShortCheckInfo {
    private final long serviceId;
    private final long transactionId;
    private final MultiStepSrvShortCheckInfoState checkState;
    private final boolean finalStep;
    private final int step;

    public MultiStepSrvShortCheckInfo(MultiStepSrvShortCheck data) {
        serviceId = data.serviceId;
	    transactionId = data.transactionId;
        // Passes UNKNOWN as the fallback for a state value that names no constant.
        checkState = ParcelUtils.parseEnum(MultiStepSrvShortCheckInfoState.class, data.state, MultiStepSrvShortCheckInfoState.UNKNOWN);
        finalStep = data.finalStep;
        step = data.step;
    }

    public long getServiceId() {
        return serviceId;
    }

    public MultiStepSrvShortCheckInfoState getCheckState() {
        return checkState;
    }

    public boolean isFinalStep() {
        return finalStep;
    }

    public int getStep() {
        return step;
    }
}
