/*
 * Merchant category row with a title and a color, plus a shared INCOME_CATEGORY constant built in
 * code rather than read from the table.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.torrelio.R;

import melnelin.UiUtils;

@DatabaseTable(tableName = "MdmMerchantCategory")
public class MdmMerchantCategory {

    public static final MdmMerchantCategory INCOME_CATEGORY;

    static {
        // Built once when the class initializes, with id -1, a title from the
        // reports_export_income_category string via UiUtils, and color left null.
        INCOME_CATEGORY = new MdmMerchantCategory();
        INCOME_CATEGORY.id = -1;
        INCOME_CATEGORY.title = UiUtils.getString(R.string.reports_export_income_category);
    }

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String title;

    @DatabaseField
    public String color;

}
