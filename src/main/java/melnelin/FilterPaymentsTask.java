/*
 * Off the main thread, takes all user payments, keeps those accepted by the fragment's filter and
 * sorts them newest first. Back on the main thread, it delivers the list to the fragment only when
 * it is still the fragment's current task.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.ui.favoritepayments.BaseFavoriteFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilterPaymentsTask extends ExecutableTask<Void, Void, Void> {
    List<UserPaymentInfo> items;

    final BaseFavoriteFragment fragment;

    public FilterPaymentsTask(BaseFavoriteFragment fr) {
        fragment = fr;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // getPayments() must return a non-null list, or the loop throws.
        List<UserPaymentInfo> allPayments = MelneLinApplication.getUserInfoManager().getPayments();
        items = new ArrayList<UserPaymentInfo>();
        PaymentFilter filter = fragment.getUserPaymentsFilter();
        for (UserPaymentInfo info1 : allPayments) {
            if (filter.matches(info1)) {
                items.add(info1);
            }
        }

        // Descending by date, so the newest payment comes first.
        Collections.sort(items, new PaymentDateComparator(this));
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Only the task stored in mRunningTasks may deliver; an older task that finishes after a
        // newer one started drops its result.
        if (fragment.mRunningTasks == null || this != fragment.mRunningTasks)
            return;

        // The slot is cleared before delivery, and the result is dropped when the task was
        // cancelled or the fragment is not resumed.
        fragment.mRunningTasks = null;
        if (!isCancelled() && fragment.isResumed()) {
            fragment.onFilteredPaymentsLoaded(items);
        }
    }
}
