/*
 * Stores one bonus entry in the MdmBonusPlus table, exposing its order through Ordered and its
 * icon string as the text of TextSource.
 */
package com.torrelio.data.dto;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import melnelin.ImageUtils;
import melnelin.Ordered;
import melnelin.TextSource;

@DatabaseTable(tableName = "MdmBonusPlus")
public class MdmBonusPlus implements Ordered, TextSource {

    @DatabaseField(id = true)
    private long id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String icon;
    @DatabaseField
    private String iconUrl;
    @DatabaseField
    private int order;

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(icon);
    }

    @Override
    public String getText() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        // The address passes through ImageUtils.addSizeParams with 150 and 150 before it is
        // stored, so getIconUrl returns the adjusted value rather than the argument.
        this.iconUrl = ImageUtils.addSizeParams(iconUrl, 150, 150);
    }
}
