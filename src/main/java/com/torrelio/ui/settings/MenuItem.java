/*
 * Settings menu entries, each pairing a target activity class with text and icon resource ids for
 * the preferences list; only PIN names an activity, every other entry passes null.
 */
package com.torrelio.ui.settings;

import android.app.Activity;

import com.torrelio.R;

public enum MenuItem {
    PIN(PinChangeActivity.class, 0, R.drawable.preferences_password),
    Language(null, R.string.preferences_language, R.drawable.preferences_language),
    Notification(null, R.string.preference_notification, R.drawable.icn_push),
    SmsBalance(null, R.string.preference_sms_balance, R.drawable.ic_card_balance),
    SmsOperations(null, R.string.preference_sms_operations, R.drawable.ic_card_balance),
    PaymentSource(null, R.string.preferences_payment_source, R.drawable.ic_defcard);

    /**
     * Null for every entry except PIN, so a caller cannot start an activity from it
     * unconditionally.
     */
    private final Class<? extends Activity> target;
    private final int icon;
    private int text;

    private MenuItem(Class<? extends Activity> target, int text, int icon) {
        this.target = target;
        this.text = text;
        this.icon = icon;
    }

    public Class<? extends Activity> getTarget() {
        return target;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }
}
