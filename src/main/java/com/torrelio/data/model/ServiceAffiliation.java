package com.torrelio.data.model;

/**
 * Service group names as the catalog sends them. Each known name stands for one bit of
 * ServiceInfo's affiliation flags; UNKNOWN adds no bit.
 */
public enum ServiceAffiliation {
    CASHOUT(1L),
    TOP(1L << 1),
    NEED_IDENTITY(1L << 2),
    HIDE_IN_MAIN(1L << 3),
    UNKNOWN(0L);

    private final long value;

    ServiceAffiliation(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
