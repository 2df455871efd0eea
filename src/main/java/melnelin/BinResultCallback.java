/*
 * Receives the result of one BIN lookup started by CardBinLookupHelper, restyles the card view
 * that lookup was started for, and drops the loader from the helper's task list.
 */
package melnelin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrelio.data.model.BinInfo;

class BinResultCallback implements BinInfoCallback {
    final CardBinLookupHelper owner;
    final View view;
    final TextView nameView;
    final ImageView logoView;
    final BinInfoCallbackLoader task;

    BinResultCallback(CardBinLookupHelper owner, View cardView, TextView tvCardName, ImageView ivCardLogo, BinInfoCallbackLoader task) {
        this.owner = owner;
        this.view = cardView;
        this.nameView = tvCardName;
        this.logoView = ivCardLogo;
        this.task = task;
    }

    @Override
    public void onBinInfoReceived(BinInfo info) {
        owner.applyDefaultStyle(view, nameView, logoView, info);
        // Removing the finished loader keeps later pauseAll, resumeAll and cancelAll calls from
        // reaching it.
        owner.tasks.remove(task);
    }
}
