package melnelin;

import android.content.DialogInterface;
import android.os.Bundle;

/**
 * Receives the result of a date or period picker. The request code tells the pickers of one host
 * apart; a single date comes as a period whose two ends are equal.
 */
public interface PeriodSelectedListener {

    void onPeriodSelected(int requestCode, long periodStart, long periodEnd);

    /**
     * The picker was closed without a selection. The extras may be null.
     */
    void onCancel(int requestCode, DialogInterface dialog, Bundle extras);
}
