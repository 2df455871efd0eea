/*
 * ORMLite row of the InAppAd table with private fields exposed through getters and setters. It
 * holds colours as ints, title and description texts, an activity string, a closable flag and an
 * icon url. setIconUrl is the only setter that changes its input: it passes the url through
 * ImageUtils.addDefaultSizeParams before storing it.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.ImageUtils;

@DatabaseTable(tableName = "InAppAd")
public class InAppAd {
    /**
     * Primary key supplied by the caller; it is not generated.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private int backgroundColor;

    @DatabaseField
    private int titleColor;

    @DatabaseField
    private int descriptionColor;

    @DatabaseField
    private String title;

    @DatabaseField
    private String description;

    @DatabaseField
    private String activity;

    @DatabaseField
    private boolean closable;

    @DatabaseField
    private String iconUrl;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getDescriptionColor() {
        return descriptionColor;
    }

    public void setDescriptionColor(int descriptionColor) {
        this.descriptionColor = descriptionColor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public boolean isClosable() {
        return closable;
    }

    public void setClosable(boolean closable) {
        this.closable = closable;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Only values set through this method get the default size parameters; ORMLite fills fields
     * directly unless told to use getters and setters, so a url loaded from the table is returned
     * exactly as it was stored.
     */
    public void setIconUrl(String iconUrl) {
        this.iconUrl = ImageUtils.addDefaultSizeParams(iconUrl);
    }
}
