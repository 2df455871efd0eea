/*
 * Immutable snapshot of one multi-step service check, taken from its transfer object. It keeps the
 * service, the transaction, the state, the step number and the final-step mark.
 */
package com.torrelio.data.model;

import com.torrelio.data.dto.MultiStepSrvShortCheck;

import melnelin.ParcelUtils;

public class MultiStepSrvShortCheckInfo {
    public enum State {
        NEW,
        PROVIDER_ANSWER_WAITING,
        STEP_READY,
        REJECTED_BY_PROVIDER,
        UNKNOWN
    }

    private final long serviceId;
    private final long transactionId;
    private final State checkState;
    private final boolean finalStep;
    private final int step;

    public MultiStepSrvShortCheckInfo(MultiStepSrvShortCheck data) {
        serviceId = data.serviceId;
	    transactionId = data.transactionId;
        // Parses the state text into State, passing UNKNOWN as the default for text that matches
        // no constant.
        checkState = ParcelUtils.parseEnum(State.class, data.state, State.UNKNOWN);
        finalStep = data.finalStep;
        step = data.step;
    }

    public long getServiceId() {
        return serviceId;
    }

    public State getCheckState() {
        return checkState;
    }

    public boolean isFinalStep() {
        return finalStep;
    }

    public int getStep() {
        return step;
    }
}
