package com.torrelio.ui.common;

/**
 * Declared in run order: local load, then server update, then a second local load.
 */
public enum DataGetHelper$DataLoadingState {
    LOCAL_DATA_NOT_REQUESTED,
    LOCAL_DATA_REQUESTED,
    LOCAL_DATA_LOADED,
    UPDATE_FROM_SERVER_NOT_STARTED,
    UPDATE_FROM_SERVER_STARTED,
    UPDATE_FROM_SERVER_FINISHED,
    NEW_LOCAL_DATA_REQUESTED,
    NEW_LOCAL_DATA_LOADED
}
