/*
 * Lists check states, each paired with a string resource for its label and a color resource for
 * display. UNKNOWN carries zero for both.
 */
package com.torrelio.data.model;

import com.torrelio.R;

public enum UnicomCheckState {
    UNKNOWN(0, 0),
    /**
     * UNICOM_IN_PROGRESS and ACCEPTED use the same label and color, so they look identical on
     * screen.
     */
    UNICOM_IN_PROGRESS(R.string.unicom_status_in_progress, R.color.roboto_gray),
    ACCEPTED(R.string.unicom_status_in_progress, R.color.roboto_gray),
    COMPLETED(R.string.unicom_status_completed, R.color.main_green),
    NOT_PAID(R.string.unicom_status_not_paid, R.color.type_red_color),
    FAILED(R.string.unicom_status_failed, R.color.type_red_color),
    ;

    private int mTextId;
    private int mColorId;

    UnicomCheckState(int textId, int colorId){
        mTextId = textId;
        mColorId = colorId;
    }

    public int getTextId() {
        return mTextId;
    }

    public int getColorId() {
        return mColorId;
    }
}
