package com.torrelio.dialogs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.support.SupportConversationActivity;

import java.util.HashMap;

import melnelin.RateAppTracker;
import melnelin.ViewUtils;
import melnelin.RateAppAnswer;
import melnelin.bwg;
import melnelin.bzj;
import melnelin.bzk;

@bwg(a = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\u0018\0 \n2\u00020\u0001:\u0002\n\u000bB\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0005\u001a\u00020\u0006H\u0014J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\bH\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\f", b = {"Lcom/torrelio/dialogs/MelnelinRateAppDialog;",
        "Lcom/torrelio/dialogs/RatesDialogFragment;", "()V", "mMode",
        "Lcom/torrelio/dialogs/MelnelinRateAppDialog$MelnelinRateMode;", "getDialogView", "Landroid/view/View;", "onCancel",
        "", "setupDialogUI", "Companion", "MelnelinRateMode", "melnelin_prodAlldpiRelease"})
public final class MelnelinRateAppDialog extends RatesDialogFragment {
    public static final Companion Companion = new Companion(null);
    private HashMap _$_findViewCache;
    private MelnelinRateMode mMode = MelnelinRateMode.MODE_QUESTION;

    @Override
    protected final void setupDialogUI() {
        RateAppTracker.onShown();
        initTexts("RatingText_1", R.string.rate_title_default_question, R.string.rate_btn_yes_question,
                R.string.rate_btn_no_question);
        this.mYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                switch (MelnelinRateAppDialog.this.mMode) {
                    case MODE_QUESTION:
                        // The first "yes" switches the dialog to the rating step
                        MelnelinRateAppDialog.this.mMode = MelnelinRateMode.MODE_RATE;
                        new RateAppAnswer(true).send();
                        MelnelinRateAppDialog.this.setStarsAnimation();
                        MelnelinRateAppDialog.this.initTexts("RatingText_2", R.string.rate_title_default_rate,
                                R.string.rate_yes_btn_rate, R.string.rate_no_btn_rate);
                        return;
                    case MODE_RATE: {
                        MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_rate_app,
                                R.string.analytics_event_rate_app_rate);
                        RateAppTracker.onRated();
                        Activity hostActivity = (Activity) MelnelinRateAppDialog.this.getActivity();
                        FragmentActivity activity = MelnelinRateAppDialog.this.getActivity();
                        if (activity == null) {
                            bzk.a();
                        }
                        bzk.a(activity, "activity!!");
                        ViewUtils.openMarket(hostActivity, activity.getPackageName());
                        MelnelinRateAppDialog.this.dismiss();
                        return;
                    }
                    case MODE_WHATS_WRONG:
                        RateAppTracker.onDeclined();
                        SupportConversationActivity.startActivityNewQuestion((Context) MelnelinRateAppDialog.this.getActivity(), true);
                        MelnelinRateAppDialog.this.dismiss();
                        return;
                    default:
                        return;
                }
            }
        });
        this.mNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                new RateAppAnswer(false).send();
                RateAppTracker.onDeclined();
                MelnelinRateAppDialog.this.dismiss();
            }
        });
    }

    @Override
    protected final View getDialogView() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            bzk.a();
        }
        bzk.a(activity, "activity!!");
        View inflate = activity.getLayoutInflater().inflate(R.layout.dialog_rate, null);
        bzk.a(inflate, "activity!!.layoutInflate\u2026layout.dialog_rate, null)");
        return inflate;
    }

    @Override
    protected final void onCancel() {
        RateAppTracker.onDeclined();
    }

    public final void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @bwg(a = "\0\f\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\b\u0005\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002j\u0002\b\u0003j\u0002\b\u0004j\u0002\b\u0005\u00a8\u0006\u0006", b = {"Lcom/torrelio/dialogs/MelnelinRateAppDialog$MelnelinRateMode;",
            "", "(Ljava/lang/String;I)V", "MODE_QUESTION", "MODE_RATE", "MODE_WHATS_WRONG", "melnelin_prodAlldpiRelease"})
    public static enum MelnelinRateMode {
        MODE_QUESTION,
        MODE_RATE,
        MODE_WHATS_WRONG
    }

    @bwg(a = "\0\u001e\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u0016\u0010\u0003\u001a\u00020\u00042\u0006\u0010\u0005\u001a\u00020\u00062\u0006\u0010\u0007\u001a\u00020\b\u00a8\u0006\t", b = {"Lcom/torrelio/dialogs/MelnelinRateAppDialog$Companion;",
            "", "()V", "show", "", "dialogId", "", "activity", "Landroid/support/v4/app/FragmentActivity;",
            "melnelin_prodAlldpiRelease"})
    public static final class Companion {
        private Companion() {
        }

        public Companion(bzj marker) {
            this();
        }

        public final void show(int dialogId, FragmentActivity activity) {
            bzk.b(activity, "activity");
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            DialogFragment ratesDialogFragment = new MelnelinRateAppDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("DIALOG_ID", dialogId);
            ratesDialogFragment.setArguments(bundle);
            transaction.add((Fragment) ratesDialogFragment, "com.torrelio.dialogs.RatesDialogFragment");
            transaction.commitAllowingStateLoss();
        }
    }
}
