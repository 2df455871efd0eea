/*
 * Subscribes to the given update kinds. A BaseDictionaries update makes the FAQ adapter rebind its
 * rows, which re-reads the localized texts in bindView. Other kinds are ignored.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.faq.FaqActivity;
import com.torrelio.util.UpdateKind;

public class FaqUpdateListener extends UpdateSubscriber {
    final FaqActivity activity;

    public FaqUpdateListener(FaqActivity activity1, UpdateKind... kinds) {
        super(kinds);
        activity = activity1;
    }

    @Override
    protected void onUpdate2(UpdateKind kindOfUpdate, Bundle bundleForUpdate) {
        switch (kindOfUpdate) {
            case BaseDictionaries:
                FaqActivity.getAdapter(activity).notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
