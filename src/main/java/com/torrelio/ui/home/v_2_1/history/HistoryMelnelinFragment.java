/*
 * Home page history list of the user's operation reports, fetched page by page through a
 * reports-by-offset request of type UserReports. Its database read keeps every kind of operation
 * from the current offset.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.os.Bundle;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.reports.ReportUtils;

import java.util.List;

import melnelin.HistoryDateAdapter;
import melnelin.HistoryItemHolder;
import melnelin.HistoryMelnelinListAdapter;
import melnelin.RequestFactory;
import melnelin.UiUtils;

public class HistoryMelnelinFragment extends HomePageHistoryFragment<UserOperationReportInfo> {

    private HistoryMelnelinListAdapter historyListAdapter = null;

    @Override public List<UserOperationReportInfo> getDataFromDBNonAsync() {
        return ReportUtils.getFilteredOperations(getCurrentOffset(), ReportUtils.WhatToKeep.KeepAny);
    }

    @Override public DataGetHelper.DataGetType getDataGetHelperType() {
        // Pages always come from a request, never straight from the database.
        return DataGetHelper.DataGetType.ONLY_SEND_REQUEST;
    }

    @Override public Request getRequest(long limit, long offset) {
        return RequestFactory.userReportsByOffsetRequest(limit, offset);
    }

    /**
     * Nothing to update after success, unlike the Mdm and card fragments.
     */
    @Override public void onRequestSuccess(Bundle result) {

    }

    @Override public HistoryDateAdapter<UserOperationReportInfo, HistoryItemHolder> getHistoryListAdapter() {
        // Created lazily because the base class asks for it during onActivityCreated and later.
        if (historyListAdapter == null) {
            historyListAdapter = new HistoryMelnelinListAdapter(this, getActivity(), null);
        }
        return historyListAdapter;
    }

    @Override public RequestType getRequestType() {
        return RequestType.UserReports;
    }

    /**
     * Pull-to-refresh starts only while the list shows its top.
     */
    public boolean isReadyForPull() {
        return UiUtils.isAtTop(getListView());
    }
}
