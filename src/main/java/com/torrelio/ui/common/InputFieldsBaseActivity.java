/*
 * Base activity for screens with input fields. It keeps a lazily created choice popup, a
 * keyboard-state notifier attached in setContentView, and forwarding of period-picker events to a
 * delegate. It also keeps a registry of suggestion observers keyed by input class. Suggestion
 * requests go through executeRequest with one shared SuggestionRequestCallback, and results come
 * back through the static dispatchSuggestions, which routes them to the observer registered for
 * the requesting class. When the suggestion class differs from the request class, only the first
 * item's description is pushed into the observer for the suggestion class; otherwise the requester
 * gets the whole list as a drop-down.
 */
package com.torrelio.ui.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.model.SuggestionData;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import melnelin.ChooseListItems;
import melnelin.ChoicePopup;
import melnelin.CollectionUtils;
import melnelin.DateField;
import melnelin.KeyboardStateNotifier;
import melnelin.KeyboardStateProvider;
import melnelin.PeriodSelectedListener;
import melnelin.PeriodSelectionHost;
import melnelin.PopupListPresenter;
import melnelin.RequestFactory;
import melnelin.SuggestionObserver;
import melnelin.SuggestionRequestCallback;
import melnelin.SuggestionRequestService;

public abstract class InputFieldsBaseActivity extends MelneLinSlidingActivity implements
        PopupListPresenter, SuggestionRequestService, PeriodSelectedListener, KeyboardStateProvider, PeriodSelectionHost {

    /**
     * Created only in setContentView(int); isKeyboardVisible and the screen-height getter
     * dereference it, so they must not run before a layout is set through that overload.
     */
    protected KeyboardStateNotifier keyboardState;
    /**
     * Created on the first showPopupChooseList call and reused afterwards, with each call
     * replacing its data source.
     */
    protected ChoicePopup popupChooseList;
    protected PeriodSelectedListener delegatingPeriodSelectedListener;

    /**
     * One observer per input class, so binding a second observer under the same key replaces the
     * first; Collections.synchronizedMap makes each single put, get and remove atomic.
     */
    private Map<String, SuggestionObserver> suggestionObservers;
    private SuggestionRequestCallback suggestionCallback;

    public InputFieldsBaseActivity() {
        // One callback instance serves every suggestion request this activity sends.
        suggestionCallback = new SuggestionRequestCallback(this, null);
        suggestionObservers = Collections.synchronizedMap(new HashMap<String, SuggestionObserver>());
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Watches the root content view and is rebuilt each time a layout id is set.
        keyboardState = new KeyboardStateNotifier(findViewById(android.R.id.content));
    }

    @Override
    public void showPopupChooseList(ChooseListItems dataSource, long calledFromId) {
        if (popupChooseList == null) {
            popupChooseList = new ChoicePopup(this);
        }
        popupChooseList.setDataSource(dataSource);
        popupChooseList.show(this, calledFromId);
    }

    @Override
    public boolean isKeyboardVisible() {
        return keyboardState.isKeyboardOpen();
    }

    @Override
    public int getScreenHeightWithoutKeyboardAndStatusNavigationBars() {
        return keyboardState.getVisibleHeight();
    }

    @Override
    public void onCancel(int pickerTag, DialogInterface dialog, Bundle mArgs) {
        // Only events carrying the date field's request code are forwarded; others are dropped,
        // and so is every event while no delegate is set.
        if (pickerTag == DateField.requestCode && delegatingPeriodSelectedListener != null) {
            delegatingPeriodSelectedListener.onCancel(pickerTag, dialog, mArgs);
        }
    }

    @Override
    public void setDelegatingPeriodSelectedListener(PeriodSelectedListener delegatingPeriodSelectedListener) {
        this.delegatingPeriodSelectedListener = delegatingPeriodSelectedListener;
    }

    @Override
    public void onPeriodSelected(int pickerTag, long begin, long end) {
        if (pickerTag == DateField.requestCode && delegatingPeriodSelectedListener != null) {
            delegatingPeriodSelectedListener.onPeriodSelected(pickerTag, begin, end);
        }
    }

    @Override
    public void bindSuggestionObserver(String inputClass, SuggestionObserver observer) {
        suggestionObservers.put(inputClass, observer);
    }

    @Override
    public void unbindSuggestionObserver(String inputClass, SuggestionObserver observer) {
        suggestionObservers.remove(inputClass);
    }

    @Override
    public void sendDaDataSuggestionRequest(String lowestRank, String suggestionClass, String requestClass, String query) {
        // Both send methods build the request through RequestFactory and hand it to executeRequest
        // with the shared callback; they differ only in which factory method builds it.
        executeRequest(RequestFactory.daDataSuggestionRequest(lowestRank, suggestionClass, requestClass, query), suggestionCallback);
    }

    @Override
    public void sendProcessingSuggestionRequest(String lowestRank, String suggestionClass, String requestClass, String query) {
        executeRequest(RequestFactory.processingSuggestionRequest(lowestRank, suggestionClass, requestClass, query), suggestionCallback);
    }

    @Override
    public void applySuggestionMapData(String sender, Map<String, String> data) {
        // Each value goes straight into the observer bound under its key, skipping the sender's
        // own key, and keys with no bound observer are ignored. Example: sender "a" with {a:1,
        // b:2} updates only the observer under "b".
        for (Map.Entry<String, String> e : data.entrySet()) {
            SuggestionObserver observer = suggestionObservers.get(e.getKey());
            if (observer != null && !TextUtils.equals(sender, e.getKey())) {
                observer.onSuggestionSuccessDirectInsert(e.getValue());
            }
        }
    }

    private void dispatchSuggestionResult(String requestClass, String suggestionClass, String query,
                                          List<SuggestionData> items) {
        SuggestionObserver observer = suggestionObservers.get(requestClass);
        // Results are dropped when the requester is no longer bound or its
        // checkSuggestionRelevance rejects the query they were made for.
        if (observer == null || !observer.checkSuggestionRelevance(query)) {
            return;
        }
        // A request made by one class for another class's data fills that other field directly
        // instead of showing a list.
        final boolean insertAs = !TextUtils.equals(requestClass, suggestionClass);
        if (insertAs) {
            SuggestionData firstItem = CollectionUtils.firstItem(items);
            // An empty list, or a first item without a description, leaves every field unchanged.
            if (firstItem != null && firstItem.description != null) {
                SuggestionObserver injectObserver = suggestionObservers.get(suggestionClass);
                if (injectObserver != null) {
                    injectObserver.onSuggestionSuccessDirectInsert(firstItem.description);
                }
            }
        } else {
            observer.onSuggestionSuccessDropDown(items);
        }
    }


    /**
     * Static entry point into the private dispatcher: sender is used as the request class, and the
     * raw List is passed on as List<SuggestionData> without a check.
     */
    public static void dispatchSuggestions(InputFieldsBaseActivity target, String sender, String suggestionClass,
                                           String query, List data) {
        target.dispatchSuggestionResult(sender, suggestionClass, query, data);
    }

}
