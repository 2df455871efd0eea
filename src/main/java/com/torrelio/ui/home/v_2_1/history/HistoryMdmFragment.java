/*
 * Home page history list of statements for one card, always fetched by request. getRequest builds
 * an mdm history request from the card's plain number, the limit and offset, and
 * forceUpdateFromMdm. A refresh sets that flag before the base class resets paging and reloads,
 * and a successful response clears it, so later pages go out without it.
 */
package com.torrelio.ui.home.v_2_1.history;

import android.os.Bundle;

import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;

import java.util.List;

import melnelin.DatabaseMapper;
import melnelin.DatabaseUtils2;
import melnelin.HistoryDateAdapter;
import melnelin.HistoryItemHolder;
import melnelin.HistoryMdmListAdapter;
import melnelin.RequestFactory;

public class HistoryMdmFragment extends HomePageHistoryFragment<MdmStatementInfo> {

    private HistoryMdmListAdapter historyMdmAdapter;
    private CardInfo cardInfo;
    /**
     * True from onRefreshPressed until onRequestSuccess; every request built in between carries
     * it.
     */
    private boolean forceUpdateFromMdm = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; getCardSuffix then yields "", but the data methods dereference it.
        cardInfo = getArguments().getParcelable("EXTRA_CARD_INFO");
    }

    public String getCardSuffix() {
        if (cardInfo != null) {
            return cardInfo.getPlainCardNumber();
        } else {
            return "";
        }
    }

    @Override
    public void onRefreshPressed() {
        // Set before super so the reload triggered there already sees true.
        forceUpdateFromMdm = true;
        super.onRefreshPressed();
    }

    @Override
    public List<MdmStatementInfo> getDataFromDBNonAsync() {
        // Read by the same plain card number as the request, from the current offset.
        return DatabaseMapper.mapMdmStatements(DatabaseUtils2.loadMdmStatements(cardInfo.getPlainCardNumber(), getCurrentOffset()));
    }

    @Override
    public Request getRequest(long limit, long offset) {
        return RequestFactory.mdmHistoryRequest(cardInfo.getPlainCardNumber(), forceUpdateFromMdm, limit, offset);
    }

    @Override
    public DataGetHelper.DataGetType getDataGetHelperType() {
        return DataGetHelper.DataGetType.ONLY_SEND_REQUEST;
    }

    @Override
    public void onRequestSuccess(Bundle result) {
        forceUpdateFromMdm = false;
    }

    @Override
    public HistoryDateAdapter<MdmStatementInfo, HistoryItemHolder> getHistoryListAdapter() {
        if (historyMdmAdapter == null) {
            historyMdmAdapter = new HistoryMdmListAdapter(this, getActivity(), null);
        }
        return historyMdmAdapter;
    }

    @Override
    public RequestType getRequestType() {
        return RequestType.MdmHistory;
    }
}
