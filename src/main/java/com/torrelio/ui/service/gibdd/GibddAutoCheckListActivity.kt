/*
 * Shows the user's saved GIBDD checks in a list. A DataGetHelper loads them first from the local
 * database and then through a list request, and the activity passes its resume, pause and destroy
 * calls on to that helper. Loaded checks go through the inner holder into the adapter; once the
 * list is non-empty, the action button appears and the progress view hides. If a request returns
 * no checks, the create screen opens at once, and the activity finishes if that first creation
 * does not return RESULT_OK. Tapping a row opens either the fines list or the editor, and results
 * and update notifications reload the list.
 */
package com.torrelio.ui.service.gibdd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import com.torrelio.data.db.DatabaseObject
import com.torrelio.data.model.GibddCheck
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.DataGetHelper
import com.torrelio.ui.common.MelneLinSlidingActivity
import com.torrelio.util.UpdateKind
import kotlin.LazyThreadSafetyMode
import melnelin.ActivityDefaultRequestErrorHandler
import melnelin.DataGetterHolder
import melnelin.DatabaseUtils
import melnelin.GibddAutoCheckAdapter
import melnelin.GroupIds
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.ServicePaymentData
import melnelin.ServiceProviders
import melnelin.ToastUtils
import melnelin.UpdateListener

class GibddAutoCheckListActivity : MelneLinSlidingActivity(), View.OnClickListener, AdapterView.OnItemClickListener {

    private val progress: View by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.progress) }
    private val listView: ListView by lazy(LazyThreadSafetyMode.NONE) {
        (findViewById(R.id.list_view) as ListView).apply {
            onItemClickListener = this@GibddAutoCheckListActivity
        }
    }
    /**
     * The first read of adapter attaches it to listView, which in turn forces listView's own lazy
     * setup and sets its item click listener; onResume's isEmpty check is that first read.
     */
    private val adapter: GibddAutoCheckAdapter by lazy(LazyThreadSafetyMode.NONE) {
        GibddAutoCheckAdapter(this).apply {
            listView.adapter = this
        }
    }
    private val actionButton: View by lazy(LazyThreadSafetyMode.NONE) {
        findViewById(R.id.action)
    }

    private val checksHolder = ChecksDataGetterHolder()
    private val checksGetter: DataGetHelper<GibddCheck> by lazy(LazyThreadSafetyMode.NONE) {
        DataGetHelper(checksHolder, ErrorHandler(), RequestType.GibddListChecks,
                DataGetHelper.DataGetType.LOAD_FROM_DB_AND_SEND_REQUEST)
    }

    /**
     * Registered in onCreate, so any GibddListChecks update while the activity exists sends a new
     * list request.
     */
    private val updateListener = object : UpdateListener(UpdateKind.GibddListChecks) {
        override fun onUpdate(what: UpdateKind, data: Bundle?) {
            if (what == UpdateKind.GibddListChecks) {
                checksGetter.requestData()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gibdd_auto_check_list)
        setActionBarTitle(R.string.gibdd_auto_check_list_action_bar_title)
        actionButton.setOnClickListener(this)
        // Stays hidden until updateView sees at least one check, so until then a new check is only
        // started through the empty-result path.
        actionButton.visibility = View.GONE
        registerListener(updateListener)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.action -> startNewCheck(REQUEST_CODE_CREATE_CHECK)

        }
    }

    override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        val check = parent.getItemAtPosition(position) as GibddCheck
        val client = ServiceProviders.findByGroup(GroupIds.GIBDD)
        // With no provider found for the GIBDD group, a tap does nothing.
        client?.let {
            val request = ServicePaymentData(client).apply {
                setCheck(check)
            }

            // A finished check with fines opens the fines list, anything else opens the check editor
            if (check.state == GibddState.FINISHED && check.finesCount > 0) {
                GibddFinesListActivity.startForResult(this, REQUEST_CODE_CHECK_FINES, check.id, request)
            } else {
                GibddAutoCheckCreateActivity.startForResult(this, REQUEST_CODE_CREATE_CHECK, request)
            }
        }
    }

    private fun startNewCheck(requestCode: Int) {
        GibddAutoCheckCreateActivity.startForResult(this, requestCode)
    }

    override fun isReadyForPull(): Boolean {
        // Pull-to-refresh is offered only while ToastUtils.canScrollUp reports false for the list.
        return !ToastUtils.canScrollUp(listView)
    }

    override fun onRefreshPressedSecondPart() {
        super.onRefreshPressedSecondPart()
        checksGetter.requestData()
    }

    override fun onResume() {
        super.onResume()
        checksGetter.onResume()
        // Progress is shown and data requested only when nothing is listed yet; a list that
        // already has rows keeps them on resume.
        if (adapter.isEmpty) {
            progress.visibility = View.VISIBLE
            checksGetter.requestData()
        }
    }

    override fun onPause() {
        super.onPause()
        checksGetter.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        checksGetter.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // && binds tighter than ||, so the second branch is isOneOf(...) || (fines && OK). Branch
        // order matters: REQUEST_CODE_START_CHECK with a non-OK result finishes first, and with
        // RESULT_OK falls through to the reload. A return from the create screen reloads on any
        // result, while code 1041 with RESULT_CANCELED matches neither branch. The reload is
        // skipped while the adapter is empty.
        when {
            // The first check was not created, so there is nothing to show
            requestCode == REQUEST_CODE_START_CHECK && resultCode != Activity.RESULT_OK -> finish()
            ToastUtils.isOneOf(requestCode, REQUEST_CODE_CREATE_CHECK, REQUEST_CODE_START_CHECK)
                    || requestCode == REQUEST_CODE_CHECK_FINES && resultCode == Activity.RESULT_OK -> {
                if (!adapter.isEmpty) {
                    checksGetter.requestData()
                }
            }
        }
    }

    private inner class ChecksDataGetterHolder() : DataGetterHolder<GibddCheck> {

        override fun onLocalDataLoaded(checks: List<GibddCheck>) {
            updateView(checks, false)
        }

        override fun onDataLoadedAfterRequest(checks: List<GibddCheck>) {
            updateView(checks, true)
        }

        /**
         * An empty local load matches neither branch and leaves the progress view visible. Only an
         * empty list after a request starts the first check, so the create screen opens once per
         * request rather than on every database read.
         */
        fun updateView(checks: List<GibddCheck>, afterRequest: Boolean) {
            adapter.setItems(checks)
            when {
                !adapter.isEmpty -> {
                    actionButton.visibility = View.VISIBLE
                    progress.visibility = View.GONE
                }
                // No checks on the server: go straight to creating the first one
                afterRequest && adapter.isEmpty -> startNewCheck(REQUEST_CODE_START_CHECK)
            }
        }

        override fun getRequest(): Request {
            return RequestFactory.getGibddListChecksRequest()
        }

        override fun onRequestSuccess(resultData: Bundle) {
        }

        override fun getOperationResultTag(): String {
            return "com.torrelio.data.extras.operationResult"
        }

        /**
         * Only checks whose state is not UNKNOWN and whose isRepeat is true are listed; other
         * stored checks stay hidden.
         */
        override fun getDataFromDBNonAsync(): List<GibddCheck> {
            val itemList = DatabaseUtils.loadListData(DatabaseObject.GibddCheck)
            val result = ArrayList<GibddCheck>()
            itemList.filterTo(result) { it.state != GibddState.UNKNOWN && it.isRepeat }
            return result
        }
    }

    /**
     * After the default handling, this hides the progress view so it does not stay visible after a
     * failed request.
     */
    inner private class ErrorHandler : ActivityDefaultRequestErrorHandler(this@GibddAutoCheckListActivity, null) {

        override fun handleAnyError() {
            super.handleAnyError()
            progress.visibility = View.GONE
        }
    }

    /**
     * The three codes let onActivityResult tell apart an edit or new check, the first check
     * started from an empty list, and a return from the fines list.
     */
    companion object Companion {
        private const val REQUEST_CODE_CREATE_CHECK = 1039
        private const val REQUEST_CODE_START_CHECK = 1040
        private const val REQUEST_CODE_CHECK_FINES = 1041

        fun startActivity(source: Activity) {
            source.startActivity(Intent(source, GibddAutoCheckListActivity::class.java))
        }
    }

}
