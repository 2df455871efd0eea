/*
 * ORMLite row holding one check's personal and credit fields, keyed by a caller-supplied id rather
 * than a generated one; toString builds its text with Guava's MoreObjects.toStringHelper.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "UnicomCheck")
public class UnicomCheck {

    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String lastName;

    @DatabaseField
    public String firstName;

    @DatabaseField
    public String middleName;

    @DatabaseField
    public String sex;

    /**
     * Dates here and in passportDate and birthDay are kept as plain strings, so their format is
     * whatever the writer stores and no date parsing happens in this class.
     */
    @DatabaseField
    public String created;

    @DatabaseField
    public long cityId;

    /**
     * A plain long column, not a foreign field, so loading this row never loads a related record.
     */
    @DatabaseField
    public long checkExtendedId;

    @DatabaseField
    public String creditType;

    @DatabaseField
    public String income;

    @DatabaseField
    public String passport;

    @DatabaseField
    public String passportDate;

    @DatabaseField
    public String state;

    @DatabaseField
    public String birthDay;

    @DatabaseField
    public String allFields;

    @Override
    public String toString() {
        // Lists every field, including the passport and name values.
        return MoreObjects.toStringHelper(this)
                .add("id", id)
                .add("lastName", lastName)
                .add("firstName", firstName)
                .add("middleName", middleName)
                .add("sex", sex)
                .add("created", created)
                .add("cityId", cityId)
                .add("checkExtendedId", checkExtendedId)
                .add("creditType", creditType)
                .add("income", income)
                .add("passport", passport)
                .add("passportDate", passportDate)
                .add("state", state)
                .add("birthDay", birthDay)
                .add("allFields", allFields)
                .toString();
    }

}
