/*
 * List adapter for outgoing invoices, where each item is a Pair of a header invoice and the list
 * of invoices in its group. A group of exactly one invoice is bound with a status icon, an avatar
 * and the contact name. Any other group shows a payment progress image, the summed amount, a
 * participant count and the header invoice's description as the title. Holders are set as tags on
 * the edit, close and front views for the shared click listeners. A row stays enabled while its
 * group has an unpaid invoice.
 */
package melnelin;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.util.CalendarUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class OutcomingInvoicesAdapter extends InvoicesListAdapter {

    public OutcomingInvoicesAdapter(Activity activity, ListView listView, InvoiceActionListener host,
                                    int initCoordinateY) {
        super(activity, listView, host, initCoordinateY);
    }

    @Override
    protected InvoiceViewHolder createHolder(int position, View view, ViewGroup parent) {
        return createOutcomingHolder(position, view, parent);
    }


    /**
     * Both listeners are created once per adapter and shared by all rows; each finds its row
     * through the holder stored as the clicked view's tag.
     */
    private final View.OnClickListener editListener = new OutcomingEditListener(this);
    private final View.OnClickListener deleteListener = new OutcomingDeleteListener(this);

    @Override
    protected View createView(int type, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.invoice_outcoming_list_item, parent, false);
        // Outgoing rows have no pay action, so the pay layout is hidden; edit and close are wired
        // in createOutcomingHolder.
        UiUtils.setVisible(layout, R.id.invoiceActionPayLayout, false);

        return layout;
    }

    protected OutcomingViewHolder createOutcomingHolder(int position, View view, ViewGroup parent) {
        OutcomingViewHolder holder = new OutcomingViewHolder();
        holder.avatar = ((ImageView)view.findViewById(R.id.invoiceAvatarImageView));
        holder.progressImage = ((ImageView)view.findViewById(R.id.invoicePaymentProgressImageView));
        holder.statusIcon = ((ImageView)view.findViewById(R.id.invoiceStatusImageView));
        holder.titleText = ((TextView)view.findViewById(R.id.titleTextView));
        holder.subtitleText = ((TextView)view.findViewById(R.id.descriptionTextView));
        holder.amountText = ((TextView)view.findViewById(R.id.amountTextView));
        holder.dateText = ((TextView)view.findViewById(R.id.invoiceDate));

        holder.editLayout = view.findViewById(R.id.invoiceActionEditLayout);
        holder.editLayout.setTag(holder);
        holder.editLayout.setOnClickListener(this.editListener);

        holder.deleteText = view.findViewById(R.id.invoiceActionDeleteText);
        holder.deleteText.setTag(holder);
        holder.deleteText.setOnClickListener(this.deleteListener);
        ((TextView)holder.deleteText.findViewById(R.id.invoiceActionDeleteText)).setText(R.string.close);
        holder.primaryView = view.findViewById(R.id.clickView);
        holder.primaryView.setTag(holder);
        holder.primaryView.setOnClickListener(this.itemClickListener);
        holder.secondaryView = view.findViewById(R.id.actionsLayout);
        return holder;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, InvoiceViewHolder holder) {
        super.bindView(position, view, parent, holder);
        Pair<InvoiceInfo, List<InvoiceInfo>> item = (Pair<InvoiceInfo, List<InvoiceInfo>>)getItem(position);
        // Only a list of exactly one invoice counts as single; a larger list takes the summary
        // branch.
        boolean isSingle = !CollectionUtils.isEmpty(item.second) && item.second.size() == 1;

        // The watcher is removed on every bind so that a recycled row does not keep it; it is
        // added back only when a single row shows a raw phone number.
        holder.titleText.removeTextChangedListener(textWatcher);

        // This is null when the holder is some other InvoiceViewHolder, and then the progress
        // image updates below are skipped.
        OutcomingViewHolder outcomingViewHolder = holder instanceof OutcomingViewHolder? (OutcomingViewHolder)holder: null;

        if(isSingle) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(((InvoiceInfo) item.first).getStatus().getIconResId());

            String phone = ((InvoiceInfo) item.first).getPhone();
            String displayName = null;
            UserContactInfo contactInfo = ContactUtils2.getContactInfo(phone);

            if(contactInfo != null && contactInfo.getDisplayName() != null) {
                displayName = contactInfo.getDisplayName();
            }

            // Visibility is reset in both branches because a recycled row may have been bound in
            // the other mode before.
            holder.avatar.setVisibility(View.VISIBLE);
            if(outcomingViewHolder != null) {
                outcomingViewHolder.progressImage.setVisibility(View.GONE);
            }

            String uri = null;
            if(contactInfo != null) {
                uri = contactInfo.getContactLookupUri();
            }
            loadImage(holder.avatar,uri);
            if(displayName == null) {
                holder.titleText.addTextChangedListener(textWatcher);
                holder.titleText.setText(phone);
            } else {
                holder.titleText.setText(displayName);
            }

            holder.subtitleText.setText(((InvoiceInfo) item.first).getDescription());
            holder.amountText.setText(TextFormatUtils.formatAmountSpansGrouped(((InvoiceInfo) item.first).getAmount(), false, true, new CharSequence[0]));
        } else {
            holder.statusIcon.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            if (outcomingViewHolder != null) {
                outcomingViewHolder.progressImage.setVisibility(View.VISIBLE);
            }

            // Invoices with a null amount are left out of both sums; a paid invoice adds to
            // paidSum as well as to the total.
            BigDecimal sum = BigDecimal.ZERO;
            BigDecimal paidSum = BigDecimal.ZERO;

            if(item.second != null) {
                for(InvoiceInfo invoiceInfo : item.second) {
                    if(invoiceInfo.getAmount() != null) {
                        sum = sum.add(invoiceInfo.getAmount());
                        if(invoiceInfo.getStatus() == InvoiceInfo.Status.PAID) {
                            paidSum = paidSum.add(invoiceInfo.getAmount());
                        }
                    }
                }
            }

            holder.titleText.setText(((InvoiceInfo) item.first).getDescription());

            if (outcomingViewHolder != null) {
                // A zero total skips the division and sets level 0. Otherwise the level is the
                // paid percentage, so 30 paid of 120 gives 25.
                outcomingViewHolder.progressImage.setImageLevel(sum.signum() == 0 ? 0 : calculatePaidPercent(paidSum, sum));
            }

            holder.amountText.setText(TextFormatUtils.formatAmountSpansGrouped(sum, false, true, new CharSequence[0]));
            // The count includes every invoice in the list, even those whose null amount was left
            // out of the sums.
            holder.subtitleText.setText(formatCount(item.second == null ? 0 : item.second.size()));
        }

        holder.dateText.setText(CalendarUtils.formatRelativeDate(((InvoiceInfo)item.first).getCreationDate()));
    }

    private String formatCount(int count) {
        return TextFormatUtils.participantCountText(count);
    }

    /**
     * Rounds paid*100/total half up to a whole percent and raises anything below 1 to 1. For
     * example, 1 paid of 300 is 0.33, which rounds to 0 and becomes 1, and 0 paid also gives 1.
     * The total must be non-zero, which bindView checks before calling.
     */
    private int calculatePaidPercent(BigDecimal paid, BigDecimal total) {
        int percent = paid.multiply(BigDecimal.valueOf(100L)).divide(total, 0, RoundingMode.HALF_UP).intValue();
        return Math.max(percent, 1);
    }

    @Override
    public boolean isEnabled(int position) {
        Pair<InvoiceInfo, List<InvoiceInfo>> item = (Pair<InvoiceInfo, List<InvoiceInfo>>)getItem(position);
        // An empty group list leaves the row enabled; otherwise the row is enabled only while some
        // invoice in the list is not PAID.
        if(!CollectionUtils.isEmpty(item.second)) {
            for(InvoiceInfo i : item.second) {
                if(i.getStatus() != InvoiceInfo.Status.PAID) {
                    return true;
                }
            }

            return false;
        }
        return true;
    }
}
