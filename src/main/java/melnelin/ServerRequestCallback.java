/*
 * Handles responses for the helper's request types and moves the helper's loading state
 * accordingly. A success with an OK operation result restores the helper's state from the response
 * bundle, marks the server update finished and advances. A non-OK result goes to onTypeResult,
 * which drops the state back to LOCAL_DATA_LOADED. A connection error advances as finished when
 * the helper is enabled; otherwise it resets the state according to the fetch type.
 */
package melnelin;

import android.os.Bundle;

import com.torrelio.data.model.OperationResult;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;
import com.torrelio.ui.common.DataGetHelper.DataLoadingState;

/**
 * Обрабатывает ответ сервера и передает обертке информацию
 * об обновлении
 */
public class ServerRequestCallback extends RequestHandler {
	final DataGetHelper helper;

	public ServerRequestCallback(DataGetHelper helper, RequestType... types) {
		super(DataGetHelper.getRequestManager(helper), DataGetHelper.getRequestSource(helper), types);
		this.helper = helper;
	}

	@Override
	public void onRequestSucceeded(final Request request, final Bundle result) {
		super.onRequestSucceeded(request, result);

		// The result is read under the key the helper reports, so the helper's data source decides
		// which bundle entry holds it.
		OperationResult operationResult = (OperationResult) result
				.getParcelable(helper.getResultExtraKey());
		if (isResultOk(operationResult)) {
			helper.restoreState(result);
			DataGetHelper.setLoadingState(helper, DataLoadingState.UPDATE_FROM_SERVER_FINISHED);
			DataGetHelper.advanceState(helper);
		} else {
			onTypeResult(request.getType(), operationResult);
		}

	}

	@Override
	protected void onTypeResult(RequestType type, OperationResult result) {
		super.onTypeResult(type, result);
		DataGetHelper.setLoadingState(helper, DataLoadingState.LOCAL_DATA_LOADED);
	}

	@Override
	public void onConnectionError(Request request, int downloadedBytesCount) {
		super.onConnectionError(request, downloadedBytesCount);
		// An enabled helper treats a connection error as a finished server update, so advanceState
		// continues with the data already present.
		if (DataGetHelper.isEnabled(helper)) {
			DataGetHelper.setLoadingState(helper,
					DataLoadingState.UPDATE_FROM_SERVER_FINISHED);
			DataGetHelper.advanceState(helper);
		} else {
			// ONLY_SEND_REQUEST helpers go back to LOCAL_DATA_NOT_REQUESTED, while every other
			// fetch type falls back to LOCAL_DATA_LOADED, and neither branch advances.
			if (DataGetHelper.getFetchType(helper) == DataGetType.ONLY_SEND_REQUEST) {
				DataGetHelper.setLoadingState(helper,
						DataLoadingState.LOCAL_DATA_NOT_REQUESTED);
			} else {
				DataGetHelper.setLoadingState(helper, DataLoadingState.LOCAL_DATA_LOADED);
			}
		}
	}
}
