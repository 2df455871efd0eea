/*
 * List adapter for incoming invoices. It inflates the incoming row layout with its edit action
 * hidden, fills a view holder with the row's widgets and binds each item from a Pair whose first
 * element is the invoice shown. The holder is set as the tag on the pay, reject and front views,
 * so the shared click listeners can find the row. Binding looks up the invoice's phone among
 * contacts to pick the title and avatar, and rows whose invoice is PAID are reported as disabled.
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

import java.util.List;

public class IncomingInvoicesAdapter extends InvoicesListAdapter {

    public IncomingInvoicesAdapter(Activity activity, ListView listView, InvoiceActionListener host,
                                   int initWidth) {
        super(activity, listView, host, initWidth);
    }

    @Override
    protected InvoiceViewHolder createHolder(int position, View view, ViewGroup parent) {
        return createIncomingHolder(position, view, parent);
    }

    /**
     * Both listeners are created once per adapter and shared by every row; each finds its row
     * through the holder stored as the clicked view's tag.
     */
    private final View.OnClickListener payClickListener = new IncomingQuickPayListener(this);
    private final View.OnClickListener rejectClickListener = new IncomingQuickRejectListener(this);

    @Override
    protected View createView(int type, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.invoice_incoming_list_item, parent, false);
        // Incoming rows hide the edit action; pay and reject are wired in createIncomingHolder.
        UiUtils.setVisible(layout, R.id.invoiceActionEditLayout, false);
        return layout;
    }

    protected IncomingViewHolder createIncomingHolder(int position, View view, ViewGroup parent) {
        IncomingViewHolder holder = new IncomingViewHolder();
        holder.avatar = ((ImageView)view.findViewById(R.id.invoiceAvatarImageView));
        holder.statusIcon = ((ImageView)view.findViewById(R.id.invoiceStatusImageView));
        holder.titleText = ((TextView)view.findViewById(R.id.titleTextView));
        holder.subtitleText = ((TextView)view.findViewById(R.id.descriptionTextView));
        holder.amountText = ((TextView)view.findViewById(R.id.amountTextView));
        holder.dateText = ((TextView)view.findViewById(R.id.invoiceDate));
        holder.payLayout = view.findViewById(R.id.invoiceActionPayLayout);
        // The tag lets IncomingQuickPayListener get this holder back from the clicked view, and
        // with it the holder's position.
        holder.payLayout.setTag(holder);
        holder.payLayout.setOnClickListener(this.payClickListener);

        holder.deleteText = view.findViewById(R.id.invoiceActionDeleteText);
        holder.deleteText.setTag(holder);
        holder.deleteText.setOnClickListener(this.rejectClickListener);
        ((TextView)holder.deleteText.findViewById(R.id.invoiceActionDeleteText)).setText(R.string.invoice_reject);
        holder.primaryView = view.findViewById(R.id.clickableAreaForFrontView);
        holder.primaryView.setOnClickListener(this.itemClickListener);
        holder.primaryView.setTag(holder);
        holder.secondaryView = view.findViewById(R.id.actionsLayout);
        return holder;
    }

    @Override
    protected void bindView(int position, View view, ViewGroup parent, InvoiceViewHolder holder) {
        super.bindView(position, view, parent, holder);
        Pair<InvoiceInfo, List<InvoiceInfo>> item = (Pair<InvoiceInfo, List<InvoiceInfo>>)getItem(position);
        holder.statusIcon.setImageResource(((InvoiceInfo) item.first).getStatus().getIconResId());

        // The watcher is removed before the title is set so that a recycled row does not keep one
        // from an earlier bind; it is added back only when the raw phone number is shown.
        holder.titleText.removeTextChangedListener(textWatcher);

        String phone = ((InvoiceInfo) item.first).getPhone();
        String displayName = null;
        String uri = null;
        // A missing contact, or one with no display name, leaves displayName null, so the title
        // falls back to the phone. With no contact the avatar is loaded with a null uri.
        UserContactInfo contactInfo = ContactUtils2.getContactInfo(phone);
        if (contactInfo != null && contactInfo.getDisplayName() != null) {
            displayName = contactInfo.getDisplayName();
        }
        if (contactInfo != null) {
            uri = contactInfo.getContactLookupUri();
        }
        loadImage(holder.avatar,uri);
        if (displayName == null) {
            holder.titleText.addTextChangedListener(textWatcher);
            holder.titleText.setText(phone);
        } else {
            holder.titleText.setText(displayName);
        }
        holder.subtitleText.setText(((InvoiceInfo) item.first).getDescription());

        holder.amountText.setText(TextFormatUtils.formatAmountSpansGrouped(((InvoiceInfo) item.first).getAmount(), false, true, new CharSequence[0]));
        holder.dateText.setText(CalendarUtils.formatRelativeDate(((InvoiceInfo)item.first).getCreationDate()));
    }

    @Override
    public boolean isEnabled(int position) {
        Pair<InvoiceInfo, List<InvoiceInfo>> item = (Pair<InvoiceInfo, List<InvoiceInfo>>)getItem(position);
        // Only rows whose first invoice is PAID are disabled; every other status keeps the row
        // enabled.
        return ((InvoiceInfo)item.first).getStatus() != InvoiceInfo.Status.PAID;
    }


}
