/*
 * Keeps an in-memory cache of SMS-derived card balances and sends the SMS balance parse requests
 * that fill it. getUpdate clears two flags and listens for a profile update. The profile listener
 * and the cards listener each set one flag, and once both are set onUpdatesReady clears them and
 * calls refresh. A successful parse reloads balances from the database and saves the ids of cards
 * whose balance is unambiguous. The balance map and rule list are touched only while holding lock.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.primitives.Longs;
import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.sms.CardBalanceInfoActivity;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.request.Request;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class SmsBalanceManager extends BaseManager implements UpdateListener2 {
    
    /**
     * 90 days in milliseconds: 90 × 86,400,000 = 7,776,000,000.
     */
    public static final long BALANCE_WINDOW_MILLIS = TimeUnit.DAYS.toMillis(90);
    
    static final String TAG = SmsBalanceManager.class.getSimpleName();
    
    final Object lock = new Object();
    final RequestBatcher requestQueue = new RequestBatcher();
    private final SmsBalanceListener smsListener = new SmsBalanceListener(this);

    /**
     * Looked up by a card's plain card number, which is treated as its last four digits.
     */
    private Map<String, CardBalanceInfo> balancesByAddress = new HashMap<>();
    List<SmsRegexRule> smsBalances = new ArrayList<>();
    
    AtomicBoolean profileUpdated = new AtomicBoolean();
    AtomicBoolean smsUpdated = new AtomicBoolean();

    private final UpdateSubscriber profileUpdateListener = new ProfileUpdateListener(this, UpdateKind.Profile);
    private final UpdateListener updateListener = new CardsUpdateListener2(this);
    
    public void refresh() {
        requestBalances(true, null);
    }
    
    public void requestBalances(boolean foreground, Intent finalIntent) {
        // Does nothing when SMS parsing is off globally, no user is loaded, or card balances are
        // off for the user.
        if (isSmsEnabled()) {
            PreferencesManager prefs = MelneLinApplication.getPreferencesManager();
            long date = prefs.getLastSmsBalanceDate();
            boolean periodBased = false;
            // A stored date of 0 means no balance SMS is recorded yet, so the request covers the
            // configured period back from now and is flagged as period based. For example, a 7-day
            // period starts it 7 days before the current time.
            if (date == 0) {
                date = System.currentTimeMillis() - prefs.getSmsBalancePeriod();
                periodBased = true;
            }
            Request request = RequestFactory.smsParseBalanceRequest(date, finalIntent, periodBased);
            request.setForeground(foreground);
            requestQueue.enqueue(request, new RequestListener[]{smsListener});
        }
    }

    final void updateCardBalances() {
        // Only balances newer than now minus the configured period are loaded, so older SMS drop
        // out of the cache on each reload.
        long timeBoundary = System.currentTimeMillis() - MelneLinApplication.getPreferencesManager().getSmsBalancePeriod();
        synchronized (lock) {
            Map<String, CardBalanceInfo> map =
                    DatabaseMapper.mapSmsCardBalances(DatabaseUtils2.loadSmsCardBalancesFrom(timeBoundary));
            CollectionUtils.copyMap(balancesByAddress, map);
        }
        MelneLinApplication.notifyUpdate(UpdateKind.CardsSmsBalance);
    }

    final void saveCardIds() {
        PreferencesManager prefs = MelneLinApplication.getPreferencesManager();
        long[] cardIds = getSingleCardIds();
        // The ids are compared as sorted arrays, so writes happen only when the set of ids
        // changes; an empty set is stored and also clears the send flag.
        if (!Arrays.equals(prefs.getSavedParsedCards(), cardIds)) {
            MelneLinApplication.getPreferencesManager().setSavedParsedCards(cardIds);
            MelneLinApplication.getPreferencesManager().setShouldSendParsedCards(!CollectionUtils.isEmpty(cardIds));
        }
    }
    
    @Override
    public RequestListener getUpdate() {
        // Both flags are cleared before the profile listener is registered, so only updates
        // arriving after this call can trigger the next refresh.
        profileUpdated.set(false);
        smsUpdated.set(false);
        profileUpdateListener.setReady(true);
        MelneLinApplication.registerUpdateListener(profileUpdateListener);
        return smsListener;
    }

    /**
     * Groups cards by plain card number, counting cards with the same pan hash once. It returns
     * sorted ids only for numbers held by one distinct card that also has a cached balance. For
     * example, with A(1234,h1), B(1234,h1), C(1234,h2) and D(5678,h3), 1234 holds A and C and is
     * skipped, so only D can be returned.
     */
    public long[] getSingleCardIds() {
        List<Long> ids = new ArrayList<>();
        List<CardInfo> cards = MelneLinApplication.getUserInfoManager().getCards();
        Multimap<String, CardInfo> bySuffix = ArrayListMultimap.create();
        
        for (CardInfo card : cards) {
            String suffix = card.getPlainCardNumber();
            CardInfo found = SmsCardBalances.findCardByNumber(bySuffix.get(suffix), card.getPanHash());
            if (found == null)
                bySuffix.put(suffix, card);
        }
            
        for (String key : bySuffix.keySet()) {
            Collection<CardInfo> collection = bySuffix.get(key);
            if (collection.size() == 1) {
                CardInfo details = (CardInfo) CollectionUtils.firstElement(collection);
                CardBalanceInfo balance;
                synchronized (lock) {
                    balance = balancesByAddress.get(key);
                }
                if (balance != null && balance.hasBalance())
                    ids.add(details.getId());
            }
        }
        
        long[] result = Longs.toArray(ids);
        Arrays.sort(result);
        return result;
    }

    /**
     * Opens the screen that explains SMS card balances, from the application context.
     */
    public void showInstructions() {
        Context context = MelneLinApplication.getContext();
        Intent intent = new Intent(context, CardBalanceInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public CardBalanceInfo getBalanceFor(String lastFourDigits) {
        List<CardInfo> cards = MelneLinApplication.getUserInfoManager().getCards();
        return findBalance(cards, lastFourDigits);
    }

    private CardBalanceInfo findBalance(List<CardInfo> cards, String lastFourDigits) {
        CardBalanceInfo balance = null;
        if (isSmsEnabled()) {
            synchronized (lock) {
                balance = balancesByAddress.get(lastFourDigits);
            }
            // When two different pan hashes share these digits, the balance cannot be tied to one
            // card, so null is returned.
            if (hasConflictingCards(cards, lastFourDigits)) {
                balance = null;
            }
        }
        
        return balance;
    }

    private boolean hasConflictingCards(List<CardInfo> cards, String lastFourDigits) {
        if (CollectionUtils.isEmpty(cards))
            return false;
        
        String foundPanHash = null;
        for (CardInfo card : cards) {
            if (TextUtils.equals(card.getPlainCardNumber(), lastFourDigits)) {
                // Cards repeating the first pan hash are ignored; only a second, distinct hash
                // counts as a conflict.
                if (foundPanHash == null)
                    foundPanHash = card.getPanHash();
                else if (!TextUtils.equals(foundPanHash, card.getPanHash()))
                    return true; // more than one card hash for a given last four digits 
            }
        }
        
        return false;
    }

    public UpdateListener getUpdateListener() {
        return updateListener;
    }

    final void onUpdatesReady() {
        // Both flags must be set. They are cleared before refresh, so another pair of updates is
        // needed for the next refresh.
        if (profileUpdated.get() && smsUpdated.get()) {
            profileUpdated.set(false);
            smsUpdated.set(false);
            refresh();
        }
    }
    
    private boolean isSmsEnabled() {
        UserInfo user = MelneLinApplication.getUserInfoManager().getUserInfo();
        return MelneLinApplication.getPreferencesManager().isSmsParsingGlobalEnabled() &&
                user != null &&
                user.isCardBalanceEnabled();
    }
}
