package com.torrelio.ui.common;

/**
 * Chooses which phases advanceState runs. SEND_REQUEST_IF_NOT_EXISTS asks the server only when
 * local data is empty.
 */
public enum DataGetHelper$DataGetType {
    ONLY_LOAD_FROM_DB,
    LOAD_FROM_DB_AND_SEND_REQUEST,
    ONLY_SEND_REQUEST,
    SEND_REQUEST_IF_NOT_EXISTS
}
