/*
 * A horizontal row of three payment actions (favorite, repeat and export), each with a spacer view
 * before it, plus one more spacer at the end. Hiding an action hides its spacer too and recomputes
 * spacer weights, so the remaining buttons stay spread across the row. An action can be hidden
 * through a bit-mask attribute at inflation or later through setActionVisibility. Clicks read the
 * payment data supplied by the two setters: favorite sends an edit request through the host
 * activity, repeat passes the report to PaymentNavigator, and export opens an export dialog.
 */
package com.torrelio.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.ExportReportInfo;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.ui.common.MelneLinActivity;
import com.torrelio.ui.reports.fragments.ReportExportDialogFragment;

import melnelin.ErrorReporter;
import melnelin.PaymentActionHandler;
import melnelin.PaymentNavigator;
import melnelin.RequestFactory;

public class PaymentBottomActions extends LinearLayout implements View.OnClickListener {
    private View repeatAction;
    private View favoriteAction;
    private View exportAction;
    /**
     * One LayoutParams object shared by all four spacer views; updateWeights changes its weight
     * and assigns it to each spacer again.
     */
    private LayoutParams buttonLayoutParams;
    private SupportPaymentInfo supportPaymentInfo;
    private final PaymentActionHandler actionHandler;
    private MdmStatementInfo mdmStatementInfo;
    private View preExportView;
    private View preFavoriteView;
    private View preRepeatView;
    private View lastView;

    public PaymentBottomActions(Context context) {
        this(context, null);
    }

    public PaymentBottomActions(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be a MelneLinActivity; the cast fails otherwise.
        actionHandler = new PaymentActionHandler(this, (MelneLinActivity) context, null);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        inflate(context, R.layout.item_payment_bottom_actions, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        preExportView = findViewById(R.id.pre_export_view);
        preFavoriteView = findViewById(R.id.pre_favorite_view);
        preRepeatView = findViewById(R.id.pre_repeat_view);
        lastView = findViewById(R.id.last_view);

        favoriteAction = findViewById(R.id.action_favorite);
        favoriteAction.setOnClickListener(this);
        repeatAction = findViewById(R.id.action_repeat);
        repeatAction.setOnClickListener(this);
        exportAction = findViewById(R.id.action_export);
        exportAction.setOnClickListener(this);

        // Zero width lets the weight alone decide each spacer's width in this horizontal row.
        buttonLayoutParams = new LayoutParams(0, 1);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PaymentBottomActions);
        // Bit mask of actions to hide, built from Action flags: for example, 5 is EXPORT (1) plus
        // REPEAT (4), which leaves only FAVORITE showing, and 0 hides nothing.
        int hiddenActions = attributes.getInt(0, 0);
        attributes.recycle();
        // Each hidden action recomputes the weights inside setActionVisibility, so the else branch
        // covers the case where nothing is hidden.
        if (hiddenActions > 0) {
            for (Action action : Action.values()) {
                if ((hiddenActions & action.attrFlag) != 0) {
                    setActionVisibility(action, View.GONE);
                }
            }
        } else
            updateWeights();
    }

    /**
     * A button and the spacer before it are shown or hidden together; any action other than EXPORT
     * and REPEAT maps to the favorite button.
     */
    public void setActionVisibility(Action action, int visibility) {
        View button;
        View preButton;
        switch (action) {
            case EXPORT:
                button = exportAction;
                preButton = preExportView;
                break;
            case REPEAT:
                button = repeatAction;
                preButton = preRepeatView;
                break;
            default:
                button = favoriteAction;
                preButton = preFavoriteView;
                break;
        }
        button.setVisibility(visibility);
        preButton.setVisibility(visibility);
        updateWeights();
    }

    private void updateWeights() {
        // Each spacer's weight is (3 - visible) / (visible + 1). With two visible actions each
        // spacer gets 1/3, with one it gets 1, and with all three or none it gets 0. Hidden
        // actions also hide their spacers, so the visible pre-views plus the last view, if shown,
        // share a total weight equal to the number of hidden actions.
        int visibilesCnt = (repeatAction.getVisibility() == VISIBLE ? 1 : 0) +
                (exportAction.getVisibility() == VISIBLE ? 1 : 0) +
                (favoriteAction.getVisibility() == VISIBLE ? 1 : 0);
        float weight;
        if (visibilesCnt == 0) weight = 0f;
        else weight = (float) (Action.values().length - visibilesCnt) / (visibilesCnt + 1);
        buttonLayoutParams.weight = weight;
        preRepeatView.setLayoutParams(buttonLayoutParams);
        preFavoriteView.setLayoutParams(buttonLayoutParams);
        preExportView.setLayoutParams(buttonLayoutParams);
        lastView.setLayoutParams(buttonLayoutParams);
    }

    /**
     * Source of the report used by the favorite and repeat actions, and of the general-card
     * export.
     */
    public void setSupportPaymentInfo(SupportPaymentInfo supportPaymentInfo) {
        this.supportPaymentInfo = supportPaymentInfo;
    }

    public void setMdmStatementInfo(MdmStatementInfo mdmStatementInfo) {
        this.mdmStatementInfo = mdmStatementInfo;
    }

    @Override
    public void onClick(View v) {
        MelneLinActivity activity = (MelneLinActivity) getContext();
        switch (v.getId()) {
            case R.id.action_favorite:
                MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_history, R.string.analytics_event_history_favourite_start);
                // Only non-dev builds stop here with an error report when the payment info is
                // missing; dev builds go on to the request.
                if (!MelneLinApplication.isDevBuild() && supportPaymentInfo == null) {
                    ErrorReporter.report(new Exception("PaymentBottomActions: mSupportPaymentInfo==null in action_favorite"));
                    break;
                }
                // Builds a favorite from the stored report and sends the edit request through the
                // activity, with the PaymentActionHandler made in the constructor passed along.
                activity.executeRequest(RequestFactory.favoriteEditRequest(PaymentNavigator.buildFavoritePayment(supportPaymentInfo.getReport(), activity)), actionHandler, true);

                break;

            case R.id.action_repeat:
                MelneLinApplication.trackUXEventWithGroup(R.string.analytics_group_history, R.string.analytics_event_history_repeat_start);

                //noinspection ConstantConditions
                if (!MelneLinApplication.isDevBuild() && supportPaymentInfo == null) {
                    ErrorReporter.report(new Exception("PaymentBottomActions: mSupportPaymentInfo==null in action_repeat"));
                    break;
                }
                PaymentNavigator.payReport3(supportPaymentInfo.getReport(), null, activity);
                break;

            case R.id.action_export:
                // A statement set through setMdmStatementInfo takes priority over the general
                // payment info.
                if (mdmStatementInfo != null) {
                    ReportExportDialogFragment.showForMdmCard(activity, ExportReportInfo.fromMdmStatement(mdmStatementInfo));
                } else {
                    ReportExportDialogFragment.showForGeneralCard(activity, supportPaymentInfo);
                }
                break;
        }
    }

    public enum Action {
        EXPORT(1),
        FAVORITE(2),
        REPEAT(4);

        /**
         * Flags are powers of two, so several actions combine into one mask and each is tested
         * with a bitwise and.
         */
        int attrFlag;

        Action(int f) {
            attrFlag = f;
        }
    }
}
