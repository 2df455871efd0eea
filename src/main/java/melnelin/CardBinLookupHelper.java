/*
 * Card styler fixed to the SMALL size. For cards with a logo but no label, it starts an
 * asynchronous BIN lookup from the card number and restyles the view when BinResultCallback
 * delivers the result. Running lookups are kept in the tasks list so the owner can pause, resume
 * or destroy them together. Each card view stores its current lookup in a view tag.
 */
package melnelin;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.ui.widgets.CardNameContainer;

import java.util.ArrayList;
import java.util.List;

public class CardBinLookupHelper extends CardViewStyler {

    public CardBinLookupHelper() {
        super(SMALL);
    }

    /**
     * Package-visible so that BinResultCallback can remove a loader once its lookup has finished.
     */
    List<BinInfoCallbackLoader> tasks = new ArrayList<>();

    /**
     * Destroys each loader's data helper but leaves the loaders in the list.
     */
    public void cancelAll() {
        for (int i = 0, n = tasks.size(); i < n; i++) {
            tasks.get(i).getDataHelper().destroy();
        }
    }

    public void pauseAll() {
        for (int i = 0, n = tasks.size(); i < n; i++) {
            tasks.get(i).getDataHelper().pause();
        }
    }

    public void resumeAll() {
        for (int i = 0, n = tasks.size(); i < n; i++) {
            tasks.get(i).getDataHelper().resume();
        }
    }

    @Override
    public void applyFullStyle(View cardView, TextView tvCardName, ImageView ivCardLogo, CardAppearance card, CardInfoSource name, CardNameContainer nameContainer) {
        super.applyFullStyle(cardView, tvCardName, ivCardLogo, card, name, nameContainer);
        if (card.hasLogo() && TextUtils.isEmpty(card.getLabel())) {
            // Replace any lookup still running for this view with a new one.
            BinInfoCallbackLoader task = (BinInfoCallbackLoader) cardView.getTag(R.id.bin_task_tag);
            if (task != null) {
                task.getDataHelper().destroy();
                tasks.remove(task);
            }
            task = new BinInfoCallbackLoader();
            // The tag lets a later restyle of this same view find and destroy this loader before
            // it starts another.
            cardView.setTag(R.id.bin_task_tag, task);
            task.setCallback(new BinResultCallback(this, cardView, tvCardName, ivCardLogo, task));
            tasks.add(task);
            task.loadBin(name.getPan());
        }
    }
}
