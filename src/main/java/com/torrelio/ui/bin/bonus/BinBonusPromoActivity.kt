/*
 * Shows a bonus promo screen whose category setup button is visible only when no bonus category is
 * known. Launchers put that flag, and optionally a card PAN, in the intent. Without the flag, the
 * screen reads the user's MDM card instead and refreshes on MdmCards updates. The setup button
 * opens the category chooser, and a successful result from it closes this screen with RESULT_OK
 * for its own caller.
 */
package com.torrelio.ui.bin.bonus

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torrelio.GlobalSettings
import com.torrelio.MelneLinApplication
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.util.UpdateKind
import melnelin.ExtraKeyDelegates
import melnelin.Localizer
import melnelin.R
import melnelin.ToastUtils
import com.torrelio.ui.bin.bonus.UpdateListener
import melnelin.ViewUtils

class BinBonusPromoActivity : MelneLinSlidingActivity() {

    companion object {

        /** Ключ экстры с признаком наличия бонусной категории  */
        private val HAS_BONUS_CATEGORY: String by ExtraKeyDelegates.create()
        private val PAN: String by ExtraKeyDelegates.create()

        /** Код запроса экрана выбора бонусной категории */
        private const val REQ_SETUP = 1047

        /**
         * Sets the flag to true, so the setup button is hidden and no PAN is passed.
         */
        fun startActivity(source: Activity) {
            val intent = Intent(source, BinBonusPromoActivity::class.java)
            intent.putExtra(HAS_BONUS_CATEGORY, true)
            source.startActivity(intent)
        }

        /**
         * Sets the flag to false, so the setup button shows, and stores the PAN that the category
         * chooser will receive.
         */
        fun startActivityForResult(source: Activity, requestCode: Int, pan: String) {
            val intent = Intent(source, BinBonusPromoActivity::class.java)
            intent.putExtra(HAS_BONUS_CATEGORY, false)
            intent.putExtra(PAN, pan)
            source.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Re-checks the kind even though the listener is built for MdmCards, so only card updates
     * touch the button.
     */
    private val updateListener = object : UpdateListener(UpdateKind.MdmCards) {
        override fun onUpdate(kind: UpdateKind, bundle: Bundle?) {
            if (kind == UpdateKind.MdmCards) {
                updateUIFromPush()
            }
        }
    }

    /**
     * Reads pan at click time, so the chooser gets the value last set by onCreateAfterInit or
     * updateUIFromPush.
     */
    private val onClickListener = View.OnClickListener { v ->
        when (v.id) {
            R.id.link -> ToastUtils.show(this@BinBonusPromoActivity, GlobalSettings.BIN_BONUS_OFFER)
            R.id.action -> BinBonusChooseCategoryActivity.startActivityForResult(this@BinBonusPromoActivity, REQ_SETUP, pan)
        }
    }

    private var pan = ""

    /**
     * Layout and click listeners are set whatever the init result is, and that result is returned
     * unchanged.
     */
    protected override fun onCreateBeforeCheckInit(bundle: Bundle?): Boolean {
        val initialized = super.onCreateBeforeCheckInit(bundle)
        setContentView(R.layout.activity_bin_promo)
        findViewById<View>(R.id.link)
                ?.setOnClickListener(onClickListener)
        findViewById<View>(R.id.action)
                ?.setOnClickListener(onClickListener)
        return initialized
    }

    protected override fun onCreateAfterInit(bundle: Bundle?) {
        super.onCreateAfterInit(bundle)
        setupActionBarWithIconBack(Localizer.getInstance()
                .getString(R.string.BinBonuce_PromoScreen_ScreenName))

        // Both companion launchers set this extra, so the else branch runs only for intents
        // started without it.
        if (intent.hasExtra(HAS_BONUS_CATEGORY)) {
            val hasBonusCategory = intent.getBooleanExtra(HAS_BONUS_CATEGORY, true)
            pan = if (intent.hasExtra(PAN)) {
                intent.getStringExtra(PAN)
            } else {
                ""
            }
            ViewUtils.setVisible(this, R.id.action, !hasBonusCategory)
        } else {
            // The listener is registered before the update is requested, and the card data already
            // held is then applied at once.
            registerListener(updateListener)
            MelneLinApplication.update(UpdateKind.MdmCards)
            updateUIFromPush()
        }
    }

    /**
     * Обновляет кнопку выбора категории по данным MDM-карты пользователя
     */
    private fun updateUIFromPush() {
        val cardInfo = MelneLinApplication.getUserInfoManager()?.getMdmCard()
        var hasBonusCategory = false
        // With no card the button is hidden: a null card gives hasBonusCategory = true, so
        // setVisible receives false and pan becomes empty.
        if (cardInfo == null) {
            pan = ""
            hasBonusCategory = true
        } else {
            hasBonusCategory = cardInfo.bonusInfo?.bonusCategory != null
            pan = cardInfo.cardSuffix
        }
        ViewUtils.setVisible(this, R.id.action, !hasBonusCategory)
    }

    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes the chooser's success on to whoever started this screen for a result. Other
        // request codes and cancelled results leave the screen open.
        if (requestCode == REQ_SETUP && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
