/*
 * Shows a contact's operation reports as list rows, each with a click area that toggles an actions
 * panel plus pay and favorite actions. One instance of each click listener serves every row, finds
 * its row through the ReportViewHolder tag on the clicked view, and calls back into this adapter's
 * listener. Rows where payment is not allowed get view type 1, which the slider listener ignores.
 * The contact avatar arrives through onDrawableReady, is cached, and is applied to visible rows
 * and to rows created later.
 */
package melnelin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.reports.ReportUtils;

  public class UserReportListAdapter extends CheckableListAdapter<UserOperationReportInfo, ReportViewHolder> implements DrawableCallback {
    /**
     * Package-private so the click listeners can reach it; when it is null, every row click does
     * nothing.
     */
    final ReportActions listener;
    private final String positiveLabel;
    private final String negativeLabel;
    private final int actionColor;
    private final int amountColor;

    private BitmapDrawable cachedAvatar;

    private final View.OnClickListener payClickListener;
    private final View.OnClickListener favoriteClickListener;
    private final View.OnClickListener sliderClickListener;

    public UserReportListAdapter(Context context, ListView listView, ReportActions listener) {
        super(context, listView);
        this.payClickListener = new PayClickListener(this);
        this.favoriteClickListener = new FavoriteClickListener(this);
        this.sliderClickListener = new ReportSliderClickListener(this);
        this.listener = listener;
        Resources resources = context.getResources();
        // Labels and colors are resolved once here rather than on each bind.
        positiveLabel = resources.getString(R.string.history_positive);
        negativeLabel = resources.getString(R.string.history_negative);
        actionColor = resources.getColor(R.color.history_action);
        amountColor = resources.getColor(R.color.history_amount);
    }

    @Override
    protected View createView(int position, ViewGroup parent) {
        return inflater.inflate(R.layout.contact_profile_report_list_item, parent,
                false);
    }

    @Override
    protected ReportViewHolder createHolder(int position, View view, ViewGroup parent) {
        ReportViewHolder holder = new ReportViewHolder();
        // The holder is set as the tag of each clickable view so a shared listener can tell which
        // row was clicked.
        holder.primaryView = view.findViewById(R.id.clickView);
        holder.primaryView.setOnClickListener(sliderClickListener);
        holder.primaryView.setTag(holder);

        holder.paymentIdText = (TextView) view.findViewById(R.id.paymentIdTextView);
        holder.dateText = (TextView) view.findViewById(R.id.dateTextView);
        holder.amountText = (TextView) view.findViewById(R.id.amountTextView);
        holder.avatarImage = (ImageView) view.findViewById(R.id.avatarImageView);
        // Rows created after the avatar is ready take the cached drawable here, because
        // onDrawableReady reaches only the rows visible at that moment.
        if (cachedAvatar != null) {
            holder.avatarImage.setImageDrawable(cachedAvatar);
        }
        holder.payAction = view.findViewById(R.id.contactReportActionPayLayout);
        holder.payAction.setOnClickListener(payClickListener);
        holder.payAction.setTag(holder);
        holder.favoriteAction = view.findViewById(R.id.contactReportActionFavoriteLayout);
        holder.favoriteAction.setOnClickListener(favoriteClickListener);
        holder.favoriteAction.setTag(holder);
        holder.secondaryView = view.findViewById(R.id.actionsLayout);
        return holder;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent,
                                  ReportViewHolder holder) {
        // The superclass binds first, then the row's id, date and amount text are set from the
        // report.
        super.bindView(position, view, parent, holder);
        UserOperationReportInfo report = getItem(position);

        boolean isPositive = UserOperationReportInfo.isNegativeAmount(report);
        CharSequence labelPrefix = isPositive ? positiveLabel : negativeLabel;
        int color = isPositive ? actionColor : amountColor;

        holder.paymentIdText.setText(ReportUtils.getOperationId(report));
        holder.dateText.setText(ReportUtils.getOperationDate(report));
        // The chosen label is joined directly in front of the report subtitle.
        CharSequence labelText = TextUtils.concat(labelPrefix, report.getSubtitle());
        InputFieldBinder.setText(holder.amountText, labelText);
        InputFieldBinder.setTextColor(holder.amountText, color);
    }

    @Override
    public boolean isEnabled(int position) {
        // Every row counts as enabled, including rows whose payment is not allowed.
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        UserOperationReportInfo report = getItem(position);
        // Example: a report with a negative amount, or a social renewal or social account
        // completion report, is type 1; any other report is type 0.
        return isPaymentAllowed(report) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1.
        return 2;
    }

    @Override
    public void onDrawableReady(BitmapDrawable drawable) {
        cachedAvatar = drawable;
        // Only current child views are updated; a child whose tag is not a ReportViewHolder is
        // skipped.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View view = listView.getChildAt(i);
            if (view != null && view.getTag() != null && view.getTag() instanceof ReportViewHolder) {
                ReportViewHolder holder = (ReportViewHolder) view.getTag();
                holder.avatarImage.setImageDrawable(cachedAvatar);
            }
        }
    }

    /**
     * Returns true if payment action is allowed.
     */
    private final boolean isPaymentAllowed(UserOperationReportInfo report) {
        // Payment is allowed only for a report whose amount is not negative and that is neither a
        // social renewal nor a social account completion.
        return !UserOperationReportInfo.isNegativeAmount(report)
                && !ReportUtils.isSocialRenewal(report)
                && !ReportUtils.isSocialAccountCompletion(report);
    }


}
