/*
 * Lets an update request through at most once per getUpdate cycle. Only the call that flips
 * refreshPending from false to true goes on to the handler's check.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

class UpdateRequestListener implements UpdateListener {
    final CardsUpdateHandler owner;

    UpdateRequestListener(CardsUpdateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onUpdate(UpdateKind updateKind, Bundle data) {
        if (owner.refreshPending.compareAndSet(false, true)) {
            owner.updateIfNeeded();
        }
    }

}
