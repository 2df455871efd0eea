package com.torrelio.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.model.CardInfo;

import melnelin.CardActionListener;

/**
 * Cash-in, cash-out, info and map buttons of the wallet page. Unlike CardActionsView it is
 * declared in a layout and bound to no card: every click reports CardInfo.PSEUDO_MELNELIN.
 */
public class MelnelinActionsView extends LinearLayout implements View.OnClickListener {
    private CardActionListener actionListener;

    public MelnelinActionsView(Context context) {
        super(context);
        initViews();
    }

    public MelnelinActionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        inflate(getContext(), R.layout.card_actions, this);
        findViewById(R.id.action_cashin).setOnClickListener(this);
        findViewById(R.id.action_cashout).setOnClickListener(this);
        findViewById(R.id.action_info).setOnClickListener(this);
        findViewById(R.id.action_map).setOnClickListener(this);
    }

    public void setCardActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // Clicks before a listener is set are dropped.
        if (actionListener == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.action_cashin: actionListener.onCashin(CardInfo.PSEUDO_MELNELIN); break;
            case R.id.action_cashout: actionListener.onCashout(CardInfo.PSEUDO_MELNELIN); break;
            case R.id.action_info: actionListener.onInfo(CardInfo.PSEUDO_MELNELIN); break;
            case R.id.action_map: actionListener.onMap(CardInfo.PSEUDO_MELNELIN); break;
        }
    }
}
