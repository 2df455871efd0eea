/*
 * Reloads cards through refreshCards, posts Cards when the active list changed and an MdmCards
 * update when the MDM list changed, and returns true only if the active list stayed equal.
 */
package melnelin;

import com.torrelio.MelneLinApplication;
import com.torrelio.util.UpdateKind;

import java.util.concurrent.Callable;

class CardsLoader implements Callable<Boolean>
{
    final UserInfoManager manager;

    CardsLoader(UserInfoManager manager)
    {
        this.manager = manager;
    }

    @Override
    public Boolean call()
    {
        final CardsUpdateResult result = manager.refreshCards();
        if (!result.activeCardsUnchanged)
            MelneLinApplication.notifyUpdate(UpdateKind.Cards);
        if (!result.pendingCardsUnchanged)
            MelneLinApplication.update(UpdateKind.MdmCards);
        return result.activeCardsUnchanged;
    }
}
