/*
 * Home page history list of operations parsed from SMS for one card. Pages come only from the
 * local database, read by card suffix and current offset, so no request is ever built. A refresh
 * resets paging, reloads, and also asks the home activity to parse operations again; a successful
 * result stores the parsed SMS id in preferences.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.os.Bundle;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.data.model.SmsParseResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import java.util.List;

import melnelin.DatabaseMapper;
import melnelin.DatabaseUtils2;
import melnelin.HistoryCardAdapter;
import melnelin.HistoryDateAdapter;
import melnelin.HistoryItemHolder;

public class HistoryCardFragment extends HomePageHistoryFragment<SmsOperationInfo> {

    private HistoryCardAdapter historyCardAdapter = null;
    private SmsOperationInfo smsCardInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry EXTRA_SMS_CARD_INFO, since getDataFromDBNonAsync dereferences
        // it.
        smsCardInfo = getArguments().getParcelable("EXTRA_SMS_CARD_INFO");
    }

    @Override
    public void onRefreshPressed() {
        super.onRefreshPressed();
        // The activity is null when the fragment is detached; otherwise it is cast to
        // HomePageActivityNew.
        if (getActivity() != null) {
            ((HomePageActivityNew) getActivity()).startOperationsParsing();
        }
    }

    @Override public List<SmsOperationInfo> getDataFromDBNonAsync() {
        return DatabaseMapper.mapSmsOperations(DatabaseUtils2.loadSmsOperations(smsCardInfo.getCardSuffix(), getCurrentOffset()));
    }

    @Override public Request getRequest(long limit, long offset) {
        // No request is built; this fragment's fetch mode is ONLY_LOAD_FROM_DB.
        return null;
    }

    @Override public DataGetHelper.DataGetType getDataGetHelperType() {
        return DataGetHelper.DataGetType.ONLY_LOAD_FROM_DB;
    }

    @Override public void onRequestSuccess(Bundle result) {
        // The SMS id of the parse result is what gets stored through setLastSmsOperationsDate.
        SmsParseResult smsParseResult = result.getParcelable("com.torrelio.data.extras.operationResult");
        MelneLinApplication.getPreferencesManager().setLastSmsOperationsDate(smsParseResult.getSmsId());
    }

    @Override public HistoryDateAdapter<SmsOperationInfo, HistoryItemHolder> getHistoryListAdapter() {
        // Created lazily, since the base class calls this getter from onActivityCreated,
        // showProgress and updateList.
        if (historyCardAdapter == null) {
            historyCardAdapter = new HistoryCardAdapter(this, getActivity(), null);
        }

        return historyCardAdapter;
    }

    @Override public RequestType getRequestType() {
        return RequestType.SmsParseOperations;
    }
}
