/*
 * Holds one discount offer as a row of the MasterCardDiscount table and as a Parcelable, so it can
 * pass between Android components. ORMLite maps the annotated fields to columns. The Parcel
 * constructor and writeToParcel move the same fourteen persisted values in one fixed order, so the
 * two must change together. Image addresses are derived on request from the stored iconUrl and
 * backUrl by passing fixed pixel sizes to ImageUtils. The medium background address is kept in a
 * field that is neither persisted nor parcelled, and setBackUrl clears it.
 */
package com.torrelio.data.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

import melnelin.ImageUtils;
import melnelin.MasterCardDiscountCreator;
import melnelin.Ordered;
import melnelin.ParcelUtils;

@DatabaseTable(tableName = "MasterCardDiscount")
public class MasterCardDiscount implements Parcelable, Ordered {
    /**
     * Android looks up this static field by the name CREATOR when it rebuilds instances from a
     * Parcel.
     */
    public final static Parcelable.Creator<MasterCardDiscount> CREATOR = new MasterCardDiscountCreator();

    /**
     * id = true makes this the primary key, supplied by the data rather than generated by the
     * database.
     */
    @DatabaseField(id = true)
    private long id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    /**
     * Returned through Ordered.getOrder, so code that works with Ordered can sort discounts by it.
     */
    @DatabaseField
    private int order;

    @DatabaseField
    private String icon;

    @DatabaseField
    private String iconUrl;

    @DatabaseField
    private String backUrl;

    // Lazily computed medium-size background URL
    private String backUrlCache;

    @DatabaseField
    private int backDefaultColor;

    @DatabaseField
    private String site;

    @DatabaseField
    private String discount;

    /**
     * DataType.DATE makes ORMLite store the Date in the startDate column; the parcel helpers also
     * allow it to stay null.
     */
    @DatabaseField(columnName = "startDate", dataType = DataType.DATE)
    private Date startDate;

    @DatabaseField(columnName = "endDate", dataType = DataType.DATE)
    private Date endDate;

    @DatabaseField
    private int groupOrder;

    @DatabaseField
    private String groupTitle;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from the table.
     */
    public MasterCardDiscount() {
        // Empty default constructor
    }

    /**
     * Reads values in exactly the order writeToParcel writes them: the long id, then strings, ints
     * and dates interleaved. Moving, adding or dropping one read on either side shifts every later
     * value into the wrong field. backUrlCache is not read, so it starts null and getMediumBackUrl
     * rebuilds it.
     */
    public MasterCardDiscount(Parcel parcel) {
        this.id = parcel.readLong();
        this.name = ParcelUtils.readNullableString(parcel);
        this.description = ParcelUtils.readNullableString(parcel);
        this.order = parcel.readInt();
        this.icon = ParcelUtils.readNullableString(parcel);
        this.iconUrl = ParcelUtils.readNullableString(parcel);
        this.backUrl = ParcelUtils.readNullableString(parcel);
        this.backDefaultColor = parcel.readInt();
        this.site = ParcelUtils.readNullableString(parcel);
        this.discount = ParcelUtils.readNullableString(parcel);
        this.startDate = ParcelUtils.readNullableDate(parcel);
        this.endDate = ParcelUtils.readNullableDate(parcel);
        this.groupOrder = parcel.readInt();
        this.groupTitle = ParcelUtils.readNullableString(parcel);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the layout the Parcel constructor reads back, so keep both
        // lists in step.
        dest.writeLong(id);
        ParcelUtils.writeNullableString(name, dest);
        ParcelUtils.writeNullableString(description, dest);
        dest.writeInt(order);
        ParcelUtils.writeNullableString(icon, dest);
        ParcelUtils.writeNullableString(iconUrl, dest);
        ParcelUtils.writeNullableString(backUrl, dest);
        dest.writeInt(backDefaultColor);
        ParcelUtils.writeNullableString(site, dest);
        ParcelUtils.writeNullableString(discount, dest);
        ParcelUtils.writeNullableDate(startDate, dest);
        ParcelUtils.writeNullableDate(endDate, dest);
        dest.writeInt(groupOrder);
        ParcelUtils.writeNullableString(groupTitle, dest);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean hasIconUrl() {
        // TextUtils.isEmpty treats both null and the empty string as missing, so callers can test
        // this before asking for the small or large icon address.
        return !TextUtils.isEmpty(iconUrl);
    }

    public String getSmallIconUrl() {
        // Not cached: each call passes the stored iconUrl with 250 and 150 to
        // ImageUtils.addSizeParams.
        return ImageUtils.addSizeParams(iconUrl, 250, 150);
    }

    public String getLargeIconUrl() {
        return ImageUtils.addSizeParams(iconUrl, 540, 320);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setGroupOrder(int groupOrder) {
        this.groupOrder = groupOrder;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public String getLargeBackUrl() {
        // Builds a fresh value on every call from backUrl and a width of 1080; unlike the medium
        // size, it is not cached.
        return ImageUtils.addWidthParam(backUrl, 1080);
    }

    public String getMediumBackUrl() {
        // The cache is rebuilt whenever it is null or empty. The first call after construction, a
        // parcel read or setBackUrl computes it from backUrl with height 450, and later calls
        // return the stored string.
        if (TextUtils.isEmpty(backUrlCache)) {
            backUrlCache = ImageUtils.addHeightParam(backUrl, 450);
        }
        return backUrlCache;
    }

    public void setBackUrl(String backUrl) {
        this.backUrl = backUrl;
        // Clearing the cache forces getMediumBackUrl to rebuild from the new backUrl instead of
        // returning the address derived from the old one.
        this.backUrlCache = null;
    }

    public boolean hasBackUrl() {
        // Applies the same null-or-empty test as hasIconUrl to the raw stored address.
        return !TextUtils.isEmpty(backUrl);
    }

    public int getBackDefaultColor() {
        return backDefaultColor;
    }

    public void setBackDefaultColor(int backDefaultColor) {
        this.backDefaultColor = backDefaultColor;
    }
}
