/*
 * Refreshes card balances in the background for the balance widget update service, then stops that
 * service once its last pending request finishes. The untyped framework hooks only cast their
 * arguments and forward to updateBalance, showNoInternet and onUpdateFinished. The pending-request
 * counter is owned by the service and shared by every task it starts.
 */
package melnelin;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.appwidgets.balance.BalanceAppWidgetUpdateService;
import com.torrelio.util.UpdateKind;

public class BalanceUpdateTask extends ExecutableTask {
    final BalanceAppWidgetUpdateService service;

    private BalanceUpdateTask(BalanceAppWidgetUpdateService service) {
        this.service = service;
    }

    public BalanceUpdateTask(BalanceAppWidgetUpdateService service, ConstructorMarker constructorMarker) {
        this(service);
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        return updateBalance((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onUpdateFinished((Void) obj);
    }

    @Override
    protected void onProgressUpdate(Object[] objArr) {
        showNoInternet((Void[]) objArr);
    }

    protected Void updateBalance(Void... params) {
        if (!MelneLinApplication.isNoNetworkAvailable()) {
            MelneLinApplication.update(UpdateKind.CardsFast);
        } else {
            // publishProgress makes the no-internet toast appear through onProgressUpdate;
            // loadCards on the user info manager then runs in place of the fast card update.
            publishProgress(new Void[0]);
            MelneLinApplication.getUserInfoManager().loadCards();
        }
        return null;
    }

    protected void showNoInternet(Void... params) {
        ToastUtils.showStringToast(R.string.appwidget_balance_no_internet, 0);
    }

    protected void onUpdateFinished(Void result) {
        super.onPostExecute(result);
        // Each finished task decrements the shared counter, and only the task that brings it to
        // zero stops the service. With two tasks pending, the first moves 2 to 1 and leaves the
        // service running; the second moves 1 to 0 and calls stopSelf.
        if (BalanceAppWidgetUpdateService.getPendingRequests(this.service).decrementAndGet() == 0) {
            this.service.stopSelf();
        }
    }
}
