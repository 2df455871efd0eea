/*
 * One news item in the News table, keyed by an entryId supplied by the data, with a timestamp, a
 * title and short and full body texts.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "News")
public class News {

    @DatabaseField(id = true, columnName = "entryId")
    public long entryId;

    @DatabaseField(columnName = "timestamp")
    public long timestamp;

    @DatabaseField
    public String newsTitle;

    @DatabaseField
    public String newsSmallBody;

    @DatabaseField
    public String newsFullBody;

}
