/*
 * Immutable Parcelable message in a support conversation, passed between Android components by
 * writing its fields to a Parcel and rebuilding them through the creator in melnelin.
 * writeToParcel and the private Parcel constructor must keep the same field order and types, so
 * any change to one needs the same change to the other.
 */
package com.torrelio.data.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.torrelio.data.model.SupportPaymentExtraInfo;

import java.util.List;

import melnelin.ParcelUtils;
import melnelin.SupportConversationMessageCreator;

public class SupportConversationMessage implements Parcelable {

    public static final Parcelable.Creator<SupportConversationMessage> CREATOR = new SupportConversationMessageCreator();

    public static enum MessageType {
        USER_QUESTION,
        SUPPORT_ANSWER,
        USER_COMMENT
    }

    private final long id;
    private final String content;
    private final MessageType type;
    private final long dateMillis;
    private final SupportPaymentExtraInfo extraInfo;

    private final List<String> attachments;

    /**
     * Public so the external creator can reach the private Parcel constructor; the creator
     * argument is not read.
     */
    public SupportConversationMessage(Parcel in, SupportConversationMessageCreator creator) {
        this(in);
    }

    public SupportConversationMessage(long id, MessageType type,
                                      String content, long dateMillis, List<String> attachments,
                                      SupportPaymentExtraInfo extraInfo) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.dateMillis = dateMillis;
        this.attachments = attachments;
        this.extraInfo = extraInfo;
    }

    private SupportConversationMessage(Parcel in) {
        this.id = in.readLong();
        // The type travels as its constant name, so both sides must share the same MessageType
        // names; valueOf throws IllegalArgumentException on an unknown name and
        // NullPointerException on null.
        this.type = MessageType.valueOf(in.readString());
        this.content = in.readString();
        this.dateMillis = in.readLong();
        // createStringArrayList returns null when a null list was written, so a null attachments
        // list comes back as null.
        this.attachments = in.createStringArrayList();
        this.extraInfo = (SupportPaymentExtraInfo) ParcelUtils.readNullableParcelable(in, SupportPaymentExtraInfo.class.getClassLoader());
    }

    public MessageType getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public long getDateMillis() {
        return dateMillis;
    }

    public List<String> getAttachments() {
        return attachments;
    }

    public SupportPaymentExtraInfo getExtraInfo() {
        return extraInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("SupportConversationMessage [");
        sb.append("id=").append(id);
        sb.append(", type=").append(type);
        sb.append(", content=").append(content);
        sb.append(", dateMillis=").append(dateMillis);
        sb.append("]");
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // The type must be non-null here, since name() is called on it.
        dest.writeString(this.type.name());
        dest.writeString(this.content);
        dest.writeLong(this.dateMillis);
        dest.writeStringList(this.attachments);
        ParcelUtils.writeNullableParcelable(this.extraInfo, dest, flags);
    }
}
