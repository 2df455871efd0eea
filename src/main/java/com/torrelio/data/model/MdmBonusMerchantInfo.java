/*
 * Copies a BonusMerchant DTO into a parcelable model that can be ordered and used as a text
 * source. The DTO's icon string is what getText returns, and hasText is true only when that string
 * is non-empty. The icon URL is passed through ImageUtils.addDefaultSizeParams before it is
 * stored. The Parcel constructor reads fields in exactly the order writeToParcel writes them: id,
 * four strings, order, icon, icon URL, site, map flag, pin, instruction, then distance.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.data.dto.BonusMerchant;

import melnelin.MdmBonusMerchantInfoCreator;
import melnelin.ImageUtils;
import melnelin.Ordered;
import melnelin.ParcelUtils;
import melnelin.TextSource;

public class MdmBonusMerchantInfo implements Parcelable, Ordered, TextSource {

	public static final Parcelable.Creator<MdmBonusMerchantInfo> CREATOR = new MdmBonusMerchantInfoCreator();

	private long id;
	private String name;
	private String description;
	private String button;
	private int order;
	private String icon;
	private String iconUrl;
	private String site;
	private boolean map;
	private String pin;

	public MdmBonusMerchantInfo(BonusMerchant merchant) {
		this.id = merchant.id;
		this.name = merchant.name;
		this.description = merchant.description;
		this.button = merchant.button;
		this.order = merchant.order;
		this.icon = merchant.icon;
		// Only the processed URL is stored, so getIconUrl never returns the DTO's raw value.
		this.iconUrl = ImageUtils.addDefaultSizeParams(merchant.iconUrl);
		this.site = merchant.site;
		this.map = merchant.map;
		this.pin = merchant.pin;
		// instruction and distance are declared further down but are set here like the others.
		this.instruction = merchant.instruction;
		this.distance = merchant.distance;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getButton() {
		return button;
	}

	@Override
	public int getOrder() {
		return order;
	}

	@Override
	public boolean hasText() {
		// Checks the icon field, not the name, so a merchant with a name but no icon has no text.
		return !TextUtils.isEmpty(icon);
	}

	@Override
	public String getText() {
		// The text source is the icon string, the same value hasText tests.
		return icon;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getSite() {
		return site;
	}

	public boolean isMap() {
		return map;
	}

	public String getPin() {
		return pin;
	}

	public String getInstruction() {
		return instruction;
	}

	public double getDistance() {
		return distance;
	}

	/**
	 * Declared after the getters; Java allows this, and both constructors still assign these
	 * fields.
	 */
	private String instruction;
	private double distance;

	// Parcelable

	public MdmBonusMerchantInfo(Parcel source){
		// Must stay in step with writeToParcel, because an extra or reordered read shifts every
		// field after it.
		this.id = source.readLong();
		this.name = ParcelUtils.readNullableString(source);
		this.description = ParcelUtils.readNullableString(source);
		this.button = ParcelUtils.readNullableString(source);
		this.order = source.readInt();
		this.icon = ParcelUtils.readNullableString(source);
		this.iconUrl = ParcelUtils.readNullableString(source);
		this.site = ParcelUtils.readNullableString(source);
		// The map boolean goes through the flag helpers on both sides, never through readInt or
		// writeInt.
		this.map = ParcelUtils.readFlag(source);
		this.pin = ParcelUtils.readNullableString(source);
		this.instruction = ParcelUtils.readNullableString(source);
		// Distance is read last, as a raw double with no null marker.
		this.distance = source.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		ParcelUtils.writeNullableString(name, dest);
		ParcelUtils.writeNullableString(description, dest);
		ParcelUtils.writeNullableString(button, dest);
		dest.writeInt(order);
		ParcelUtils.writeNullableString(icon, dest);
		ParcelUtils.writeNullableString(iconUrl, dest);
		ParcelUtils.writeNullableString(site, dest);
		ParcelUtils.writeFlag(map, dest);
		ParcelUtils.writeNullableString(pin, dest);
		ParcelUtils.writeNullableString(instruction, dest);
		dest.writeDouble(distance);
	}

	@Override
	public int describeContents() {
		return 0;
	}
}
