/*
 * Immutable Parcelable summary of one support thread, holding the subject, times, unread state,
 * conversation id and first message text. It crosses Android components by writing fields to a
 * Parcel and rebuilding through the creator in melnelin; writeToParcel and the private Parcel
 * constructor must keep the same order: long, string, long, long, int, long, string.
 */
package com.torrelio.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import melnelin.SupportMessageCreator;

public class SupportMessage implements Parcelable {

    public static final Parcelable.Creator<SupportMessage> CREATOR = new SupportMessageCreator();

    private final long subjectId;
    private final String subject;
    private final long dateMillis;
    private final long lastTimestampMillis;
    private final boolean unread;

    private final long conversationId;
    private final String firstMessage;

    /**
     * Public so the external creator can reach the private Parcel constructor; the creator
     * argument is not read.
     */
    public SupportMessage(Parcel in, SupportMessageCreator creator) {
        this(in);
    }

    public SupportMessage(long subjectId, String subject, long dateMillis,
                          long lastTimestampMillis, boolean unread, long conversationId, String firstMessage) {
        super();
        this.subjectId = subjectId;
        this.subject = subject;
        this.dateMillis = dateMillis;
        this.lastTimestampMillis = lastTimestampMillis;
        this.unread = unread;
        this.conversationId = conversationId;
        this.firstMessage = firstMessage;
    }

    private SupportMessage(Parcel in) {
        this.subjectId = in.readLong();
        this.subject = in.readString();
        this.dateMillis = in.readLong();
        this.lastTimestampMillis = in.readLong();
        // The unread flag travels as an int: 1 reads as true and any other value as false.
        this.unread = in.readInt() == 1;
        this.conversationId = in.readLong();
        this.firstMessage = in.readString();
    }

    public long getDateMillis() {
        return dateMillis;
    }

    public boolean isUnread() {
        return unread;
    }

    public long getConversationId() {
        return conversationId;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Lists all seven fields in declaration order.
        final StringBuilder sb = new StringBuilder();
        sb.append("SupportMessage [");
        sb.append("subjectId=").append(subjectId);
        sb.append(", subject=").append(subject);
        sb.append(", dateMillis=").append(dateMillis);
        sb.append(", lastTimestampMillis=").append(lastTimestampMillis);
        sb.append(", unread=").append(unread);
        sb.append(", conversationId=").append(conversationId);
        sb.append(", firstMessage=").append(firstMessage);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.subjectId);
        dest.writeString(this.subject);
        dest.writeLong(this.dateMillis);
        dest.writeLong(this.lastTimestampMillis);
        // Writes 1 for unread and 0 otherwise, matching the readInt check in the Parcel
        // constructor.
        dest.writeInt(unread ? 1 : 0);
        dest.writeLong(this.conversationId);
        dest.writeString(this.firstMessage);
    }
}
