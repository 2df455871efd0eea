/*
 * Contract for a parcelable history entry that HistoryInfoPageActivity can take from an intent and
 * render: id, texts, icon, extended content and refill or payment kind.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.ui.widgets.PaymentBottomActions;

public interface HistoryInfo extends Parcelable {

    long getId();

    String getTitle();

    String getDescription2();

    void loadIcon(ImageView imageView);

    void bindExtendedContent(ViewGroup parent, PaymentBottomActions paymentActions, View supportSend);

    boolean isRefill();

    boolean isPayment();
}
