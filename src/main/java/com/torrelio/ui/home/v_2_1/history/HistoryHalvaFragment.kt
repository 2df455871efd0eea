/*
 * Shows a card's Halva statement history as a paged list. Cached rows come from the database, and
 * further pages are fetched by a server request. The card's suffix keys both the database load and
 * the request, and the card id is also sent with the request. The inner adapter inflates one row
 * layout for every item and binds each statement together with its status title.
 */
package com.torrelio.ui.home.v_2_1.history

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.torrelio.data.model.CardInfo
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.DataGetHelper
import kotlin.LazyThreadSafetyMode
import melnelin.BaseHistoryAdapter
import melnelin.BaseHistoryListViewHolder
import melnelin.DatabaseUtils
import melnelin.HalvaStatementInfo
import melnelin.HalvaStatementViewHolder
import melnelin.R
import melnelin.ReadOnlyPropertyFactory
import melnelin.Request
import melnelin.RequestFactory

class HistoryHalvaFragment : HomePageHistoryFragment<HalvaStatementInfo>() {

    /**
     * Read on first use through arguments!!, so the fragment's arguments must already hold
     * EXTRA_CARD_INFO before any load or request runs. No locking is used.
     */
    private val cardInfo by lazy(LazyThreadSafetyMode.NONE) {
        arguments!!.getParcelable<CardInfo>(EXTRA_CARD_INFO)
    }

    val cardSuffix: String get() = cardInfo.cardSuffix

    /**
     * Built on first use with activity!!, so the fragment must be attached by then.
     */
    private val historyListAdapter: HistoryListAdapter by lazy(LazyThreadSafetyMode.NONE) {
        HistoryListAdapter(activity!!)
    }

    /**
     * Loads the cached page at the base class's currentOffset and wraps each row in a
     * HalvaStatementInfo.
     */
    override fun getDataFromDBNonAsync(): List<HalvaStatementInfo> =
        DatabaseUtils.loadHalvaStatements(cardSuffix, currentOffset).map { HalvaStatementInfo(it) }


    /**
     * Both the offset and the count are narrowed with toInt, which keeps only their low 32 bits.
     */
    override fun getRequest(offset: Long, count: Long): Request =
        RequestFactory.getHalvaHistory(cardSuffix, cardInfo.id, offset.toInt(), count.toInt())

    override fun getRequestType() = RequestType.HalvaHistory

    override fun getDataGetHelperType() = DataGetHelper.DataGetType.ONLY_SEND_REQUEST

    override fun getHistoryListAdapter(): BaseHistoryAdapter<HalvaStatementInfo, BaseHistoryListViewHolder<*>> =
        historyListAdapter

    override fun onRequestSuccess(resultData: Bundle) {}

    inner class HistoryListAdapter internal constructor(context: Context) :
            BaseHistoryAdapter<HalvaStatementInfo, BaseHistoryListViewHolder<*>>(context) {

        override fun bindView(position: Int, view: View, parent: ViewGroup, viewHolder: BaseHistoryListViewHolder<*>) {
            // Both casts rely on createViewHolder below always returning a
            // HalvaStatementViewHolder.
            val statementInfo = getItem(position) as HalvaStatementInfo
            (viewHolder as HalvaStatementViewHolder).bind(statementInfo, statementInfo.statusTitle)
        }

        override fun createView(position: Int, parent: ViewGroup): View =
            mLayoutInflater.inflate(R.layout.list_row_home_page_history, parent, false)

        override fun createViewHolder(position: Int, view: View, parent: ViewGroup)
                : BaseHistoryListViewHolder<*> = HalvaStatementViewHolder(view)
    }

    companion object {
        val EXTRA_CARD_INFO: String by ReadOnlyPropertyFactory.create()
    }

}
