/*
 * ORMLite row of the Landings table, keyed by an id the caller supplies. It holds a type, a uri
 * path, title and text, an image url, HTML content, a button label and display colours stored as
 * ints.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "Landings")
public class Landing {
    @DatabaseField(id = true)
    public long id;

    @DatabaseField
    public String type;

    @DatabaseField
    public String uriPath;

    @DatabaseField
    public String title;

    @DatabaseField
    public String text;

    @DatabaseField
    public int textColor;

    @DatabaseField
    public String imageUrl;

    @DatabaseField
    public int titleColor;

    @DatabaseField
    public int backgroundColor;

    @DatabaseField
    public String buttonTitle;

    @DatabaseField
    public int buttonTitleColor;

    @DatabaseField
    public int buttonColor;

    @DatabaseField
    public String html;
}
