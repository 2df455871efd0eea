/*
 * Subscribes to the given update kinds; only when reports limits are reset does it restart the
 * fragment's paging and empty its list.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.ui.home.v_2_1.history.AbsHistoryFragment;
import com.torrelio.util.UpdateKind;

import java.util.Collections;

public class HistoryUpdateListener extends UpdateSubscriber {
    final AbsHistoryFragment fragment;
    public HistoryUpdateListener(AbsHistoryFragment fragment, UpdateKind... kinds) {
        super(kinds);
        this.fragment = fragment;
    }

    @Override
    protected void onUpdate2(UpdateKind what, Bundle extras) {
        if (what == UpdateKind.ReportsLimitReset) {
            fragment.resetPaging();
            fragment.updateList(Collections.emptyList());
        }
    }
}
