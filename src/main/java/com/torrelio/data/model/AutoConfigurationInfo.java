/*
 * Holds an automatic-payment schedule: a start time in milliseconds, a repeat period and an on/off
 * flag, all in final fields. It is built either from the server DTO or from a Parcel.
 * writeToParcel and the private Parcel constructor must agree on one layout: the start time, then
 * a presence int for the period followed by its name, then the flag as 1 or 0. The nested Period
 * enum supplies the period choices and their localized labels for selection inputs.
 */
package com.torrelio.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.torrelio.data.dto.UserAutoPaymentConfiguration;

import melnelin.AutoConfigurationInfoCreator;
import melnelin.DateTimeUtils;
import melnelin.ParcelUtils;
import com.torrelio.R;
import java.util.ArrayList;
import java.util.List;
import melnelin.InputField;
import melnelin.UiUtils;

public class AutoConfigurationInfo implements Parcelable {
    private final long startDateMillis;
    private final Period period;
    private final boolean autoPayment;

    // Entry point for the parcel creator, which lives outside this package.
    public AutoConfigurationInfo(Parcel in, AutoConfigurationInfoCreator creator) {
        // The creator argument is not read; it only separates this signature from the private
        // Parcel constructor.
        this(in);
    }

    /**
     * An empty or absent startDate is stored as 0 instead of being parsed. The period string goes
     * through parseEnumOrDefault with WEEKLY among its fallbacks.
     */
    public AutoConfigurationInfo(UserAutoPaymentConfiguration auto) {
        if (TextUtils.isEmpty(auto.startDate)) {
            startDateMillis = 0;
        } else {
            startDateMillis = DateTimeUtils.toMillis(auto.startDate);
        }
        period = ParcelUtils.parseEnumOrDefault(Period.class, auto.period, null, Period.WEEKLY);
        autoPayment = auto.isAutoPayment;
    }

    private AutoConfigurationInfo(Parcel in) {
        startDateMillis = in.readLong();
        // A 0 marker means the period was null and no name follows. With 1, Period.valueOf throws
        // if the stored name no longer matches a constant.
        if (in.readInt() != 0) {
            period = Period.valueOf(in.readString());
        } else {
            period = null;
        }
        autoPayment = in.readInt() == 1;
    }

    public Period getPeriod() {
        return period;
    }

    public boolean isAutoPayment() {
        return autoPayment;
    }

    public long getStartDateMillis() {
        return startDateMillis;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("AutoConfigurationInfo [startDateMillis=").append(startDateMillis);
        builder.append(", period=").append(period);
        builder.append(", auto=").append(autoPayment).append("]");
        return builder.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startDateMillis);
        if (period == null) {
            dest.writeInt(0);
        } else {
            dest.writeInt(1);
            dest.writeString(period.name());
        }
        // Written as 1 or 0 to match the == 1 check on read.
        dest.writeInt(autoPayment ? 1 : 0);
    }

    public static final Creator<AutoConfigurationInfo> CREATOR = new AutoConfigurationInfoCreator();

    public enum Period {
        WEEKLY(R.string.favorite_period_weekly),
        MONTHLY(R.string.favorite_period_monthly);

        private final int message;

        private Period(final int message) {
            this.message = message;
        }

        public String getMessage() {
            return UiUtils.getString(message);
        }

        /**
         * Pairs each constant's name with its localized message in declaration order, WEEKLY then
         * MONTHLY, for use as a selection list.
         */
        public static List<NameValue> asList() {
            final List<NameValue> id2value = new ArrayList<>(Period.values().length);
            for (Period period : Period.values()) {
                id2value.add(new NameValue(period.name(), period.getMessage()));
            }
            return id2value;
        }

        public static Period valueOf(InputField field) {
            return Period.valueOf(field.getSelectedItem());
        }

        /**
         * Reverses asList: the NameValue's name is the constant name asList stored, so the same
         * constant comes back.
         */
        public static Period valueOf(NameValue nv) {
            return Period.valueOf(nv.getName());
        }
    }
}
