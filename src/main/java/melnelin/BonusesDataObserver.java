package melnelin;

/**
 * Told when the data behind a list or pager has changed, after the adapter was notified.
 */
public interface BonusesDataObserver {
    void onNotifyDataSetChange();
}
