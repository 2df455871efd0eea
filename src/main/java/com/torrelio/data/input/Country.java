/*
 * Gives per-country phone number settings: the dialing code, the number of national digits, and
 * optional display masks with and without the code. The code length is derived from the code
 * string. The masked length is the mask's length minus one when a mask exists, and the digit count
 * otherwise. Russia and Kazakhstan share the code "7", so the code alone does not tell them apart.
 */
package com.torrelio.data.input;

public enum Country {
    Unknown("", 18),
    Russia("7", 10, "-(ddd) ddd-dd-dd", "-+d (ddd) ddd-dd-dd"),
    Uzbekistan("998", 9),
    Ukraine("380", 9),
    Turkmenistan("993", 8),
    Tajikistan("992", 9),
    Moldova("373", 8),
    Kyrgyzstan("996", 9),
    Kazakhstan("7", 10),
    Belarus("375", 9),
    Azerbaijan("994", 9),
    Armenia("374", 8);;

    private final String code;
    private final int lengthNumber;
    private final int lengthCode;
    private final int lengthMaskedNumber;
    private final String maskNumber;
    private final String maskNumberWithCode;

    Country(final String code, final int lengthNumber) {
        this(code, lengthNumber, null, null);
    }

    Country(final String code, final int lengthNumber, final String maskNumber,
            final String maskNumberWithCode) {
        this.code = code;
        this.maskNumber = maskNumber;
        this.maskNumberWithCode = maskNumberWithCode;
        this.lengthNumber = lengthNumber;
        this.lengthCode = code.length();
        // For example, Russia's mask "-(ddd) ddd-dd-dd" has 16 characters, which gives 15.
        // Countries without a mask use lengthNumber.
        this.lengthMaskedNumber = this.maskNumber == null ? lengthNumber : (this.maskNumber.length() - 1);
    }

    public String getCode() {
        return code;
    }

    public int getLengthNumber() {
        return lengthNumber;
    }

    public int getLengthCode() {
        return lengthCode;
    }

    public int getFullRawLength() {
        // For example, Russia gives 1 + 10 = 11 and Unknown gives 0 + 18 = 18.
        return lengthCode + lengthNumber;
    }

    public String getMaskNumber() {
        return maskNumber;
    }

    public String getMaskNumberWithCode() {
        return maskNumberWithCode;
    }

    public int getLengthMaskedNumber() {
        return lengthMaskedNumber;
    }
}
