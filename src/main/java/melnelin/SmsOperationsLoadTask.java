/*
 * Loads stored SMS operations by card suffix in the background and keeps only those matching one
 * of the user's cards. It maps them and, on completion, sets them as the activity's history tabs.
 * The activity is held weakly, so a finished task does nothing if it has been collected.
 */
package melnelin;

import android.text.TextUtils;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SmsOperationsLoadTask extends ExecutableTask {
    private WeakReference<HomePageActivityNew> activityRef;

    public SmsOperationsLoadTask(HomePageActivityNew activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadSmsOperations((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showSmsOperations((List) result);
    }

    protected List<SmsOperationInfo> loadSmsOperations(Void... params) {
        List<SmsOperation> dbOperations = DatabaseUtils2.loadCardSuffixesFromOperations();

        // filter them with local data
        List<CardInfo> cards = MelneLinApplication.getUserInfoManager().getCards();
        List<SmsOperation> ops = new ArrayList<>();

        // Input order is kept, and the break stops at the first matching card, so an operation is
        // added once even if several cards match. With suffixes "A" and "B" and one card numbered
        // "A", only the "A" operation remains; with no cards the result is empty.
        for (SmsOperation operation : dbOperations) {
            for (CardInfo card : cards) {
                // TextUtils.equals treats two nulls as equal, so a null suffix matches a card with
                // a null plain number.
                if (TextUtils.equals(card.getPlainCardNumber(), operation.cardSuffix)) {
                    ops.add(operation);
                    break;
                }
            }
        }

        return DatabaseMapper.mapSmsOperations(ops);
    }

    protected void showSmsOperations(List<SmsOperationInfo> operations) {
        // The base post-execute runs first, before the cancellation check.
        super.onPostExecute(operations);

        if (!isCancelled()) {
            HomePageActivityNew activity = activityRef.get();
            if (activity != null) {
                HomePageActivityNew.setHistoryTabs(activity, operations);
            }
        }
    }
}
