/*
 * Turns an integer id into a relation state by matching it against each constant's ordinal,
 * falling back to NOT_CONNECTED for ids that match none.
 */
package com.torrelio.data.model;

public enum RelationStatus {
	NOT_CONNECTED,
	REQUEST_SENT,
	CONNECTED,
	REQUEST_RECEIVED;

    public static RelationStatus valueOf(int id) {
        for (RelationStatus status : values()) {
            if (id == status.ordinal()) {
                return status;
            }
        }

        return NOT_CONNECTED;
    }
}
