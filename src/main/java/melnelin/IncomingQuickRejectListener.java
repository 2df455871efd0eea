/*
 * Click handler for the reject action of an incoming invoice row. When a host is present and the
 * clicked view's tag holds a holder, it sends an analytics event and asks the host to cancel the
 * invoice by id from the participant's side.
 */
package melnelin;

import android.util.Pair;
import android.view.View;

import com.torrelio.R;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.List;

class IncomingQuickRejectListener implements View.OnClickListener {
    final IncomingInvoicesAdapter adapter;

    IncomingQuickRejectListener(IncomingInvoicesAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(View view) {
            if(adapter.host != null) {                                                                                         IncomingViewHolder holder = (IncomingViewHolder)view.getTag();
                if (holder != null) {
                    // The analytics event is sent only when the activity is a MelneLinActivity.
                    if (adapter.activity instanceof MelneLinActivity) {                                                               ((MelneLinActivity)adapter.activity).trackEvent(R.string.analytics_group_contacts_and_invoices, R.string.analytics_event_invoices_incoming_quick_reject);                       }

                    // Only the id of the row's invoice, the pair's first element, is passed to the
                    // host.
                    Pair<InvoiceInfo, List<InvoiceInfo>> item = (Pair<InvoiceInfo, List<InvoiceInfo>>) adapter.getItem(holder.position);
                    adapter.host.cancelInvoiceByParticipant(item.first.getId());
                }
            }

    }
}
