/*
 * Starts an MdmCards update only when a request has come through the listener from
 * getUpdateListener and owner.hasCardsChanged() is true, checked both at request time and when a
 * Cards update arrives. getUpdate has to run first: it clears the pending flag and registers the
 * one-shot Cards subscriber.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.concurrent.atomic.AtomicBoolean;

public class CardsUpdateHandler implements UpdateListener2 {

    private final UpdateSubscriber cardsListener;
    private final UpdateListener updateListener;
    private UserInfoManager owner;

    public CardsUpdateHandler(UserInfoManager owner) {
        cardsListener = new CardsUpdateListener(this, UpdateKind.Cards);
        updateListener = new UpdateRequestListener(this);
        this.owner = owner;
    }

    /**
     * Set by the first request after getUpdate and cleared only by getUpdate, so further requests
     * in between start nothing.
     */
    AtomicBoolean refreshPending = new AtomicBoolean();

    @Override
    public RequestListener getUpdate() {
        refreshPending.set(false);
        cardsListener.setReady(true);
        MelneLinApplication.registerUpdateListener(cardsListener);
        return null;
    }

    final void updateIfNeeded() {
        if (owner.hasCardsChanged() && refreshPending.get()) {
            MelneLinApplication.update(UpdateKind.MdmCards);
        }
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

}
