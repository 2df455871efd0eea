/*
 * Shows a list of showcase cards while no session is logged in: a DataGetHelper loads them from
 * the local database and by a bulk request, and its holder puts them into ShowcaseAdapter and
 * hides the progress view. When resumed with a logged-in session, the activity instead sends a reg
 * light request. Only if that request succeeds are the push intent handled and the cards reloaded;
 * a failure shows a dialog to repeat or exit. An intent with the after-login extra starts a
 * catalog update on a worker thread and keeps the progress overlay up until it ends. The view
 * properties are lazy and call findViewById, so they must not be read before setContentView.
 */
package com.torrelio.ui.supermarket.showcase

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.view.MenuItemCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ListView
import com.torrelio.MelneLinApplication
import com.torrelio.data.db.DatabaseObject
import com.torrelio.data.model.ShowcaseCardInfo
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.ActivityDefaultRequestErrorHandler
import com.torrelio.ui.common.DataGetHelper
import com.torrelio.ui.common.DataGetterHolder
import com.torrelio.ui.common.MelneLinActivity
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.ui.service.GroupListActivity
import melnelin.Analytics
import melnelin.DatabaseUtils
import melnelin.DebugLog
import melnelin.DialogHelper
import melnelin.Localizer
import melnelin.OperationResult
import melnelin.PaymentSession
import melnelin.PropertyDelegates
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.ToastUtils

class ShowcaseActivity : MelneLinSlidingActivity(), MenuItem.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * The first read builds the list once: it adds a spacer header and routes item clicks to this
     * activity.
     */
    private val listView: ListView by lazy(LazyThreadSafetyMode.NONE) {
        (findViewById(R.id.list_view) as ListView).apply {
            // Empty non-selectable header adds top spacing to the list
            val spacer = View(this@ShowcaseActivity)
            // The spacing is given as 7 dp, and toInt drops the fraction of the converted pixel
            // value.
            val listViewTopPadding = ToastUtils.dpToPx(7f).toInt()
            spacer.layoutParams = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                listViewTopPadding
            )
            // With null data and isSelectable false, the header can't be clicked, so onItemClick
            // only receives card rows.
            addHeaderView(spacer, null, false)
            setOnItemClickListener(this@ShowcaseActivity)
        }
    }

    /**
     * Building the adapter reads listView first, which runs that lazy block, so the header is
     * always added before any adapter is set.
     */
    private val adapter: ShowcaseAdapter by lazy(LazyThreadSafetyMode.NONE) {
        ShowcaseAdapter(this).apply {
            listView.adapter = this
        }
    }

    private val progress: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.progress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Analytics.trackScreen("Главный экран (без регистрации)")
        DebugLog.log("[Экраны] Главный экран супермаркета")

        setContentView(R.layout.activity_showcase)
        // The helper receives the saved bundle here (null on a first launch) and writes into it
        // again in onSaveInstanceState.
        pushIntentHelper.handle(savedInstanceState)
        checkFinishAfterLogin(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        pushIntentHelper.saveState(outState)
    }

    /**
     * A logged-in session takes the reg light path. Otherwise cards are refreshed only while the
     * adapter is empty, so returning to a filled list does not reload it.
     */
    override fun onResumeLoggedIn() {
        super.onResumeLoggedIn()

        if (MelneLinApplication.getPreferencesManager().session.isLoggedIn) {
            startRegLight()
        } else {
            handleIntent()
            if (adapter.isEmpty) {
                progress.visibility = View.VISIBLE
                cardsGetter.refresh()
            }
        }
    }

    /**
     * The request result goes to regLightRequestListener. The progress view stays visible until a
     * card load or the error dialog hides it.
     */
    private fun startRegLight() {
        DialogHelper.showDialogByTag(this, "com.torrelio.dialogs.yesNoDialog")
        executeRequest(RequestFactory.getRegLightRequest(), regLightRequestListener)
        progress.visibility = View.VISIBLE
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // An after-login intent stops here, so it neither replaces the current intent nor runs
        // push handling.
        if (checkFinishAfterLogin(intent)) return

        setIntent(intent)
        // Push handling is queued as a post-init task instead of running at once.
        addPostInitTask(Runnable { handleIntent() })
    }

    private fun handleIntent() {
        pushIntentHelper.handle(intent)
    }

    /**
     * While the flag is set, every dismiss request is ignored, so the overlay stays up for the
     * whole catalog update.
     */
    override fun dismissProgressOverlayWithText() {
        if (!doNotDismissProgressOverlay) {
            super.dismissProgressOverlayWithText()
        }
    }

    private var doNotDismissProgressOverlay: Boolean = false

    /**
     * Returns true when the intent has the after-login extra. The flag is set before the overlay
     * is shown and cleared on the UI thread once the update ends.
     */
    private fun checkFinishAfterLogin(intent: Intent): Boolean {
        if (intent.hasExtra(BUNDLE_AFTER_LOGIN)) {
            doNotDismissProgressOverlay = true
            showProgressOverlayWithText(getString(R.string.load_data_from_database))
            // The catalog update runs off the main thread. runOnUiThread brings the flag reset and
            // the payment session resume back to the UI thread.
            Thread(Runnable {
                MelneLinApplication.getCatalogsUpdateManager().update()
                runOnUiThread {
                    doNotDismissProgressOverlay = false
                    PaymentSession.getInstance().resume(this)
                }
            }).start()
            return true
        }
        return false
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        initAfterCreate()
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        // getItemAtPosition accounts for the header, and a null result skips the click.
        val card = parent.getItemAtPosition(position) as ShowcaseCardInfo?
        card?.let {
            val screenName = Localizer.getInstance().translate(it.titleKey)
            Analytics.trackScreen("Открытие карточки (маркет)", screenName)
            DebugLog.log("[События] Открытие карточки в супермаркете", "название карточки" to screenName)
            PostCardProcessActivity.start(this, it.cardId)
        }
    }

    override fun onResume() {
        super.onResume()

        // The getter resumes only without a session, but onPause pauses it in either case.
        if (!MelneLinApplication.getPreferencesManager().session.isLoggedIn) {
            cardsGetter.resume()
        }
    }

    override fun onPause() {
        super.onPause()

        cardsGetter.pause()
    }

    override fun onDestroy() {
        // The flag is cleared before super.onDestroy, so an overlay dismiss during teardown is not
        // blocked.
        doNotDismissProgressOverlay = false
        super.onDestroy()
        cardsGetter.destroy()
    }

    /**
     * Follows the same branching as onResumeLoggedIn, but it refreshes even when cards are already
     * shown.
     */
    override fun onRefreshPressedFirstPart() {
        if (!MelneLinApplication.getPreferencesManager().session.isLoggedIn) {
            cardsGetter.refresh()
        } else {
            startRegLight()
        }
    }

    override fun onRefreshPressedSecondPart() {}

    override fun isReadyForPull(): Boolean {
        // A pull is allowed only when ToastUtils.isViewEmpty reports that the list is not empty.
        return !ToastUtils.isViewEmpty(listView)
    }

    override fun onBackPressed() {
        // Back never finishes directly; it always asks for exit confirmation first.
        DialogHelper.showDialog(this, DIALOG_ID_EXIT, R.string.attention, R.string.confirm_exit)
    }

    private fun showRegLightErrorMessage() {
        progress.visibility = View.GONE
        DialogHelper.showDialog(
            this,
            DIALOG_ID_REG_LIGHT_ERROR,
            R.string.attention,
            R.string.processing_common_1,
            R.string.repeat,
            R.string.exit,
            null,
            false
        )
    }

    /**
     * On the reg light error dialog the positive button is Repeat, so it sends the request again.
     */
    override fun onYesClicked(dialogId: Int, stringValue: String?, bundle: Bundle?) {
        if (dialogId == DIALOG_ID_EXIT) {
            prepareExit(1)
            MelneLinApplication.exitApplication(this, true)
        } else if (dialogId == DIALOG_ID_REG_LIGHT_ERROR) {
            startRegLight()
        } else {
            super.onYesClicked(dialogId, stringValue, bundle)
        }
    }

    override fun onNoClicked(dialogId: Int, additionalInfo: Bundle?) {
        if (dialogId == DIALOG_ID_REG_LIGHT_ERROR) {
            // The dialog's negative button is Exit, so it reuses the exit-confirmation path.
            onYesClicked(DIALOG_ID_EXIT, null, null)
        } else {
            super.onNoClicked(dialogId, additionalInfo)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // The search item is always shown and handled in onMenuItemClick.
        menu.add(0, R.id.showcase_menu_search, 0, R.string.services_search_hint).apply {
            setIcon(R.drawable.ic_action_bar_search)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            setOnMenuItemClickListener(this@ShowcaseActivity)
        }

        // The login item uses its own action view, so its click listener sits on that view rather
        // than in onMenuItemClick.
        menu.add(0, R.id.showcase_menu_login, 1, R.string.unregistered_menu_enter).apply {
            MenuItemCompat.setActionView(this, R.layout.showcase_menu_login)
            MenuItemCompat.getActionView(this).setOnClickListener { onLoginAction() }
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        }

        supportActionBar
        return true
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.showcase_menu_search -> {
                Analytics.trackAction("Поиск сервиса")
                DebugLog.log("[Кнопки] Поиск")
                GroupListActivity.startActivityForSearch(this)
                return true
            }
        }
        // Any item other than search returns false, leaving it to other handlers.
        return false
    }

    /**
     * Created with the activity, but its methods touch the lazy views only when the getter calls
     * back.
     */
    private val cardsHolder = CardsDataGetterHolder()

    private inner class CardsDataGetterHolder : DataGetterHolder<ShowcaseCardInfo> {

        // Hides progress as soon as there are cards; an empty list hides it only after a request.
        // Example: 0 rows in the database keeps the spinner, then a response with 0 cards hides
        // it.
        fun updateView(cards: List<ShowcaseCardInfo>, afterRequest: Boolean) {
            adapter.cards = cards
            if (!adapter.isEmpty) {
                progress.visibility = View.GONE
            } else if (afterRequest && adapter.isEmpty) {
                progress.visibility = View.GONE
            }
        }

        override fun onLocalDataLoaded(cards: List<ShowcaseCardInfo>) {
            updateView(cards, false)
        }

        override fun onDataLoadedAfterRequest(cards: List<ShowcaseCardInfo>) {
            updateView(cards, true)
        }

        override fun getRequest(): Request {
            return RequestFactory.getShowcaseBulkRequest()
        }

        override fun onRequestSuccess(resultData: Bundle) {

        }

        override fun getOperationResultTag(): String {
            return "com.torrelio.data.extras.operationResult"
        }

        override fun getDataFromDBNonAsync(): List<ShowcaseCardInfo> {
            // Rows are converted and unavailable cards are dropped; 5 stored cards with 2
            // unavailable give the adapter 3.
            return DatabaseUtils.loadListData(DatabaseObject.ShowcaseCard).map { ShowcaseCardInfo.fromDb(it) }.filter { it.isAvailable }
        }
    }

    private inner class ErrorHandler : ActivityDefaultRequestErrorHandler(this@ShowcaseActivity, null) {

        /**
         * After the default error handling, the progress view is hidden so the spinner does not
         * stay up after a failure.
         */
        override fun handleAnyError() {
            super.handleAnyError()

            progress.visibility = View.GONE
        }
    }

    /**
     * Built in the constructor, so it exists before onCreate calls handle.
     */
    private val pushIntentHelper: UnregisteredPushIntentHelper = UnregisteredPushIntentHelper(this)

    /**
     * Created on first use. onPause and onDestroy also read it, so they create it if no earlier
     * path did.
     */
    private val cardsGetter: DataGetHelper<ShowcaseCardInfo> by lazy(LazyThreadSafetyMode.NONE) {
        DataGetHelper(
            cardsHolder, ErrorHandler(), RequestType.ShowcaseBulk,
            DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST
        )
    }

    private val regLightRequestListener: RegLightRequestListener by lazy(LazyThreadSafetyMode.NONE) {
        RegLightRequestListener()
    }

    private inner class RegLightRequestListener :
        MelneLinActivity.ActivityRequestListener(this@ShowcaseActivity, RequestType.RegLight) {

        init {
            // The request error handler is set to null; onAnyError below shows the reg light error
            // dialog.
            setRequestErrorHandler(null)
        }

        override fun onSuccess(request: Request, resultData: Bundle) {
            // Reads the result under the same key that getOperationResultTag returns. On success,
            // push handling runs and cards are reloaded.
            val operationResult = resultData.getParcelable<OperationResult>("com.torrelio.data.extras.operationResult")
            if (isSuccess(operationResult)) {
                handleIntent()
                cardsGetter.refresh()
            } else {
                showRegLightErrorMessage()
            }
        }

        override fun onAnyError() {
            showRegLightErrorMessage()
        }
    }

    companion object {

        private val BUNDLE_AFTER_LOGIN: String by PropertyDelegates.create()

        /**
         * Starts this activity with the extra set, so checkFinishAfterLogin sees it in onCreate or
         * onNewIntent.
         */
        fun finishAfterLogin(source: Activity) {
            val intent = Intent(source, ShowcaseActivity::class.java)
            intent.putExtra(BUNDLE_AFTER_LOGIN, true)
            source.startActivity(intent)
        }

        /**
         * The dialog ids tell onYesClicked and onNoClicked which dialog answered.
         */
        private const val DIALOG_ID_EXIT = 1016

        private const val DIALOG_ID_REG_LIGHT_ERROR = 1062
    }
}
