/*
 * Maps the short codes in debt-check JSON to debt states, each with a string resource for its
 * display text.
 */
package com.torrelio.data.model;

import com.torrelio.R;

public enum UnicomCheckDebtValue {

    NEW( "0", R.string.unicom_check_debt_value_new ),
    NO_INFO( "X", R.string.unicom_check_debt_value_no_info ),
    WITHOUT_DELAY( "1", R.string.unicom_check_debt_value_without_delay ),
    DELAY_1_29( "A", R.string.unicom_check_debt_value_delay_1_29 ),
    DELAY_30_59( "2", R.string.unicom_check_debt_value_delay_30_59 ),
    DELAY_60_89( "3", R.string.unicom_check_debt_value_delay_60_89 ),
    DELAY_90_119( "4", R.string.unicom_check_debt_value_delay_90_119 ),
    DELAY_120( "5", R.string.unicom_check_debt_value_120 ),
    REGULAR( "7", R.string.unicom_check_debt_value_regular ),
    PLEDGE( "8", R.string.unicom_check_debt_value_pledge ),
    HOPELESS( "9", R.string.unicom_check_debt_value_hopeless ),
    UNKNOWN( "", R.string.unicom_check_debt_value_unknown );

    /**
     * The code as it appears in JSON; UNKNOWN's is "".
     */
    private final String mJsonValue;

    private final int mTextId;

    /**
     * A case-insensitive scan in declaration order that returns the first match. Example: "a"
     * gives DELAY_1_29. Null or an unlisted code gives UNKNOWN, and "" matches UNKNOWN's own code.
     */
    public static UnicomCheckDebtValue lookup(String jsonValue ) {
        for (UnicomCheckDebtValue value : values()) {
            if ( value.mJsonValue.equalsIgnoreCase( jsonValue ) ) {
                return value;
            }
        }
        return UNKNOWN;
    }

    UnicomCheckDebtValue( String jsonValue, int textId ) {
        mJsonValue = jsonValue;
        mTextId = textId;
    }

    public int getTextId() {
        return this.mTextId;
    }
}
