/*
 * One promo achievement row with display texts, group details, progress and flags. dbId is
 * generated on insert, so the schema does not make achievementId unique.
 */
package com.torrelio.data.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "PromoCodeAchievement")
public class PromoCodeAchievement {

    @DatabaseField(generatedId = true)
    public long dbId;

    @DatabaseField
    public long achievementId;

    @DatabaseField(columnName = "order")
    public int order;

    @DatabaseField
    public String icon;

    @DatabaseField
    public String title;

    @DatabaseField
    public String descr;

    @DatabaseField
    public String uri;

    @DatabaseField
    public String group;

    @DatabaseField
    public String groupDescr;

    @DatabaseField
    public String groupAmount;

    @DatabaseField
    public int target;

    @DatabaseField
    public String date;

    /**
     * A numeric column kept alongside the text date field.
     */
    @DatabaseField(columnName = "dateTimestamp")
    public long dateTimestamp;

    @DatabaseField
    public String amount;

    @DatabaseField
    public String amountDescr;

    @DatabaseField
    public String activatedIds;

    @DatabaseField
    public int progress;

    /**
     * The Java field isFinished maps to the column finished, so raw queries must use the column
     * name; isActivated and activated follow the same pattern.
     */
    @DatabaseField(columnName = "finished")
    public boolean isFinished;

    @DatabaseField(columnName = "activated")
    public boolean isActivated;

    @DatabaseField
    public String total;

    @DatabaseField
    public String postText;

    @DatabaseField
    public String type;

    @DatabaseField
    public long resendId;

}
