/*
 * Looks up BIN information for a card number through a DataGetHelper built with this loader as its
 * data source. loadBin posts onLoadStarted to the main thread, stores the number, then resets and
 * refreshes the helper. createRequest and loadLocalData read the stored number. onDataLoaded and
 * onDataUpdated pass only the first item of a non-empty list to onBinInfoLoaded, which does
 * nothing here and is overridden by BinInfoCallbackLoader.
 */
package melnelin;

import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.model.BinInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.DataGetHelper;
import com.torrelio.ui.common.DataGetHelper.DataGetType;

import java.util.ArrayList;
import java.util.List;

public class BinInfoLoader implements DataSource<BinInfo> {

	final private DataGetHelper<BinInfo> binHelper = new DataGetHelper<BinInfo>(
			this, null, RequestType.BinRequest,
			DataGetType.SEND_REQUEST_IF_NOT_EXISTS);

	private String binNumber;

	public void setBinNumber(String number) {
		binNumber = number;
	}

	public void onLoadStarted() {
	}

	public DataGetHelper getDataHelper() {

		return binHelper;
	}

	public void loadBin(String number) {
		UiUtils.postOnMainThread(new Runnable() {
			@Override
			public void run() {
				onLoadStarted();
			}
		}, true);

		// The number is stored before reset and refresh so that createRequest and loadLocalData,
		// which read the field, see the new number.
		setBinNumber(number);
		binHelper.reset();
		binHelper.refresh();
	}

	public void onBinInfoLoaded(String binNumber, BinInfo binInfo) {

	}

	@Override
	public void onDataLoaded(List<BinInfo> data) {
		if (data.size() != 0) {
			onBinInfoLoaded(binNumber, data.get(0));
		}
	}

	@Override
	public void restoreState(Bundle bundle) {
	}

	@Override
	public void onDataUpdated(List<BinInfo> data) {
		if (data.size() != 0) {
			onBinInfoLoaded(binNumber, data.get(0));
		}
	}

	@Override
	public Request createRequest() {
		// A null or empty number skips truncation and reaches the factory unchanged; for example
		// "4276550012345678" becomes "427655", while "4276" stays whole because min(4, 6) = 4.
		String number = this.binNumber;
		// для запроса используются только первые 6 цифр номера карты
		if (!TextUtils.isEmpty(number))
			number = number.substring(0,
					Math.min(this.binNumber.length(), 6));
		return RequestFactory.binRequest(number);
	}

	@Override
	public String getResultExtraKey() {
		return "com.torrelio.data.extras.operationResult";
	}

	@Override
	public List<BinInfo> loadLocalData() {
		List<BinInfo> list = new ArrayList<BinInfo>();
		BinInfo info = DatabaseMapper.mapBin(DatabaseUtils2
				.loadBinByCardNumber(binNumber));
		// With no stored record the list stays empty, and onDataLoaded then reports nothing.
		if (info != null)
			list.add(info);
		return list;
	}

}
