package com.torrelio.data.model;

import com.torrelio.R;

import java.util.ArrayList;
import java.util.List;

import melnelin.InputField;
import melnelin.UiUtils;

public enum AutoConfigurationInfo$Period {
    WEEKLY(R.string.favorite_period_weekly),
    MONTHLY(R.string.favorite_period_monthly);

    private final int message;

    private AutoConfigurationInfo$Period(final int message) {
        this.message = message;
    }

    public String getMessage() {
        return UiUtils.getString(message);
    }

    /**
     * Each entry's name is the constant's name, so the valueOf overloads below can turn a
     * selection back into a period.
     */
    public static List<NameValue> asList() {
        final List<NameValue> id2value = new ArrayList<>(AutoConfigurationInfo$Period.values().length);
        for (AutoConfigurationInfo$Period period : AutoConfigurationInfo$Period.values()) {
            id2value.add(new NameValue(period.name(), period.getMessage()));
        }
        return id2value;
    }

    /**
     * The selected item must be a constant name; enum valueOf throws otherwise.
     */
    public static AutoConfigurationInfo$Period valueOf(InputField field) {
        return AutoConfigurationInfo$Period.valueOf(field.getSelectedItem());
    }

    public static AutoConfigurationInfo$Period valueOf(NameValue nv) {
        return AutoConfigurationInfo$Period.valueOf(nv.getName());
    }
}
