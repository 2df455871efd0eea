/*
 * Parcelable settings for a report page: grouping state, page id, cursor, time range, sort order
 * and start date string. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so the two must change together. The time getters substitute defaults
 * when the stored value is zero or negative.
 */
package com.torrelio.ui.reports.v_2_1;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import melnelin.DateLimitUtils;
import melnelin.PageConfigurationCreator;
import melnelin.ParcelUtils;

public class PageConfiguration implements Parcelable {
    private State state = State.ALL;
    private long pageId = 0;
    private String cursor = "";
    private long startTime = 0;
    private long endTime = 0;
    private boolean ascending = true;
    private String startDate = "";

    public static final Parcelable.Creator<PageConfiguration> CREATOR = new PageConfigurationCreator();

    public PageConfiguration() {}

    /**
     * Field order here mirrors writeToParcel; moving one read would shift every later field, for
     * example reading pageId bytes as the cursor.
     */
    public PageConfiguration(Parcel parcel) {
        state = ParcelUtils.readEnum(State.class, parcel);
        pageId = parcel.readLong();
        cursor = ParcelUtils.readNullableString(parcel);
        startTime = parcel.readLong();
        endTime = parcel.readLong();
        ascending = ParcelUtils.readFlag(parcel);
        startDate = ParcelUtils.readNullableString(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int arg1) {
        ParcelUtils.writeEnum(state, dest);
        dest.writeLong(pageId);
        ParcelUtils.writeNullableString(cursor, dest);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        ParcelUtils.writeFlag(ascending, dest);
        ParcelUtils.writeNullableString(startDate, dest);
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public long getPageId() {
        return pageId;
    }

    public void setPageId(long pageId) {
        this.pageId = pageId;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public long getStartTime() {
        // A zero or negative stored value falls back to a timestamp derived from the start date
        // string, so the default 0 never reaches callers.
        return startTime <= 0 ? DateLimitUtils.getTimestampForCard(getStartDate()) : startTime;
    }

    public void setStartTime(long timestamp) {
        this.startTime = timestamp;
    }

    public long getEndTime() {
        // A zero or negative end means "now", computed on every call, so two calls can return
        // different values.
        return endTime <= 0 ? System.currentTimeMillis() : endTime;
    }

    public void setEndTime(long timestamp) {
        this.endTime = timestamp;
    }

    public boolean isAscending() {
        return ascending;
    }

    public void setAscending(boolean ascending) {
        this.ascending = ascending;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public boolean hasStartDate() {
        // False for both null and the empty default string.
        return !TextUtils.isEmpty(startDate);
    }

    /**
     * RangeFragment shows ALL through ReportsAdapter, and any other state through
     * ReportExpandableAdapter.
     */
    public enum State {
        ALL, BY_GROUP
    }
}
