/*
 * Stores a numeric start and end tied to a prefix and a code. prefix, start and end are each
 * indexed so lookups by those columns stay fast.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "OperatorCodeRange")
public class OperatorCodeRange {

    /**
     * Generated on insert, so the schema lets several rows share the same prefix, start and end.
     */
    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField(columnName = "prefix", index = true)
    public long prefix;

    @DatabaseField(columnName = "start", index = true)
    public long start;

    @DatabaseField(columnName = "end", index = true)
    public long end;

    @DatabaseField
    public long code;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Lists every column with dbId first, for example OperatorCodeRange [dbId=1, prefix=7,
        // start=0, end=9, code=2].
        builder.append("OperatorCodeRange [dbId=").append(dbId).append(", prefix=").append(prefix)
                .append(", start=").append(start).append(", end=").append(end)
                .append(", code=").append(code).append("]");
        return builder.toString();
    }


}
