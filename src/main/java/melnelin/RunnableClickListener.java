/*
 * Runs the owner CommissionField's commission-changed Runnable on each click. It does nothing when
 * none is set.
 */
package melnelin;

import android.view.View;

class RunnableClickListener implements View.OnClickListener {
    final CommissionField owner;

    RunnableClickListener(CommissionField owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Runnable handler = owner.getOnCommissionChanged();
        if (handler != null) {
            handler.run();
        }
    }
}
