/*
 * Extends the card-to-card pager adapter with CVV input for the source card. Each lifecycle
 * override calls the parent first and then a CVV helper, which finds cards by the id at a
 * position. Both new-card factories return one lazily created NewCardP2p, so its entered CVV
 * persists until hideCvv clears it.
 */
package com.torrelio.ui.creditcard

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import melnelin.CardToCardHistoryInfo
import melnelin.CardViewController
import melnelin.InputField
import melnelin.NewCard
import melnelin.NewCardP2p
import melnelin.P2pCvvAdapterHelper

class P2pFromPagerAdapter (
        activity: Activity, cardViewController: CardViewController) : CardToCardToPagerAdapter(activity, cardViewController) {

    /**
     * The helper maps a page position to the card id of that position.
     */
    private val cvvAdapterHelper = P2pCvvAdapterHelper(this) { position: Int -> getCard(position).id }
    private val newCardP2p by lazy(LazyThreadSafetyMode.NONE) { NewCardP2p() }

    fun getCvvField(position: Int): InputField? {
        return cvvAdapterHelper.getCvvField(position)
    }

    override fun onInstantiated(resultView: View, position: Int) {
        super.onInstantiated(resultView, position)
        cvvAdapterHelper.onInstantiated(resultView)
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        super.destroyItem(container, position, view)
        // Lets the helper drop the CVV state it holds for the destroyed page view.
        cvvAdapterHelper.onDestroyItem(view as View)
    }

    override fun getViewTypeForPosition(position: Int): Int {
        val viewTypeId = super.getViewTypeForPosition(position)
        // The helper may remap the parent's view type so that CVV-capable pages get their own
        // layout type.
        return cvvAdapterHelper.mapViewType(viewTypeId)
    }

    override fun bindView(root: View, cardInfo: CardToCardHistoryInfo, viewType: Int) {
        super.bindView(root, cardInfo, viewType)
        cvvAdapterHelper.bindView(root, cardInfo.cardData, viewType)
    }

    override fun getNewCard(): NewCard {
        return newCardP2p
    }

    override fun createNewCard(): NewCard {
        return newCardP2p
    }

    /**
     * Clears the CVV both in the shared new-card model and in the helper's fields.
     */
    fun hideCvv() {
        newCardP2p.clearCvv()
        cvvAdapterHelper.hideCvv()
    }


}
