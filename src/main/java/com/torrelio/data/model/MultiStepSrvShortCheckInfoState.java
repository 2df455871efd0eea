package com.torrelio.data.model;

public enum MultiStepSrvShortCheckInfoState {
    NEW,
    PROVIDER_ANSWER_WAITING,
    STEP_READY,
    REJECTED_BY_PROVIDER,
    /**
     * UNKNOWN is the fallback state, both for unparsed server values and for a freshly copied
     * check result.
     */
    UNKNOWN
}
