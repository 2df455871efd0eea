package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.dto.News;

import melnelin.NewsInfoCreator;
import melnelin.ParcelUtils;

/**
 * A news entry as the news screen shows it. The description is the full body, in HTML.
 */
public class NewsInfo implements Parcelable {

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<NewsInfo> CREATOR = new NewsInfoCreator();

    private final String title;
    private final String description;
    private final long date;

    public NewsInfo(News news) {
        this.title = news.newsTitle;
        this.description = news.newsFullBody;
        this.date = news.timestamp;
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    public NewsInfo(Parcel in) {
        this.title = ParcelUtils.readNullableString(in);
        this.description = ParcelUtils.readNullableString(in);
        this.date = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getDate() {
        return date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeNullableString(title, dest);
        ParcelUtils.writeNullableString(description, dest);
        dest.writeLong(date);
    }
}
