/*
 * Shows a screen of bin bonus categories and leaves the title, action button, info menu item and
 * rendering to subclasses. A lazily built DataGetHelper drives loading through the inner holder,
 * which reads active categories from the database and receives results through its local-data and
 * after-request callbacks. The lifecycle callbacks forward resume, pause and destroy to that
 * helper. Whether the content container has children decides three things: whether resume starts a
 * load, whether the progress stays visible, and whether dismissing an error closes the screen.
 */
package com.torrelio.ui.bin.bonus

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.torrelio.data.dto.BinBonusCategory
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.DataGetHelper
import com.torrelio.ui.common.MelneLinSlidingActivity
import java.util.Collections
import kotlin.LazyThreadSafetyMode
import melnelin.ActivityDefaultRequestErrorHandler
import melnelin.BinBonusCategoryInfo
import melnelin.BinBonusCategoryInfoComparator
import melnelin.CollectionUtils
import melnelin.DataGetterHolder
import melnelin.DatabaseUtils
import melnelin.ErrorMessageListener
import melnelin.Localizer
import melnelin.R
import melnelin.RequestFactory

abstract class BinBonusCategoryBaseActivity : MelneLinSlidingActivity() {

    private val errorHandler =
        ErrorHandler()
    val contentContainer: ViewGroup by lazy(LazyThreadSafetyMode.NONE) { this.findViewById<ViewGroup>(R.id.content_container) }
    private val pageProgress: View by lazy(LazyThreadSafetyMode.NONE) { this.findViewById<View>(R.id.progress) }
    /**
     * Lazy creation matters here because categoryHolder is declared below this property. An eager
     * initializer would run before categoryHolder is assigned and would pass the helper no holder.
     */
    private val dataGetHelper: DataGetHelper<BinBonusCategoryInfo> by lazy(LazyThreadSafetyMode.NONE) {
        DataGetHelper(
            categoryHolder,
            errorHandler,
            RequestType.BinBonusCategory,
            DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST
        )
    }
    private val categoryHolder: BinBonusCategoryBaseActivity.CategoriesGetterHolder =
        CategoriesGetterHolder()

    /**
     * The layout is set here, before init, so the lazily found views exist by the time any of them
     * is first read.
     */
    override fun onCreateBeforeCheckInit(savedInstanceState: Bundle?): Boolean {
        val result = super.onCreateBeforeCheckInit(savedInstanceState)

        setContentView(R.layout.activity_bin_bonus_selected_info)

        return result
    }

    override fun onCreateAfterInit(savedInstanceState: Bundle?) {
        super.onCreateAfterInit(savedInstanceState)

        setupActionBarWithIconBack(Localizer.getInstance().localize(R.string.BinBonuce_BonuseScreen_ScreenName))
        (findViewById<View>(R.id.title) as TextView).text = Localizer.getInstance().localize(titleLocalizationId)
        setupActionButton(findViewById<View>(R.id.action))
    }

    abstract val titleLocalizationId: Int
    abstract fun setupActionButton(actionView: View)
    abstract fun setupData(categoryInfos: List<BinBonusCategoryInfo>)

    /**
     * A load starts only while the container is empty, so returning to a screen that already shows
     * categories does not start a load from here.
     */
    override fun onResumeLoggedIn() {
        super.onResumeLoggedIn()

        dataGetHelper.onResume()

        if (isEmpty) {
            dataGetHelper.loadData()
        }
    }

    override fun onPause() {
        super.onPause()

        dataGetHelper.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()

        dataGetHelper.onDestroy()
    }

    /**
     * Emptiness is judged by the container's children alone. Subclasses must therefore render into
     * contentContainer, or the screen will always count as empty.
     */
    private val isEmpty: Boolean
        get() = contentContainer.childCount == 0

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)

        // The item appears only when the subclass asks for it. The method returns true either way,
        // so the menu is still shown.
        if (hasMenuInfo()) {
            val menuInfo = menu.add(Menu.NONE, R.id.bin_bonus_selected_info_menu, Menu.NONE, R.string.information)
            menuInfo.setIcon(R.drawable.menu_item_inform)
            menuInfo.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
            menuInfo.setOnMenuItemClickListener {
                BinBonusPromoActivity.start(this@BinBonusCategoryBaseActivity)
                true
            }
        }

        return true
    }

    abstract fun hasMenuInfo(): Boolean


    /**
     * Hides the progress on any error, so a failed load does not leave the spinner running.
     */
    private inner class ErrorHandler :
        ActivityDefaultRequestErrorHandler(this@BinBonusCategoryBaseActivity, ErrorListener()) {
        public override fun handleAnyError() {
            super.handleAnyError()

            pageProgress.visibility = View.GONE
        }
    }

    private inner class ErrorListener : ErrorMessageListener {
        /**
         * The screen closes only if it has nothing to show; categories already on screen stay
         * visible after the error is dismissed.
         */
        override fun onErrorOkPressed() {
            if (isEmpty) {
                finish()
            }
        }
    }

    private inner class CategoriesGetterHolder : DataGetterHolder<BinBonusCategoryInfo> {
        /**
         * setupData runs first, so isEmpty reflects the list just rendered. For example, an empty
         * container after a local load keeps the progress VISIBLE, while after the request it
         * turns GONE; a filled container always hides the progress.
         */
        fun updateView(categoryInfos: List<BinBonusCategoryInfo>, afterRequest: Boolean) {
            setupData(categoryInfos)

            // While nothing is shown yet, keep the progress until the request has answered
            val gone = if (isEmpty) if (afterRequest) View.GONE else View.VISIBLE else View.GONE
            pageProgress.setVisibility(gone)
        }

        override fun onRequestSuccess(resultData: Bundle) {
        }

        override fun getRequest() = RequestFactory.getBinBonusCategoryRequest()

        override fun onDataLoadedAfterRequest(data: List<BinBonusCategoryInfo>) {
            updateView(data, true)
        }

        override fun onLocalDataLoaded(data: List<BinBonusCategoryInfo>) {
            updateView(data, false)
        }

        override fun getOperationResultTag(): String = "com.torrelio.data.extras.operationResult"

        /**
         * Inactive categories are dropped before wrapping. The list is sorted only when it is
         * non-empty, and an empty result is returned unsorted.
         */
        override fun getDataFromDBNonAsync(): List<BinBonusCategoryInfo> {
            val binBonusCategories = DatabaseUtils.loadListData(
                BinBonusCategory::class.java
            )
            val result =
                binBonusCategories.filter { it.isActive() }.map { BinBonusCategoryInfo(it) }

            if (!CollectionUtils.isEmpty(result)) {
                Collections.sort(result, BinBonusCategoryInfoComparator.COMPARATOR)
            }

            return result
        }
    }
}
