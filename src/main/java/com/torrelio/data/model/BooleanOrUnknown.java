package com.torrelio.data.model;

/**
 * UNKNOWN keeps an undetermined answer apart from an explicit NO.
 */
public enum BooleanOrUnknown{
    YES,
    NO,
    UNKNOWN;
}
