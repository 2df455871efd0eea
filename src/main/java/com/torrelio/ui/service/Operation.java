/*
 * Lists the payment screen operations, each with a string resource for its action button;
 * FavoriteTutorial carries 0 instead of a resource id.
 */
package com.torrelio.ui.service;

import com.torrelio.R;

public enum Operation {
    Payment(R.string.payment_button_pay),
    FavoritePay(R.string.payment_button_pay),
    FavoritePayError(R.string.payment_button_pay),
    FavoriteEdit(R.string.payment_button_edit),
    FavoriteCreate(R.string.payment_button_create),
    FavoriteCreateAuto(R.string.payment_button_create),
    FavoriteTutorial(0);

    private final int message;

    Operation(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
