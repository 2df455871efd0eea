/*
 * Reuses the history list but changes item taps so the tapped operation is passed to the hosting
 * PaymentSelectorActivity, which returns it as its result.
 */
package com.torrelio.ui.support;

import android.view.View;
import android.widget.AdapterView;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment;

public class PaymentSelectorFragment extends HistoryMelnelinFragment {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Both casts assume the adapter holds UserOperationReportInfo items and the host is a
        // PaymentSelectorActivity; any other host throws ClassCastException.
        final UserOperationReportInfo item = (UserOperationReportInfo) adapterView.getItemAtPosition(position);
        ((PaymentSelectorActivity)getActivity()).returnInfo(item);
    }
}
