/*
 * ORMLite row of the Logs table holding only fields: a generated dbId, a tag, a message, nullable
 * exception text, time both as a long and as a string, and an int level.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Logs")
public class Logger {
    @DatabaseField(generatedId=true)
    public long dbId;

    @DatabaseField
    public String tag;

    @DatabaseField
    public String message;

    @DatabaseField(canBeNull = true)
    public String exception;

    @DatabaseField
    public long time;

    @DatabaseField
    public String stime;

    @DatabaseField
    public int level;
}
