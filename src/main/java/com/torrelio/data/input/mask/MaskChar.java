/*
 * Describes an input mask one character at a time. 'd' accepts a digit, 's' a letter and '*' any
 * character. Every other character becomes a TEMPLATE slot that no typed character passes. from
 * maps one mask character, createMaskCharList maps a whole mask string, and pass tests a typed
 * character against a slot.
 */
package com.torrelio.data.input.mask;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public  enum MaskChar {
    DIGIT('d') {
        @Override
        public boolean pass(char c) {
            return Character.isDigit(c);
        }
    },

    LETTER('s') {
        @Override
        public boolean pass(char c) {
            return Character.isLetter(c);
        }
    },

    ALL('*') {
        @Override
        public boolean pass(char c) {
            return true;
        }
    },

    TEMPLATE('\0') {
        @Override
        public boolean pass(char c) {
            return false;
        }
    };

    public abstract boolean pass(char c);

    private char mMaskChar;

    MaskChar(char maskChar) {
        mMaskChar = maskChar;
    }

    public boolean same(char c) {
        return mMaskChar == c;
    }

    /**
     * Characters that match no constant fall back to TEMPLATE, so "+d(dd)" yields TEMPLATE, DIGIT,
     * TEMPLATE, DIGIT, DIGIT, TEMPLATE.
     */
    public static MaskChar from(char c){
        for (MaskChar m : values()) {
            if (m.mMaskChar == c) {
                return m;
            }
        }
        return TEMPLATE;
    }

    /**
     * A null or empty mask gives an empty list rather than null.
     */
    public static List<MaskChar> createMaskCharList(String maskString){
        List<MaskChar> maskCharList = new ArrayList<MaskChar>();
        if (!TextUtils.isEmpty(maskString)){
            maskCharList = new ArrayList<MaskChar>();
            for (int i = 0; i < maskString.length(); i++) {
                maskCharList.add(MaskChar.from(maskString.charAt(i)));
            }
        }
        return maskCharList;

    }

    @Override
    public String toString() {
        return String.valueOf(mMaskChar);
    }
}
