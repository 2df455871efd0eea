/*
 * Maps each kind of result row (title, info or delimiter) to the layout resource that
 * CheckResultFragment inflates for a row of that kind.
 */
package com.torrelio.ui.unicom.bankcheck.check;

import com.torrelio.R;

public enum CheckResultField$CheckResultFieldType {
    Title(R.layout.list_row_unicom_result_title),
    Info(R.layout.list_row_unicom_result_info),
    Delimiter(R.layout.list_row_unicom_result_delim);

    private int mLayoutId;

    CheckResultField$CheckResultFieldType(int layoutId) {
        mLayoutId = layoutId;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

}
