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
        // the lookup keeps its loader, whose listener the request manager holds only weakly: a
        // loader that nothing kept lost its answer when collected during the request
        owner.loader = new BinInfoCallbackLoader(owner.callback);
        owner.loader.loadBin(owner.pendingInput);
    }
}
