/*
 * Pairs each login-related dialog id with the string resources for its title, message and button;
 * None carries -1 and zero resources.
 */
package com.torrelio.ui.common;

import com.torrelio.R;

public enum AuthDialogType {
    AuthFailed(MelneLinActivity.DIALOG_ID_AUTHORIZATION_FAILED, R.string.login_screen_actionbar_title, R.string.login_authorization_has_failed, R.string.dialog_ok_button),
    UserBlocked(MelneLinActivity.DIALOG_ID_USER_BLOCKED, R.string.login_screen_actionbar_title, R.string.login_user_blocked, R.string.dialog_ok_button),
    UserMigration(MelneLinActivity.DIALOG_ID_USER_MIGRATION, R.string.login_screen_actionbar_title, R.string.login_user_migration, R.string.dialog_ok_button),
    UpdateRequired(MelneLinActivity.DIALOG_ID_UPDATE_REQUIRED, R.string.update_required, R.string.update_required_message, R.string.download),
    None(-1, 0, 0, 0);

    private int message;
    private int title;
    private int button;
    private int dialogId;

    /**
     * Arguments run dialogId, title, message, button, which differs from the field declaration
     * order, so new constants must follow this argument order.
     */
    private AuthDialogType(int dialogId, int title, int message, int button) {
        this.dialogId = dialogId;
        this.title = title;
        this.message = message;
        this.button = button;
    }

    public int getDialogId() {
        return dialogId;
    }

    public int getTitle() {
        return title;
    }

    public int getMessage() {
        return message;
    }

    public int getButton() {
        return button;
    }

    public static boolean isAuthDialogId(int dialogId) {
        // Skips None so its placeholder id does not match through it; returns true for the id of
        // any other constant.
        for (AuthDialogType type : values())
            if (type != None && type.getDialogId() == dialogId)
                return true;

        return false;
    }
}
