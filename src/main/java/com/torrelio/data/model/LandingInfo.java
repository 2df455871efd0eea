/*
 * Turns a Landing DTO into an immutable, parcelable description of a landing screen: an optional
 * HTML body or a title, text, image and button, each with its own int color, plus a background
 * color and a Uri. The type text is mapped to a LandingType, with UNKNOWN passed as the fallback.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, using the
 * same ParcelUtils helpers for each nullable value.
 */
package com.torrelio.data.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.Landing;

import melnelin.LandingInfoCreator;
import melnelin.ParcelUtils;

public class LandingInfo implements Parcelable {

    public static final Parcelable.Creator<LandingInfo> CREATOR = new LandingInfoCreator();

    private final long id;
    private final LandingType type;
    private final String html;
    private final String title;
    private final int titleColor;
    private final String text;
    private final int textColor;
    private final String imageUrl;
    private final String buttonTitle;
    private final int buttonTitleColor;
    private final int buttonColor;
    private final int backgroundColor;
    private final Uri uri;

    public LandingInfo(final Landing landing) {
        this.id = landing.id;
        // The DTO's type text is matched against LandingType constants, and UNKNOWN is given as
        // the default.
        this.type = ParcelUtils.parseEnum(LandingType.class, landing.type, LandingType.UNKNOWN);
        this.html = landing.html;
        this.title = landing.title;
        this.titleColor = landing.titleColor;
        this.text = landing.text;
        this.textColor = landing.textColor;
        this.imageUrl = landing.imageUrl;
        this.buttonTitle = landing.buttonTitle;
        this.buttonTitleColor = landing.buttonTitleColor;
        this.buttonColor = landing.buttonColor;
        this.backgroundColor = landing.backgroundColor;
        // The Uri is parsed once at construction and kept as an object, not as the path string.
        this.uri = Uri.parse(landing.uriPath);
    }

    public LandingInfo(Parcel parcel) {
        // Each helper must mirror its writer in writeToParcel, because reading in a different
        // order or with a different helper shifts every later field.
        this.id = ParcelUtils.readNullableLong(parcel);
        this.type = ParcelUtils.readEnum(LandingType.class, parcel);
        this.html = ParcelUtils.readNullableString(parcel);
        this.title = ParcelUtils.readNullableString(parcel);
        // Colors are plain ints and use the raw Parcel calls with no null marker.
        this.titleColor = parcel.readInt();
        this.text = ParcelUtils.readNullableString(parcel);
        this.textColor = parcel.readInt();
        this.imageUrl = ParcelUtils.readNullableString(parcel);
        this.buttonTitle = ParcelUtils.readNullableString(parcel);
        this.buttonTitleColor = parcel.readInt();
        this.buttonColor = parcel.readInt();
        this.backgroundColor = parcel.readInt();
        // Needs Uri's class loader so that readParcelable can rebuild the stored Uri.
        this.uri = parcel.readParcelable(Uri.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The id is a primitive long but goes through the nullable-long helper, so the reader has
        // to use readNullableLong to stay aligned.
        ParcelUtils.writeNullableLong(this.id, dest);
        ParcelUtils.writeEnum(this.type, dest);
        ParcelUtils.writeNullableString(this.html, dest);
        ParcelUtils.writeNullableString(this.title, dest);
        dest.writeInt(this.titleColor);
        ParcelUtils.writeNullableString(this.text, dest);
        dest.writeInt(this.textColor);
        ParcelUtils.writeNullableString(this.imageUrl, dest);
        ParcelUtils.writeNullableString(this.buttonTitle, dest);
        dest.writeInt(this.buttonTitleColor);
        dest.writeInt(this.buttonColor);
        dest.writeInt(this.backgroundColor);
        // Writes the Uri with flags 0 instead of the flags received.
        dest.writeParcelable(this.uri, 0);
    }

    public long getId() {
        return id;
    }

    public LandingType getType() {
        return type;
    }

    public String getHtml() {
        return html;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getButtonTitle() {
        return buttonTitle;
    }

    public int getButtonTitleColor() {
        return buttonTitleColor;
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Uri getUri() {
        return uri;
    }
}
