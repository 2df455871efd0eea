package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One filled field of a saved user payment. The payment reads its parameters in dbId order.
 */
@DatabaseTable(tableName = "UserPaymentParameters")
public class UserPaymentParameter {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField(foreign = true, index = true)
    public UserPayment userPayment;

    @DatabaseField
    public String note;

    @DatabaseField
    public String type;

    @DatabaseField
    public String name;

    @DatabaseField
    public String value;
}
