/*
 * A horizontal two-button toggle that forwards taps on its "all" and "reimbursed" buttons to an
 * OnSwitchClickListener as a boolean. Tapping does not change colours; the host must call
 * setupReimbursedButtons to show the chosen state. The buttons are looked up lazily and get the
 * shared click listener on first access. Only setupReimbursedButtons reads them before any click,
 * so taps are forwarded only after it has run at least once.
 */
package com.torrelio.ui.home.v_2_1.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.torrelio.ui.widgets.RaisedButtonWithCustomFont
import kotlin.LazyThreadSafetyMode
import melnelin.Colors
import melnelin.R
import android.support.v4.content.ContextCompat

class BinBonusSwitchButtonView: LinearLayout {

    /**
     * Each constructor inflates the same layout with this view as root, so the buttons become
     * children reachable through findViewById.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(getContext(), R.layout.view_bin_bonus_switch_button, this)
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        View.inflate(getContext(), R.layout.view_bin_bonus_switch_button, this)
        orientation = HORIZONTAL
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        View.inflate(getContext(), R.layout.view_bin_bonus_switch_button, this)
        orientation = HORIZONTAL
    }

    interface OnSwitchClickListener {

        /**
         * The argument is true when the reimbursed button was tapped and false for the all button.
         */
        fun onSwitchClick(onReimbursedOnlyButtonClick: Boolean)

    }

    private var onSwitchClickListener: OnSwitchClickListener? = null

    fun setOnSwitchClickListener(listener: OnSwitchClickListener) {
        onSwitchClickListener = listener
    }

    private inner class ButtonClickListener : OnClickListener {

        override fun onClick(v: View) {
            // Matches by view id, so clicks from any other view are ignored.
            val id = v.id
            if (id == allButton.id) {
                onSwitchClickListener?.onSwitchClick(false)
            } else if (id == reimbursedButton.id) {
                onSwitchClickListener?.onSwitchClick(true)
            }
        }

    }

    private val onClickListener: OnClickListener = ButtonClickListener()
    /**
     * LazyThreadSafetyMode.NONE skips locking, so these properties must be read from a single
     * thread.
     */
    private val allButton: RaisedButtonWithCustomFont by lazy(LazyThreadSafetyMode.NONE) {
        val button = findViewById<RaisedButtonWithCustomFont>(R.id.payments_all)!!
        button.setOnClickListener(onClickListener)
        button
    }
    private val reimbursedButton: RaisedButtonWithCustomFont by lazy(LazyThreadSafetyMode.NONE) {
        val button = findViewById<RaisedButtonWithCustomFont>(R.id.payments_reimbursed)!!
        button.setOnClickListener(onClickListener)
        button
    }
    private val activeColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        Colors.ACTIVE
    }
    private val inactiveColor: Int by lazy(LazyThreadSafetyMode.NONE) {
        ContextCompat.getColor(context, R.color.main_background_normal)
    }

    /**
     * Exactly one button is shown as active. With true, reimbursed gets activeColor and ON_ACTIVE
     * text, and all gets inactiveColor and ON_INACTIVE; with false the roles swap.
     */
    fun setupReimbursedButtons(showOnlyReimbursedAvailablePayments: Boolean) {
        if (showOnlyReimbursedAvailablePayments) {
            allButton.setRaisedBackgroundColor(inactiveColor)
            allButton.setTextColor(Colors.ON_INACTIVE)
            reimbursedButton.setRaisedBackgroundColor(activeColor)
            reimbursedButton.setTextColor(Colors.ON_ACTIVE)
        } else {
            allButton.setRaisedBackgroundColor(activeColor)
            allButton.setTextColor(Colors.ON_ACTIVE)
            reimbursedButton.setRaisedBackgroundColor(inactiveColor)
            reimbursedButton.setTextColor(Colors.ON_INACTIVE)
        }
    }

}
