/*
 * Specializes the shared history list for GIBDD payments. Network pages come from the user-history
 * request and stored pages from the local report store, and both are limited to the GIBDD payment
 * group. View setup adds a non-selectable top-spacing header to the sticky-header list and
 * replaces the empty-state image with a penalty picture. The findViewById cache field is cleared
 * when the view is destroyed.
 */
package com.torrelio.ui.service.gibdd;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.ui.home.v_2_1.history.HistoryMelnelinFragment;
import com.torrelio.ui.reports.ReportUtils;

import java.util.HashMap;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import melnelin.GroupIds;
import kotlin.jvm.internal.Intrinsics;
import melnelin.R;
import com.torrelio.data.request.Request;
import melnelin.RequestFactory;

public final class GibddHistoryFragment extends HistoryMelnelinFragment {
    private HashMap _$_findViewCache;

    @Override
    public Request getRequest(long offset, long count) {
        // The offset and count are passed through unchanged, so the base fragment's offsets drive
        // the paging.
        Request request = RequestFactory.getUserHistory(GroupIds.GIBDD_PAYMENT, offset, count);
        Intrinsics.checkExpressionValueIsNotNull(request, "RequestFactory.getUserHi\u2026D_PAYMENT, offset, count)");
        return request;
    }

    @Override
    public List<UserOperationReportInfo> getDataFromDBNonAsync() {
        // Reads the stored history synchronously, starting at the base fragment's current offset,
        // with the KeepAny option.
        List<UserOperationReportInfo> list = ReportUtils.loadHistory(GroupIds.GIBDD_PAYMENT, getCurrentOffset(), ReportUtils.WhatToKeep.KeepAny);
        Intrinsics.checkExpressionValueIsNotNull(list, "ReportUtils.loadHistoryF\u2026Utils.WhatToKeep.KeepAny)");
        return list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int list_row_top_space = R.layout.list_row_top_space;
        StickyListHeadersListView listView = getListView();
        Intrinsics.checkExpressionValueIsNotNull(listView, "listView");
        // The header is inflated against the wrapped inner list with attachToRoot false. Its
        // layout params come from that list, while addHeaderView does the actual attaching with
        // the header made non-selectable.
        View headerView = inflater.inflate(list_row_top_space, (ViewGroup) listView.getWrappedList(), false);
        getListView().addHeaderView(headerView, null, false);
        if (view == null) {
            Intrinsics.throwNpe();
        }
        ((ImageView) view.findViewById(R.id.empty_image)).setImageResource(R.drawable.empty_penalty);
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }
}
