/*
 * Callback interface that receives a loaded BinInfo; BinInfoCallbackLoader forwards each result to
 * it.
 */
package melnelin;

import com.torrelio.data.model.BinInfo;

public interface BinInfoCallback {
	void onBinInfoReceived(BinInfo binInfo);
}
