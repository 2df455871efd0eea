/*
 * One-shot subscriber: on the first Cards update it unregisters itself from the application and
 * lets the handler start an MdmCards update if one is due. Other kinds are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

class CardsUpdateListener extends UpdateSubscriber {
    final CardsUpdateHandler owner;

    CardsUpdateListener(CardsUpdateHandler owner, UpdateKind... kinds) {
        super(kinds);
        this.owner = owner;
    }

    @Override
    protected void onUpdate2(UpdateKind kind, Bundle data) {
        if (kind == UpdateKind.Cards) {
            MelneLinApplication.unregisterUpdateListener(this);
            owner.updateIfNeeded();
        }
    }
}
