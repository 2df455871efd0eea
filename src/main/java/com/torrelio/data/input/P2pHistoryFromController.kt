/*
 * Builds the pager adapter for the paying-card side of a P2P history screen and reaches into it
 * for the current card's CVV field or to hide CVV input.
 */
package com.torrelio.data.input

import com.torrelio.ui.creditcard.BaseCardPagerAdapter
import com.torrelio.ui.creditcard.CardViewBinTaskController
import com.torrelio.ui.creditcard.P2pFromPagerAdapter
import melnelin.CardViewController

class P2pHistoryFromController(source:InputField): P2pHistoryBaseController(source) {

    override fun createAdapter(cardViewController: CardViewBinTaskController): BaseCardPagerAdapter<*>? = P2pFromPagerAdapter(activity,cardViewController as CardViewController)
    override fun isOtherCardFirst(): Boolean = false
    /**
     * Casts adapter unchecked, so it relies on createAdapter having produced a
     * P2pFromPagerAdapter.
     */
    fun getCurrentCardCvvField(): InputField? = (adapter as P2pFromPagerAdapter).getCvvField(currentCardPosition)
    fun hideCvv() = (adapter as P2pFromPagerAdapter).hideCvv()
}
