package melnelin;

/**
 * Runs on the main looper and reads pendingInput and the callback only when it fires.
 */
class BinLookupRunnable implements Runnable {
    final BinInfoLookup owner;

    BinLookupRunnable(BinInfoLookup lookup) {
        this.owner = lookup;
    }

    @Override
    public void run() {
        new BinInfoCallbackLoader(owner.callback).loadBin(owner.pendingInput);
    }
}
