/*
 * Name and value pair stored against a service and found through the indexed serviceId column;
 * dbId is generated by the database on insert.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "MultiStepSrvNameValue")
public class MultiStepSrvNameValue {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField(columnName = "serviceId", index = true)
    public long serviceId;

    @DatabaseField
    public String name;
    @DatabaseField
    public String value;

}
