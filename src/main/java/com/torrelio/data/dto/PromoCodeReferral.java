/*
 * Referral coupon and invitation texts in a table whose key starts at 1 in every new instance.
 * With no setter for id, all instances map to the same row.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PromoCodeReferral")
public class PromoCodeReferral {

    @DatabaseField(id = true)
    private long id = 1;

    @DatabaseField
    public String coupon;

    @DatabaseField
    public String invitation;

    @DatabaseField
    public String invitationSubject;

    @DatabaseField(columnName = "disabled")
    public boolean disabled;

}
