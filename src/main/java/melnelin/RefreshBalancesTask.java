/*
 * Reloads card balances, then saves single-card ids; the order matters because saveCardIds reads
 * the balances updateCardBalances just loaded.
 */
package melnelin;

class RefreshBalancesTask extends ExecutableTask {

    final SmsBalanceListener listener;
    
    RefreshBalancesTask(SmsBalanceListener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return refreshInBackground((Void[]) params);
    }
    
    protected Void refreshInBackground(Void... params) {
        listener.manager.updateCardBalances();
        listener.manager.saveCardIds();
        return null;
    }
}
