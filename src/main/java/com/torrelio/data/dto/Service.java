/*
 * Describes one service in the Services table, including its category, region, provider and min
 * and max values. Its parameters collection and threshold configuration are plain fields rather
 * than columns, so they are null after loading until other code fills them. toString prints most
 * columns through Guava's MoreObjects helper.
 */
package com.torrelio.data.dto;

import com.google.common.base.MoreObjects;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "Services")
public class Service {

    @Override
    public String toString() {
        // iconUrl, the two amountRegexp fields, parameters and thresholdPayment are left out of
        // the text.
        MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
        helper.add("id", id);
        helper.add("order", order);
        helper.add("topOrder", topOrder);
        helper.add("cat", cat);
        helper.add("name", name);
        helper.add("desc", desc);
        helper.add("region", region);
        helper.add("min", min);
        helper.add("max", max);
        helper.add("note", note);
        helper.add("provider", provider);
        helper.add("quiz", quiz);
        helper.add("pic", pic);
        helper.add("updateDate", updateDate);
        helper.add("icon", icon);
        helper.add("affiliation", affiliation);
        helper.add("allowSourceMelnelin", allowSourceMelnelin);
        helper.add("keywords", keywords);
        helper.add("multiStep", multiStep);
        return helper.toString();
    }

    @DatabaseField(columnName = "id", id = true)
    public long id;

    @DatabaseField
    public long order;

    @DatabaseField
    public int topOrder;

    @DatabaseField(columnName = "cat")
    public long cat;

    @DatabaseField
    public long region;

    @DatabaseField
    public long min;

    @DatabaseField
    public long max;

    @DatabaseField
    public String keywords;

    @DatabaseField
    public String note;

    @DatabaseField
    public String name;

    @DatabaseField
    public String desc;

    @DatabaseField(columnName = "provider")
    public long provider;

    @DatabaseField
    public boolean quiz;

    @DatabaseField
    public String pic;

    @DatabaseField
    public String updateDate;

    @DatabaseField
    public String icon;

    @DatabaseField
    public String iconUrl;

    @DatabaseField
    public long affiliation;

    @DatabaseField
    public boolean allowSourceMelnelin;

    @DatabaseField
    public String amountRegexp;

    @DatabaseField
    public String amountRegexpErrorKey;

    /**
     * defaultValue 0 makes the column false when an insert does not supply it.
     */
    @DatabaseField(defaultValue = "0")
    public boolean multiStep;

    /**
     * Not persisted; it holds ServiceParameter objects, or subclass objects, that other code
     * attaches.
     */
    public Collection<ServiceParameter> parameters;

    public ThresholdPaymentConfiguration thresholdPayment;

}
