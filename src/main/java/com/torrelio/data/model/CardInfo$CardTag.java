package com.torrelio.data.model;

/**
 * Parsed by constant name from strings and parcels, so renaming a constant changes parsing.
 */
public enum CardInfo$CardTag {
        PRIVAT_ORDER,
        PRIVAT,
        GATELINE,
        UNKNOWN
    }
