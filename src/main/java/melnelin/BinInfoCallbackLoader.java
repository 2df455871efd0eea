package melnelin;

import com.torrelio.data.model.BinInfo;

/**
 * Адаптер для {@link BinInfoLoader}, передающий полученную BIN-информацию в callback
 */
public class BinInfoCallbackLoader extends BinInfoLoader {

    /**
     * Can be replaced at any time with setCallback. The no-argument constructor leaves it null.
     */
    private BinInfoCallback callback;

    public BinInfoCallbackLoader() {
        this(null);
    }

    /**
     * @param callback callback, получающий события от класса
     */
    public BinInfoCallbackLoader(BinInfoCallback callback) {
        this.callback = callback;
    }

    public void setCallback(BinInfoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBinInfoLoaded(String binNumber, BinInfo binInfo) {
        // Only the record is passed on; the card number is dropped.
        callback.onBinInfoReceived(binInfo);
    }
}
