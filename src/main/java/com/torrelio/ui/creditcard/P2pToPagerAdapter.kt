/*
 * Card-to-card pager adapter for the destination card, where both new-card factories return one
 * lazily created NewCardOnlyNumber shared across pages.
 */
package com.torrelio.ui.creditcard

import android.app.Activity
import melnelin.CardViewController
import melnelin.NewCard
import melnelin.NewCardOnlyNumber

class P2pToPagerAdapter (
        activity: Activity, cardViewController: CardViewController) : CardToCardToPagerAdapter(activity, cardViewController) {
    private val newCardTo: NewCard by lazy(LazyThreadSafetyMode.NONE) { NewCardOnlyNumber(true) }


    override fun getNewCard(): NewCard {
        return newCardTo
    }

    override fun createNewCard(): NewCard {
        return newCardTo
    }

}
