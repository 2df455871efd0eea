/*
 * Shows the result of a Gibdd fines check. It either starts a new check from a payment's field
 * data or resumes a known check id, then polls the server until the check reaches a final state.
 * Control runs from afterReturnFromPayment to processWithPayment or processWithCheckId, and on to
 * sendPoolingAgain. That posts a polling request on poolingHandler, whose listener calls
 * updateState. updateState either schedules another poll, shows an error and closes, or shows the
 * fines. checkId is the state shared by every step and by the remove requests; it is saved across
 * recreation.
 */
package com.torrelio.ui.service.gibdd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torrelio.data.input.InputFieldType
import com.torrelio.data.request.RequestType
import com.torrelio.ui.common.MelneLinSlidingActivity
import java.util.Collections
import java.util.concurrent.TimeUnit
import melnelin.DialogUtils
import melnelin.ErrorMessageListener
import melnelin.FieldCollector
import melnelin.FieldNames
import melnelin.FieldSource
import melnelin.GibddAutoCheckPayment
import melnelin.GibddFine
import melnelin.GibddFinesListAdapter
import melnelin.GibddFinesPoolingResult
import melnelin.GibddNewCheckResult
import melnelin.GibddPromoHelper
import melnelin.GroupIds
import melnelin.ImageUtils
import melnelin.InputField
import melnelin.IntentFactory
import melnelin.Localizer
import melnelin.MaskFormatter
import melnelin.OperationErrorHandler
import melnelin.OperationResult
import melnelin.OverlayStyle
import melnelin.PollingSettings
import melnelin.R
import melnelin.Request
import melnelin.RequestFactory
import melnelin.RequestListeners
import melnelin.ServiceOption
import melnelin.ServiceRegistry
import melnelin.ServiceRequest
import melnelin.ToastUtils
import melnelin.ViewUtils
import melnelin.keyDelegate

/**
 * Отображение списка штрафов от ГИБДД.
 */
class GibddFinesListActivity : MelneLinSlidingActivity(), View.OnClickListener,
                               GibddFinesListAdapter.OnPayClickListener
{
	// Zero means no check is known yet. It is restored in onCreateBeforeCheckInit and set by
	// processWithCheckId, and the pending poll reads it when it runs.
	private var checkId: Long = 0    // ид запроса со стороны сервера по проверке, который получаем из промежуточного результата
	private val contentContainer by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<View>(R.id.content_container)
	}
	private val progressContainer by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<View>(R.id.progress_layout)
	}
	// The click listener is attached on first access. That first access happens either when the
	// first immediate poll shows the button or when showDataLayout hides it.
	private val cancelButton by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<View>(R.id.cancel_action).apply {
			setOnClickListener(this@GibddFinesListActivity)
		}
	}
	// Shown while waiting between delayed polls and hidden once data arrives.
	private val promoHelper: GibddPromoHelper by lazy(LazyThreadSafetyMode.NONE) { GibddPromoHelper(this, R.id.gibdd_promo_ad, R.id.progress) }
	private val emptyView by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<View>(android.R.id.empty)
	}
	// Its tag carries the FieldSource built by fillEmptyView, which onClick reads back.
	private val emptyEditButton by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<View>(R.id.empty_action).apply {
			setOnClickListener(this@GibddFinesListActivity)
		}
	}
	// The footer is not selectable. Because adapter touches listView before assigning itself, the
	// footer is always added before the adapter is set.
	private val listView by lazy(LazyThreadSafetyMode.NONE) {
		findViewById<ListView>(R.id.list_view).apply {
			val footerView = layoutInflater.inflate(R.layout.list_row_gibdd_fines_footer, this, false)
			footerView.findViewById<TextView>(R.id.why_see_fines_action).apply {
				setOnClickListener(this@GibddFinesListActivity)
				val drawable = ImageUtils.getStatefulOverlay(OverlayStyle.DEFAULT, ImageUtils.COLOR_DARK_OVERLAY)
				ToastUtils.setBackground(this, drawable)
			}
			addFooterView(footerView, null, false)
		}
	}
	// Created and attached on first use, which is the first setItems call or a reset after
	// payment.
	private val adapter by lazy(LazyThreadSafetyMode.NONE) {
		GibddFinesListAdapter<GibddFinesListActivity>(this).apply {
			listView.adapter = this
		}
	}
	private val newCheckRequestListener by lazy(LazyThreadSafetyMode.NONE) { NewCheckRequestListener() }
	private val finesPoolingRequestListener by lazy(LazyThreadSafetyMode.NONE) { FinesPoolingRequestListener() }    // для отправки периодического запроса состояния
	// Holds at most one pending poll, since sendPoolingAgain clears it before posting.
	private val poolingHandler by lazy { Handler() }

	override fun onCreateBeforeCheckInit(savedInstanceState : Bundle?) : Boolean {
		val result = super.onCreateBeforeCheckInit(savedInstanceState)
		setContentView(R.layout.activity_gibdd_fines_list)
		setActionBarTitle(R.string.gibdd_fines_list_action_bar_title)

		// The tag is set only when the screen was opened for an auto-check. onClick uses it to
		// choose between editing the auto-check and starting fresh data entry.
		val actionButton = findViewById<TextView>(R.id.action)
		if (intent.hasExtra(BUNDLE_AUTO_CHECK_PAYMENT)) {
			actionButton.setText(R.string.gibdd_edit_auto_check_button)
			actionButton.tag = intent.getParcelableExtra<GibddAutoCheckPayment>(BUNDLE_AUTO_CHECK_PAYMENT)
		}
		actionButton.setOnClickListener(this)

		// Without saved state this stays 0, so the intent extras decide what to load.
		checkId = savedInstanceState?.getLong(SAVED_CHECK_ID) ?: 0L
		return result
	}

	override fun onCreateAfterInit(savedInstanceState : Bundle?) {
		super.onCreateAfterInit(savedInstanceState)
		afterReturnFromPayment(false)
	}

	// Picks the start path. With no known check and a payment extra, it starts a new check. With
	// no known check and no check id extra, it closes. Otherwise it resumes polling; the intent's
	// check id extra wins over a restored or current checkId when present. returnFromPayment only
	// affects the waiting title.
	private fun afterReturnFromPayment(returnFromPayment : Boolean) {
		val requested = if (checkId == 0L && intent.hasExtra(BUNDLE_PAYMENT)) {
			val payment = intent.getParcelableExtra<FieldSource>(BUNDLE_PAYMENT)
			processWithPayment(payment)
			false
		} else {
			if (checkId == 0L && !intent.hasExtra(BUNDLE_CHECK_ID)) {
				finish()
				return
			}
			val checkId = intent.getLongExtra(BUNDLE_CHECK_ID, checkId)
			processWithCheckId(checkId)
			true
		}
		// для новой проверки показываем начальный заголовок ожидания, иначе - заголовок продолжения
		if (returnFromPayment || requested) {
			ToastUtils.setText(this, R.id.waiting_title, R.string.gibdd_fines_list_waiting_title_after_return)
		} else {
			ToastUtils.setText(this, R.id.waiting_title, Localizer.getInstance().getString("GIBDD_fines_3screen_text",R.string.gibdd_fines_list_waiting_title))
		}
	}

	override fun onSaveInstanceState(outState : Bundle) {
		super.onSaveInstanceState(outState)

		outState.apply {
			putLong(SAVED_CHECK_ID, checkId)
		}
	}

	private fun showProgressLayout() {
		progressContainer.visibility = View.VISIBLE
		contentContainer.visibility = View.GONE
	}

	private fun showDataLayout() {
		promoHelper.hide()
		DialogUtils.dismiss(this, "com.torrelio.dialogs.yesNoDialog")
		cancelButton.visibility = View.GONE
		progressContainer.visibility = View.GONE
		contentContainer.visibility = View.VISIBLE
	}

	private fun processWithPayment(payment : FieldSource) {
		showProgressLayout()
		// The listener receives the new check id and continues with processWithCheckId.
		executeRequest(RequestFactory.createNewCheck(payment, false), newCheckRequestListener, false)
	}

	private fun processWithCheckId(checkId : Long) {
		showProgressLayout()
		this.checkId = checkId

		// A zero delay polls at once and shows the cancel button instead of the promo.
		sendPoolingAgain(0L)
	}

	// Visibility is switched only when the list is empty or not yet shown. A later refresh of a
	// visible, non-empty list just updates the items.
	private fun processWithData(finesData : List<GibddFine>, userData : Map<String, String>) {
		showDataLayout()
		adapter.setItems(finesData)
		val empty = finesData.isEmpty()
		if (empty || listView.visibility != View.VISIBLE) {    // заглушка, если пусто; список, если он еще не показан
			ViewUtils.setVisible(emptyView, empty)
			ViewUtils.setVisible(emptyEditButton, empty)
			ViewUtils.setVisible(listView, !empty)
		}
		if (empty) {
			fillEmptyView(userData)
		}
	}

	// Fills the empty stub with the user's name, document type label and document number, then
	// prepares edit data. Every userData entry becomes a preset text field under its translated
	// name, except one named document_type. That field is replaced by a list field whose single
	// option is docType.
	private fun fillEmptyView(userData : Map<String, String>) {
		val service = ServiceRegistry.findService(GroupIds.GIBDD)
		// fio, doc_type, doc_number
		// Если в словаре поля, то показываем данные пользователя иначе пустая строка
		val textFio = emptyView.findViewById<TextView>(R.id.gibdd_empty_fio)
		val textDocumentType = emptyView.findViewById<TextView>(R.id.gibdd_empty_document_type)
		val textDocumentNumber = emptyView.findViewById<TextView>(R.id.gibdd_empty_document_number)
		textFio.text = userData["fio"] ?: ""
		val docType = userData["doc_type"] ?: ""
		// Resolves to null when the service, the field or a matching option value is missing.
		val documentType = service?.getField("document_type")?.options?.find { it.value == docType }?.label
		textDocumentType.text = Localizer.getInstance().getLocalized(documentType);    // Локализуем отображение типа документа
		val documentNumberMask = service?.getField("phoneNumber")?.mask
		val docNumber = userData["doc_number"] ?: ""
		// Without a mask the raw number is shown; otherwise MaskFormatter formats it.
		if (documentNumberMask.isNullOrEmpty()) {
			textDocumentNumber.text = docNumber
		} else {
			val maskFormatter = MaskFormatter(documentNumberMask)
			val formattedValue = maskFormatter.format(docNumber)
			textDocumentNumber.text = formattedValue
		}
		// userData -> (name, preset)
		val data = FieldSource(service)
		// Вытаскиваем поля, которые пришли с сервера, имена некоторых переводим и кладем в файлдколлектор,
		// чтобы данные автоматически подставились в UI
		val fields = ArrayList<InputField>(userData.size)
		// If translation maps a key onto a name already produced, mapKeys keeps the later entry.
		userData.mapKeys { FieldNames.getTranslations()[it.key] ?: it.key }
				.filterKeys { it != "document_type" }    // так же уберем тип документа
				.mapTo(fields) { InputField.Builder.create(InputFieldType.Text, it.key).setPreset(it.value).build() }

		// Добавляем поле типа документа (с одним значением - с тем, что отображается)
		fields.add(InputField.Builder.create(InputFieldType.List, "document_type").setOptions(listOf(ServiceOption(docType, docType))).setPreset(docType).build())
		data.fields = FieldCollector(fields)
		emptyEditButton.tag = data
	}

	// Cancels any pending poll and schedules one more, so polls never stack up. The lambda reads
	// checkId when it runs, not when it was posted.
	private fun sendPoolingAgain(delayMillis : Long) {
		if (delayMillis == 0L) {
			cancelButton.visibility = View.VISIBLE
		} else {
			promoHelper.show()
		}
		poolingHandler.removeCallbacksAndMessages(null);
		// отправка следующего пулинга через определенное время
		poolingHandler.postDelayed({
									   val request = RequestFactory.createPooling(checkId)
									   executeRequest(request, finesPoolingRequestListener, false)
								   }, delayMillis)
	}

	// The defaults derive everything from operationResult. A null result gives UNKNOWN, an empty
	// list and an empty map. onAnyError passes only state = PROVIDER_ANSWER_WAITING, so a failed
	// poll is simply retried after POOLING_TIMEOUT.
	private fun updateState(operationResult : GibddFinesPoolingResult? = null,
							state : GibddState = operationResult?.state ?: GibddState.UNKNOWN,
							fineList : List<GibddFine> = operationResult?.fines ?: Collections.emptyList(),
							userData : Map<String, String> = operationResult?.userData ?: Collections.emptyMap()) {
		when (state) {
			// Still in progress: poll again after the timeout, for example 5000 ms minus the
			// polling offset.
			GibddState.NEW, GibddState.PROVIDER_ANSWER_WAITING -> sendPoolingAgain(POOLING_TIMEOUT)
			GibddState.REJECTED_BY_PROVIDER, GibddState.UNKNOWN ->
				// в случае неизвестного пока показываем ошибку, однако следует добавить логирование такой ошибки
				DialogUtils.showErrorDialog(this,
						Localizer.getInstance().getString("GIBDD_fines_rejected_by_provider",R.string.gibdd_error_rejected_by_provider),
						object : ErrorMessageListener {
							override fun onErrorOkPressed() {
								finish()
							}
						})
			// Only the final state reaches the list or empty stub.
			GibddState.FINISHED -> processWithData(fineList, userData)
		}
	}

	override fun onDestroy() {
		super.onDestroy()

		// Stops a pending poll from firing a request after the screen is gone.
		poolingHandler.removeCallbacksAndMessages(null);
	}

	override fun onPayClickListener(fine : GibddFine) {
		GibddWaitingAmountActivity.startActivityForResult(this, REQ_PAY, fine)
	}

	// The REQ_PAY branch runs whatever the result code is: the old items are cleared and polling
	// resumes with the current checkId. After an edit, only RESULT_OK is passed up and the screen
	// closed.
	override fun onActivityResult(requestCode : Int, resultCode : Int, data : Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when (requestCode) {
			REQ_PAY -> {
				adapter.reset()
				afterReturnFromPayment(true)
			}
			REQ_EDIT -> {
				if (resultCode == Activity.RESULT_OK) {
					setResult(Activity.RESULT_OK);
					finish()
				}
			}
		}
	}

	override fun onClick(v : View) {
		when (v.id) {
		// удаление текущей проверки
			R.id.cancel_action -> {
				// The check id travels in the dialog bundle, so confirming removes the check that
				// was current when the dialog opened.
				DialogUtils.showYesNoDialog(this, DIALOG_ID_REMOVE_CHECK, "",
											Localizer.getInstance().getString("GIBDD_fines_deletchecktext",R.string.gibdd_home_page_remove_dialog_message),
											getString(R.string.rate_btn_yes_question), getString(R.string.rate_btn_no_question), Bundle().apply { putLong(BUNDLE_CHECK_ID, checkId) }, true)
			}
			R.id.why_see_fines_action -> {
				GibddWhySeeFinesDialog().show(supportFragmentManager)
			}
			R.id.action -> {
				val autoCheckPayment = v.tag as? GibddAutoCheckPayment
				if (autoCheckPayment != null) {
					GibddAutoCheckCreateActivity.startActivityForResult(this, REQ_EDIT, autoCheckPayment)
				} else {
					// удаляем текущую проверку
					executeRequest(RequestFactory.createRemove(checkId), RequestListeners.Empty())
					// открываем ввод данных сервиса ГИБДД
					val intent = IntentFactory.create(this, ServiceRequest(GroupIds.GIBDD, 0L))
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					// CLEAR_TOP returns to an existing data-entry screen if it is in the back
					// stack.
					intent.putExtra(GibddUserDataActivity.extraRemoveDefault, true)
					startActivity(intent)

					finish() // экран закрываем
				}
			}
			R.id.empty_action  -> {
				// чистим старую проверку
				executeRequest(RequestFactory.createRemove(checkId), RequestListeners.Empty())
				// The tag comes from fillEmptyView, which runs whenever the empty stub and its
				// button are made visible.
				val fieldSource = v.tag as FieldSource
				// переходим на внесение данных для новой проверки
				val intent = IntentFactory.create(this, ServiceRequest(GroupIds.GIBDD, 0L), fields = fieldSource)
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
				// The prepared fields include the document type, so type selection is skipped.
				intent.putExtra(GibddUserDataActivity.extraSkipSelectType, true)
				startActivity(intent)

				finish() // экран закрываем
			}
		}
	}

	override fun onYesClicked(dialogId : Int, stringValue : String?, additionalInfo : Bundle?) {
		when (dialogId) {
			DIALOG_ID_REMOVE_CHECK -> {
				// A missing bundle gives 0 as the check id.
				executeRequest(RequestFactory.createRemove(additionalInfo?.getLong(BUNDLE_CHECK_ID) ?: 0L), RequestListeners.Empty())
				finish() // экран закрываем
			}
			else -> super.onYesClicked(dialogId, stringValue, additionalInfo)
		}
	}

	override fun onBackPressed() {
		// если еще ждем ответа, сообщаем об этом вызвавшему экрану
		if (progressContainer.visibility == View.VISIBLE) {
			setResult(ACTIVITY_RESULT_BACK_FROM_WAITING)
		}
		super.onBackPressed()
	}

	// Errors go to ErrorListener, which closes the screen.
	private inner class NewCheckRequestListener : ActivityRequestListener(ErrorListener(),
																		  RequestType.GibddNewCheck) {
		/**
		 * On success the server's check id starts polling; a failed operation result goes to
		 * onOperationResultError.
		 */
		override fun onSuccess(request : Request, resultData : Bundle) {
			val operationResult = resultData.getParcelable< GibddNewCheckResult>("com.torrelio.data.extras.operationResult")
			if (isSuccess(operationResult)) {
				// отправляем дальше пуллинг запрос по информации о проверке гибдд
				processWithCheckId(operationResult.checkId)
			} else {
				onOperationResultError(request.type, operationResult)
			}
		}
	}

	// Unlike the new-check listener, transport errors here do not close the screen but keep
	// polling.
	private inner class FinesPoolingRequestListener : ActivityRequestListener(RequestType.GibddFinesPooling) {
		override fun onSuccess(request : Request, resultData : Bundle) {
			val operationResult = resultData.getParcelable<GibddFinesPoolingResult>("com.torrelio.data.extras.operationResult")
			if (isSuccess(operationResult)) {
				updateState(operationResult)
			} else {
				onOperationResultError(request.type, operationResult)
			}
		}

		override fun onAnyError() {
			updateState(state = GibddState.PROVIDER_ANSWER_WAITING)
		}

		/**
		 * Operation errors are shown through OperationErrorHandler, and confirming them closes the
		 * screen.
		 */
		override fun onOperationResultError(type : RequestType, operationResult : OperationResult?) {
			OperationErrorHandler(this@GibddFinesListActivity, ErrorListener()).handleOperationResultError(type, operationResult)
		}

	}

	// Shared by both listeners: pressing OK on an error closes the screen.
	private inner class ErrorListener : ErrorMessageListener {
		override fun onErrorOkPressed() {
			finish()
		}
	}

	companion object {
		// ключ для сохранения checkId в onSaveInstanceState
		private val SAVED_CHECK_ID by keyDelegate()
		private val BUNDLE_AUTO_CHECK_PAYMENT by keyDelegate()
		private val BUNDLE_CHECK_ID by keyDelegate()
		private val BUNDLE_PAYMENT by keyDelegate()
		/**
		 * Gibdd polling interval in milliseconds: 5000 minus PollingSettings.DEFAULT.offset.
		 */
		private val POOLING_TIMEOUT = TimeUnit.SECONDS.toMillis(5) - PollingSettings.DEFAULT.offset    // интервал пулинга по гибдд: 5 секунд за вычетом смещения
		private const val DIALOG_ID_REMOVE_CHECK = 1011
		private const val REQ_PAY = 1037
		private const val REQ_EDIT = 1042
		/**
		 * Result set when the user backs out while results are still pending.
		 */
		val ACTIVITY_RESULT_BACK_FROM_WAITING = 2

		/**
		 * Opens with only a payment extra, which leads afterReturnFromPayment to create a new
		 * check.
		 */
		fun startActivityForResult(source : Activity, requestCode : Int, payment : FieldSource) {
			val intent = Intent(source, GibddFinesListActivity::class.java).apply {
				putExtra(BUNDLE_PAYMENT, payment)
			}
			source.startActivityForResult(intent, requestCode)
		}

		/**
		 * A check id plus auto-check payment resumes polling and turns the action button into the
		 * auto-check edit button.
		 */
		fun startActivityForAutoCheck(source : Activity, requestCode : Int, checkId : Long, payment : GibddAutoCheckPayment) {
			val intent = Intent(source, GibddFinesListActivity::class.java).apply {
				putExtra(BUNDLE_CHECK_ID, checkId)
				putExtra(BUNDLE_AUTO_CHECK_PAYMENT, payment)
			}
			source.startActivityForResult(intent, requestCode)
		}

		/**
		 * Resumes polling of an existing check without waiting for a result.
		 */
		fun startActivity(source : Activity, checkId : Long) {
			val intent = Intent(source, GibddFinesListActivity::class.java).apply {
				putExtra(BUNDLE_CHECK_ID, checkId)
			}
			source.startActivity(intent)
		}
	}
}
