/*
 * Shows a bank card promo screen in a debit or credit variant, chosen by an intent extra.
 * onCreateAfterInit reads that flag once and uses it to pick the title, the analytics screen name,
 * whether the overdraft row shows and which form the order button opens. Activating a card needs a
 * registered user. Otherwise dialog 1017 leads to a login started for result 1050, and a
 * successful login then opens activation. The order form runs for result 1051, and a successful
 * result closes this screen.
 */
package com.torrelio.ui.supermarket.mdmpromo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.torrelio.MelneLinApplication
import com.torrelio.gcm.PushActivityType
import com.torrelio.gcm.PushControllerActivity
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.ui.login.LoginActivity
import com.torrelio.ui.mdm.MdmWebFormActivity
import com.torrelio.ui.mdm.bonus.BonusesAndDiscountsActivity
import com.torrelio.util.MdmUtils
import melnelin.Analytics
import melnelin.DialogHelper
import melnelin.ExtraKeys
import melnelin.Localizer
import melnelin.PushIntentFactory
import melnelin.R
import melnelin.ViewUtils

class MdmPromoActivity : MelneLinSlidingActivity(), MenuItem.OnMenuItemClickListener {

    companion object {
        // Intent extra: true shows the debit card promo, false the credit card one
        val EXTRA_DEBIT: String by ExtraKeys.extraKey()
    }

    /**
     * Sets the layout that every findViewById call in onCreateAfterInit relies on, and passes
     * super's result through unchanged.
     */
    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)
        setContentView(R.layout.activity_mdm_promo)
        return result
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)

        // A missing extra defaults to false, so the screen then shows the credit card variant.
        val debitCard = intent.getBooleanExtra(EXTRA_DEBIT, false)
        if (debitCard) {
            setupActionBarWithIconBack(Localizer.getInstance().getString(R.string.NameScreen_DebetCard))
            Analytics.trackScreen("[Экраны] Дебетовая карта ACME")
        } else {
            setupActionBarWithIconBack(Localizer.getInstance().getString(R.string.NameScreen_CredirCard))
            Analytics.trackScreen("[Экраны] Кредитная карта ACME")
        }

        val any: ViewGroup = this.findViewById<ViewGroup>(R.id.mdm_promo_info_1)
        setupRow(any, R.drawable.ic_wallet, Localizer.getInstance().getString(R.string.MELNELINCardPromo_FreeService))

        val binBonusContainer: ViewGroup = this.findViewById<ViewGroup>(R.id.mdm_promo_info_moneybox)
        setupRow(binBonusContainer, R.drawable.ic_moneybox, Localizer.getInstance().getString(R.string.MELNELINCardPromo_BinBonus))

        val bonusesContainer: ViewGroup = this.findViewById<ViewGroup>(R.id.mdm_promo_info_2)
        // Only this row gets a click action, so it is the only row that keeps its arrow.
        setupRow(bonusesContainer, R.drawable.ic_discounts, Localizer.getInstance().getString(R.string.MELNELINCardPromo_Bonuses)) {
            ViewUtils.startActivity(this, BonusesAndDiscountsActivity::class.java)
        }

        val overdraftContainer: ViewGroup = this.findViewById<ViewGroup>(R.id.mdm_promo_info_3)
        // The debit variant drops the overdraft row and its separator. The separator is
        // null-checked, so a layout without it still works.
        if (debitCard) {
            overdraftContainer.setVisibility(View.GONE)
            val line = this.findViewById<View>(R.id.mdm_promo_line_3)
            if (line != null) {
                line.setVisibility(View.GONE)
            }
        } else {
            setupRow(overdraftContainer, R.drawable.ic_overdraft, Localizer.getInstance().getString(R.string.MELNELINCardPromo_Overdraft))
        }

        val restContainer: ViewGroup = this.findViewById<ViewGroup>(R.id.mdm_promo_info_4)
        setupRow(restContainer, R.drawable.ic_percent, Localizer.getInstance().getString(R.string.MELNELINCardPromo_Rest))

        val activateButton: View? = this.findViewById(R.id.activate_card_button)
        // Both buttons are looked up as nullable, so a layout without one of them simply gets no
        // listener.
        if (activateButton != null) {
            activateButton.setOnClickListener {
                val pM = MelneLinApplication.getPreferencesManager()
                // Registration is checked on each click rather than at creation, so a login
                // finished after the screen opened is taken into account.
                if (pM.getUserPreferences().isRegistered()) {
                    this.openActivationActivity()
                } else {
                    // Dialog 1017 is answered in onYesClicked, which starts the login flow.
                    DialogHelper.showDialog(this, 1017, null)
                }
            }
        }

        val orderButton: View? = this.findViewById(R.id.order_card_button)
        if (orderButton != null) {
            orderButton.setOnClickListener {
                Analytics.trackEvent("[События] Заявка на карту ACME",
                        "Тип" to (if (debitCard) "Дебетовая" else "Кредитная"))
                // Request code 1051 comes back in onActivityResult, which closes this screen when
                // the form returns RESULT_OK.
                MdmWebFormActivity.startActivityForResult(this, debitCard, 1051)
            }
        }
    }

    // Rows without a click action hide their arrow
    private fun setupRow(container: ViewGroup, resId: Int, title: String, block: ((View) -> Unit)? = null) {
        // All lookups are scoped to the row container, so each row layout must contain
        // thumbnail_image, titleText and arrow_right, or the calls on them fail.
        val imageView = container.findViewById<ImageView>(R.id.thumbnail_image)
        imageView.setImageResource(resId)

        val titleView = container.findViewById<TextView>(R.id.titleText)
        titleView.setText(title)

        if (block == null) {
            container.findViewById<View>(R.id.arrow_right).setVisibility(View.GONE)
        } else {
            // The block receives the clicked container as its View argument.
            container.setOnClickListener(View.OnClickListener(block))
        }
    }

    override fun onYesClicked(dialogId: Int, stringValue: String?, bundle: Bundle?) {
        when (dialogId) {
            // Confirming dialog 1017 opens login for result 1050. Any other dialog id is left to
            // the superclass.
            1017 -> this.startActivityForResult(LoginActivity.getStartIntent(this, true), 1050)
            else -> super.onYesClicked(dialogId, stringValue, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // After super runs, any other request code or a non-OK result is ignored.
            1050 -> if (resultCode == Activity.RESULT_OK) this.openActivationActivity()
            1051 -> if (resultCode == Activity.RESULT_OK) this.finish()
            else -> return
        }
    }

    private fun openActivationActivity() {
        // Activation goes through the push intent factory with EXTRA_FLAG set to true, the same
        // path used by the activate button and by a successful login.
        val intent = PushIntentFactory.createIntent(this, PushActivityType.MDM_CARD_ACTIVATION)
        intent.putExtra(PushControllerActivity.EXTRA_FLAG, true)
        this.startActivity(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        // The item id is the one onMenuItemClick matches, and returning true makes the menu shown.
        val menuItem = menu.add(Menu.NONE, R.id.mdm_promo_info_menu, Menu.NONE, R.string.details)
        menuItem.setIcon(R.drawable.menu_item_inform)
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.setOnMenuItemClickListener(this)
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Other items return false, so their handling is left to the rest of the menu dispatch.
        if (item.getItemId() == R.id.mdm_promo_info_menu) {
            MdmUtils.showDetails(this)
            return true
        } else {
            return false
        }
    }

}
