/*
 * Keeps the user's profile and cached cards, payments, identities and insurances, reloading them
 * from the local database after server requests finish. Refresh methods enqueue requests on
 * requestExecutor with requestCallback; on success the listener passes the request type to
 * handleRequestType, which reloads the matching data from the database and posts an UpdateKind
 * notification. Two DelayedRepeaters pair a loader Callable with a refresh Runnable, one for the
 * profile and one for cards. Each cache has its own lock and getters return copies; getUpdate
 * reloads every cache from the local store.
 */
package melnelin;

import android.text.TextUtils;
import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.primitives.Longs;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.db.DatabaseObject;
import com.torrelio.data.input.IdentityInputBundle;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.CardInfo.CardTag;
import com.torrelio.data.model.IdentificationStatus;
import com.torrelio.data.model.Insurance;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.creditcard.AcquiringType;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.util.MdmUtils;
import com.torrelio.util.MdmUtils.LiveState;
import com.torrelio.util.UpdateKind;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class UserInfoManager implements UpdateListener2
{
    static final String TAG = UserInfoManager.class.getSimpleName();
    private static final List<Integer> RETRY_DELAYS = Arrays.asList(new Integer[] {2, 5, 10});
    /**
     * volatile because loaders write it and getters read it without a lock; readers such as
     * isIdentified copy it to a local first so the null check and the use see the same object.
     */
    volatile UserInfo userInfo;

    /**
     * Must stay above requestCallback: fields initialize in source order, and the listener's
     * constructor reads manager.requestExecutor, so swapping the two would hand it null.
     */
    final RequestBatcher requestExecutor = new RequestBatcher();
    final UserInfoRequestListener requestCallback = new UserInfoRequestListener(this);

    /**
     * allCards holds active MDM and usual cards, activeCards holds every card, pendingCards holds
     * every MDM card; all three, with cardsById and defaultCardId, are guarded by cardsLock.
     */
    private final List<CardInfo> allCards = new ArrayList<CardInfo>();
    private final List<CardInfo> activeCards = new ArrayList<CardInfo>();
    private final List<CardInfo> pendingCards = new ArrayList<CardInfo>();
    private final Object cardsLock = new Object();
    private final List<Insurance> insurances = new ArrayList<Insurance>(5);
    private final Object insurancesLock = new Object();

    /**
     * Both maps are ConcurrentHashMaps, but clear-and-refill happens under a lock on the map, and
     * getUserPayment takes the same lock. That read therefore waits out the gap between clear and
     * refill.
     */
    private final Map<Long, UserPaymentInfo> paymentsById = new ConcurrentHashMap<Long, UserPaymentInfo>();
    /**
     * Flat list of every payment across types, guarded by synchronizing on the list itself.
     */
    private final List<UserPaymentInfo> payments = new ArrayList<UserPaymentInfo>();
    private final Map<PaymentType, List<UserPaymentInfo>> paymentsByType = new EnumMap<PaymentType, List<UserPaymentInfo>>(PaymentType.class);
    private final Map<Long, CardInfo> cardsById = new ConcurrentHashMap<Long, CardInfo>();

    private final List<IdentityGroupWrapper> identities = new ArrayList<IdentityGroupWrapper>();

    /**
     * Set by notifyCardsChanged once a Cards notification goes out; isAddCardAllowed reads it so a
     * completed card load allows adding a card even when no active cards exist.
     */
    private AtomicBoolean cardsChanged = new AtomicBoolean(false);
    /**
     * Stays 0 when no active card is flagged as default.
     */
    private long defaultCardId = 0;

    /**
     * These four are declared before the repeaters so they are already built when the repeater
     * initializers run; moved below, the repeaters would receive null.
     */
    private final Runnable userInfoRunnable = new UserInfoRefreshTask(this);
    private final Runnable cardsRunnable = new CardsRefreshTask(this);
    private final Callable<Boolean> userInfoCallable = new UserInfoLoader(this);
    private final Callable<Boolean> cardsCallable = new CardsLoader(this);
    final DelayedRepeater userInfoLoader = new DelayedRepeater(RETRY_DELAYS, userInfoCallable, userInfoRunnable);
    final DelayedRepeater cardsLoader = new DelayedRepeater(RETRY_DELAYS, cardsCallable, cardsRunnable);

    /**
     * The database read happens outside the lock; only the copy and the sort by DATE_ORDER hold
     * it, and the notification is posted after release.
     */
    public void loadInsurances()
    {
        final List<Insurance> list = DatabaseUtils2.loadList(DatabaseObject.Insurance);
        synchronized (insurancesLock)
        {
            CollectionUtils.copyCollection(insurances, list);
            Collections.sort(insurances, Insurance.DATE_ORDER);
        }
        MelneLinApplication.notifyUpdate(UpdateKind.Insurances);
    }

    /**
     * Size and first element are read under one lock so they agree; an empty list gives (0, null).
     */
    public Pair<Integer, Insurance> getInsuranceAd()
    {
        synchronized (insurancesLock)
        {
            final int size = insurances.size();
            final Insurance first = size == 0 ? null : insurances.get(0);
            return Pair.create(size, first);
        }
    }

    /**
     * Linear scan in DATE_ORDER; TextUtils.equals treats two nulls as equal, so a null panHash
     * matches an insurance whose hash is null.
     */
    public Insurance getInsurance(String panHash)
    {
        synchronized (insurancesLock)
        {
            for (Insurance insurance : insurances)
                if (TextUtils.equals(insurance.getPanHash(), panHash))
                    return insurance;
            return null;
        }
    }

    public List<Insurance> getInsurances()
    {
        synchronized (insurancesLock)
        {
            return new ArrayList<Insurance>(insurances);
        }
    }

    /**
     * Loading and splitting run outside the lock; only the swap holds cardsLock so readers see
     * either the old or the new set as a whole.
     */
    final CardsUpdateResult refreshCards()
    {
        final CardsUpdateResult result = new CardsUpdateResult();
        final List<CardInfo> list = DatabaseMapper.mapCards(DatabaseUtils2.loadUserCards());
        final ArrayList<CardInfo> active = new ArrayList<CardInfo>(list.size());
        final ArrayList<CardInfo> all = new ArrayList<CardInfo>(list.size());
        final ArrayList<CardInfo> pending = new ArrayList<CardInfo>();
        sortCards(list, active, all, pending);

        synchronized (cardsLock)
        {
            // The comparisons must come before copyCollection, otherwise both flags would always
            // report unchanged; List.equals is order-sensitive, so a reordering counts as a
            // change.
            result.activeCardsUnchanged = activeCards.equals(active);
            result.pendingCardsUnchanged = pendingCards.equals(pending);
            CollectionUtils.copyCollection(activeCards, active);
            CollectionUtils.copyCollection(allCards, all);
            CollectionUtils.copyCollection(pendingCards, pending);
            // cardsById is rebuilt from activeCards, so every loaded card can be looked up by id;
            // if several cards are flagged default the last one wins, e.g. defaults with ids 7
            // then 9 leave defaultCardId at 9.
            cardsById.clear();

            defaultCardId = 0;
            final int count = activeCards.size();
            for (int i = 0; i < count; ++i)
            {
                final CardInfo card = activeCards.get(i);
                cardsById.put(card.getId(), card);
                if (card.isDefaultSource())
                    defaultCardId = card.getId();
            }
        }

        return result;
    }

    // Splits cards into MDM (active / inactive) and regular ones (known / unknown tag) and fills the target lists
    private void sortCards(List<CardInfo> cards, List<CardInfo> active, List<CardInfo> all, List<CardInfo> pending)
    {
        // With an empty source all three targets stay empty, and refreshCards then empties the
        // cached lists.
        if (CollectionUtils.isEmpty(cards))
            return;

        final List<CardInfo> usual = new ArrayList<CardInfo>();
        final List<CardInfo> unknown = new ArrayList<CardInfo>();
        final List<CardInfo> activeMdm = new ArrayList<CardInfo>();
        final List<CardInfo> inactiveMdm = new ArrayList<CardInfo>();
        for (CardInfo card : cards)
        {
            if (MdmUtils.isMdmBranded(card))
            {
                final LiveState state = MdmUtils.getLiveState(card);
                // An UNKNOWN live state is treated like ACTIVE.
                if (state == LiveState.ACTIVE || state == LiveState.UNKNOWN)
                    activeMdm.add(card);
                else
                    inactiveMdm.add(card);
            }
            else if (card.getTag() == CardTag.UNKNOWN)
                unknown.add(card);
            else
                usual.add(card);
        }

        // Example: input [usual A, active MDM B, unknown-tag C, inactive MDM D] gives active [B,
        // D, A, C], all [B, A] and pending [B, D]; unknown-tag cards appear only in the active
        // list.
        active.addAll(activeMdm);
        active.addAll(inactiveMdm);
        active.addAll(usual);
        active.addAll(unknown);
        all.addAll(activeMdm);
        all.addAll(usual);
        pending.addAll(activeMdm);
        pending.addAll(inactiveMdm);
    }

    public UserInfo getUserInfo()
    {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo)
    {
        this.userInfo = userInfo;
    }

    /**
     * True only when both insurance settings are on; getCardsForDisplay uses it to decide on the
     * leading PLACEHOLDER.
     */
    private boolean isAcquiringEnabled()
    {
        return MelnelinSettings.getInstance().isInsuranceAdsEnabled() && MelnelinSettings.getInstance().isInsuranceEnabled();
    }

    public List<CardInfo> getAllCards()
    {
        synchronized (cardsLock)
        {
            return new ArrayList<CardInfo>(allCards);
        }
    }

    /**
     * PSEUDO_MELNELIN is always appended; ATTACH_CARD is appended only for GATELINE acquiring.
     */
    public List<CardInfo> getCardsWithExtras()
    {
        // getAllCards returns a fresh copy, so appending the sentinels leaves the cache untouched.
        final List<CardInfo> all = getAllCards();
        all.add(CardInfo.PSEUDO_MELNELIN);
        if (MelneLinApplication.getPreferencesManager().getAcquiringType() == AcquiringType.GATELINE)
            all.add(CardInfo.ATTACH_CARD);
        return all;
    }

    private boolean isAddCardAllowed(List<CardInfo> active)
    {
        // Example: MDM enabled, no active cards and the flag still false gives false; once
        // notifyCardsChanged has set the flag it gives true, provided isUserUnknown is false.
        return MelnelinSettings.getInstance().isMdmEnabled() && (!CollectionUtils.isEmpty(active) || hasCardsChanged()) && !isUserUnknown();
    }

    public boolean canOrderMdmCard()
    {
        return isAddCardAllowed(getCards());
    }

    /**
     * activeCount is taken before the placeholder goes in, so the empty branch depends on real
     * cards only. With no cards and acquiring on, the result is PLACEHOLDER, ATTACH_CARD, then
     * EMPTY if allowed, then PSEUDO_MELNELIN. With cards it is PLACEHOLDER, the cards, EMPTY if
     * allowed, ATTACH_CARD, PSEUDO_MELNELIN.
     */
    public List<CardInfo> getCardsForDisplay()
    {
        // getCards returns a copy, so the inserts below never reach activeCards.
        final List<CardInfo> active = getCards();
        final int activeCount = active.size();
        // This check sees the list before PLACEHOLDER is inserted, so only real cards make the
        // list non-empty.
        final boolean canAddCard = isAddCardAllowed(active);
        if (isAcquiringEnabled())
            active.add(0, CardInfo.PLACEHOLDER);
        if (activeCount == 0)
        {
            active.add(CardInfo.ATTACH_CARD);
            if (canAddCard)
                active.add(CardInfo.EMPTY);
        }
        else
        {
            if (canAddCard)
                active.add(CardInfo.EMPTY);
            active.add(CardInfo.ATTACH_CARD);
        }

        active.add(CardInfo.PSEUDO_MELNELIN);
        return active;
    }

    public String getFirstCardName()
    {
        final List<CardInfo> cards = getAllCards();
        BigDecimal balance = getBalanceOrZero();
        // Zero or unknown balance with no cards gives ONE_ID; otherwise the first default card's
        // name in allCards order, or ZERO_ID if none is default. Example: balance 150 and no cards
        // skips the loop and yields ZERO_ID; allCards leaves out inactive MDM and unknown-tag
        // cards.
        if (balance.compareTo(BigDecimal.ZERO) != 0 || !CollectionUtils.isEmpty(cards))
        {
            for (CardInfo card : cards)
                if (card.isDefaultSource())
                    return card.getName();
        }
        else
            return CardInfo.ONE_ID;
        return CardInfo.ZERO_ID;
    }

    public List<CardInfo> getMdmCards()
    {
        synchronized (cardsLock)
        {
            return new ArrayList<CardInfo>(pendingCards);
        }
    }

    /**
     * Returns the first card whose live state is ACTIVE or UNKNOWN, in list order, or null.
     */
    private CardInfo getPrimaryCardOf(List<CardInfo> cards)
    {
        if (!CollectionUtils.isEmpty(cards))
            for (CardInfo card : cards)
            {
                final LiveState state = MdmUtils.getLiveState(card);
                if (state == LiveState.ACTIVE || state == LiveState.UNKNOWN)
                    return card;
            }
        return null;
    }

    /**
     * pendingCards lists active MDM cards before inactive ones, so the primary is the first active
     * one; without one it falls back to the first MDM card, and it is null when there are no MDM
     * cards.
     */
    public CardInfo getMdmCard()
    {
        final List<CardInfo> pending = getMdmCards();

        CardInfo card = getPrimaryCardOf(pending);
        if (card == null)
            card = CollectionUtils.isEmpty(pending) ? null : pending.get(0);
        return card;
    }

    /**
     * Searches only MDM cards, by plain number; cardNumber must be non-null whenever MDM cards
     * exist, since equals is called on it.
     */
    public CardInfo findCard(String cardNumber)
    {
        final List<CardInfo> pending = getMdmCards();
        if (!CollectionUtils.isEmpty(pending))
            for (CardInfo card : pending)
                if (cardNumber.equals(card.getPlainCardNumber()))
                    return card;
        return null;
    }

    public List<CardInfo> getCards()
    {
        synchronized (cardsLock)
        {
            return new ArrayList<CardInfo>(activeCards);
        }
    }

    /**
     * Null when no card has that number.
     */
    public CardInfo getCardByPan(String pan)
    {
        // Searches the full active list; TextUtils.equals lets a null pan match a card whose pan
        // is null.
        for (CardInfo card : getCards())
            if (TextUtils.equals(card.getPan(), pan))
                return card;
        return null;
    }

    public UserPaymentInfo getUserPayment(long id)
    {
        synchronized (paymentsById) {
            return paymentsById.get(id);
        }
    }

    public List<UserPaymentInfo> getPayments()
    {
        synchronized (payments)
        {
            return new ArrayList<UserPaymentInfo>(payments);
        }
    }

    public CardInfo getCardById(long cardId)
    {
        // The lock keeps this lookup from landing between the clear and refill in refreshCards.
        synchronized (cardsLock)
        {
            return cardsById.get(cardId);
        }
    }

    public long getDefaultCardId()
    {
        synchronized (cardsLock)
        {
            return defaultCardId;
        }
    }

    /**
     * Null when no active card is flagged as default.
     */
    public CardInfo getDefaultCard()
    {
        synchronized (cardsLock)
        {
            return cardsById.get(defaultCardId);
        }
    }

    public List<IdentityGroupWrapper> getIdentityGroups()
    {
        synchronized (identities)
        {
            return new ArrayList<IdentityGroupWrapper>(identities);
        }
    }

    public boolean isIdentified()
    {
        final UserInfo info = userInfo;
        return info != null && IdentificationStatus.isIdentificationComplete(info.getIdentificationStatus());
    }

    /**
     * Hands the profile load to its repeater; any exception is swallowed, so callers get no
     * failure signal.
     */
    public void refreshUserInfo()
    {
        try
        {
            userInfoLoader.execute();
        }
        catch (Exception e)
        {
        }
    }

    public void requestUserInfo(RequestListener... listeners)
    {
        try
        {
            // Lists.asList puts requestCallback first, ahead of the caller's listeners.
            requestExecutor.enqueueAll(RequestFactory.userInfoFastRequest(), Lists.asList(requestCallback, listeners));
        }
        catch (Exception e)
        {
        }
    }

    public void refreshCardLogos()
    {
        try
        {
            // Enqueues the multi-step check request; on success handleRequestType posts a
            // MultiStepPayments notification.
            requestExecutor.enqueue(RequestFactory.multiStepSrvCheckAllRequest(), requestCallback);
        }
        catch (Exception e)
        {
        }
    }

    public void refreshCardList()
    {
        try
        {
            cardsLoader.execute();
        }
        catch (Exception e)
        {
        }
    }

    public void refreshProfile()
    {
        try
        {
            // Enqueues the fast card-list update; on success handleRequestType reloads cards
            // through loadCards.
            requestExecutor.enqueue(RequestFactory.cardListUpdateFastRequest(), requestCallback);
        }
        catch (Exception e)
        {
        }
    }

    public void refreshMdmCards()
    {
        try
        {
            // Enqueues the insurances-list request; handleRequestType's InsurancesList branch
            // reloads insurances.
            requestExecutor.enqueue(RequestFactory.insurancesListRequest(), requestCallback);
        }
        catch (Exception e)
        {
        }
    }

    public void refreshLoggedIn()
    {
        // Enqueues the user-payments request, which leads to loadPayments; unlike its neighbours
        // it has no try, so exceptions reach the caller.
        requestExecutor.enqueue(RequestFactory.userPaymentsRequest(), requestCallback);
    }

    public void refreshUserPayments(RequestListener... listeners)
    {
        // Enqueues the identity-list request, which leads to loadIdentities.
        requestExecutor.enqueueAll(RequestFactory.identityListRequest(), Lists.asList(requestCallback, listeners));
    }

    public void saveUserInfo(UserInfo userProfile, IdentityInputBundle identityInput, RequestListener... listeners)
    {
        final Request request = RequestFactory.updateUserInfoRequest(userProfile, identityInput);
        requestExecutor.enqueueAll(request, Lists.asList(requestCallback, listeners));
    }

    public void updateAvatar(String avatar, RequestListener... listeners)
    {
        final Request request = RequestFactory.userAvatarRequest(avatar);
        requestExecutor.enqueueAll(request, Lists.asList(requestCallback, listeners));
    }

    public void updateEmail(String email, RequestListener... listeners)
    {
        final Request request = RequestFactory.userEmailRequest(email);
        requestExecutor.enqueueAll(request, Lists.asList(requestCallback, listeners));
    }

    public void renameCard(long cardId, String label, String color, RequestListener... listeners)
    {
        final Request request = RequestFactory.cardChangeNameRequest(cardId, label, color);
        // On success the CardChangeName branch posts a CardsFast update.
        requestExecutor.enqueueAll(request, Lists.asList(requestCallback, listeners));
    }

    public boolean hasCardsChanged()
    {
        return cardsChanged.get();
    }

    /**
     * Returns true when a label request was sent. notifyCardsChanged then holds back its Cards
     * notification until the CardLogos response triggers loadCards again.
     */
    private boolean fetchCardNames()
    {
        final List<CardInfo> cards = getCards();
        final List<Long> missingNames = new ArrayList<Long>();
        // Only cards that have a logo but an empty label are asked for; their ids go into one
        // request as a long array.
        for (CardInfo card : cards)
            if (card.hasLogo() && TextUtils.isEmpty(card.getLabel()))
                missingNames.add(card.getId());
        if (!missingNames.isEmpty())
            requestExecutor.enqueue(RequestFactory.cardLogosRequest(Longs.toArray(missingNames)), requestCallback);
        return !missingNames.isEmpty();
    }

    public void refreshCardDetails()
    {
        // One MdmCard request per MDM card, and each success runs reloadMdmCards, so three MDM
        // cards mean three reloads and three MdmCards notifications.
        if (MelnelinSettings.getInstance().isMdmEnabled())
            for (CardInfo card : getMdmCards())
            {
                final Request request = RequestFactory.mdmCardRequest(card.getPlainCardNumber());
                requestExecutor.enqueue(request, requestCallback);
            }
    }

    public void clearAll()
    {
        // Clears the profile, payments and the all and active card lists; no notification is
        // posted.
        userInfo = null;
        synchronized (paymentsByType)
        {
            paymentsByType.clear();
        }
        synchronized (paymentsById)
        {
            paymentsById.clear();
        }
        clearPayments();
        synchronized (cardsLock)
        {
            allCards.clear();
            activeCards.clear();
        }
    }

    public void clearPayments()
    {
        synchronized (payments)
        {
            payments.clear();
        }
    }

    public void loadCards()
    {
        refreshCards();
        // The Cards notification may be held back while missing labels are fetched.
        notifyCardsChanged();
    }

    private void reloadMdmCards()
    {
        refreshCards();
        // Posts MdmCards whether or not anything changed, unlike CardsLoader.
        MelneLinApplication.notifyUpdate(UpdateKind.MdmCards);
    }

    void handleRequestType(RequestType requestType)
    {
        // Types with no case are ignored. Slow UserInfo and CardListUpdate results advance their
        // repeaters with scheduleNext, while fast and update variants call the loaders directly.
        switch (requestType)
        {
            case UserInfo:
                try
                {
                    userInfoLoader.scheduleNext();
                }
                catch (Exception e)
                {
                }
                break;
            case UserInfoFast:
            case UpdateUserInfo:
            case UpdateUserAvatar:
                try
                {
                    userInfoCallable.call();
                }
                catch (Exception e)
                {
                }
                break;
            case CardListUpdate:
                try
                {
                    cardsLoader.scheduleNext();
                }
                catch (Exception e)
                {
                }
                // Runs on the cards already cached, since scheduleNext does not reload them here.
                notifyCardsChanged();
                break;
            case CardListUpdateFast:
            case CardLogos:
                // A CardLogos success lands here, so loadCards reloads and notifyCardsChanged
                // checks labels again, posting Cards once none are missing.
                loadCards();
                break;
            case MdmCard:
                reloadMdmCards();
                break;
            case UserPayments:
                loadPayments();
                break;
            case MultiStepSrvCheckAll:
                MelneLinApplication.notifyUpdate(UpdateKind.MultiStepPayments);
                break;
            case IdentityList:
                loadIdentities();
                break;
            case InAppAdsList:
                MelneLinApplication.notifyUpdate(UpdateKind.InAppAd);
                break;
            case CardChangeName:
                MelneLinApplication.update(UpdateKind.CardsFast);
                break;
            case InsurancesList:
                loadInsurances();
                break;
        }
    }

    private void notifyCardsChanged()
    {
        // The flag is set only when no label request went out.
        if (!fetchCardNames())
        {
            cardsChanged.set(true);
            MelneLinApplication.notifyUpdate(UpdateKind.Cards);
        }
    }

    private void loadPayments()
    {
        // Mapping happens outside every lock; the three structures are then rebuilt one after
        // another under separate locks, so a reader may briefly see paymentsById new while
        // payments is still old.
        final Map<PaymentType, List<UserPaymentInfo>> newPayments = DatabaseMapper.mapUserPayments(DatabaseUtils2.loadUserPayments());

        synchronized (paymentsByType)
        {
            paymentsByType.clear();
            paymentsByType.putAll(newPayments);
        }
        synchronized (paymentsById)
        {
            paymentsById.clear();
            // If an id appears under two types, paymentsById keeps the last one, while the flat
            // list holds both.
            for (Collection<UserPaymentInfo> payments : newPayments.values())
                for (UserPaymentInfo payment : payments)
                    paymentsById.put(payment.getId(), payment);
        }
        synchronized (payments)
        {
            payments.clear();
            // The loop variable shadows the field, which is why the add goes through
            // UserInfoManager.this.payments.
            for (Collection<UserPaymentInfo> payments : newPayments.values())
                for (UserPaymentInfo payment : payments)
                    UserInfoManager.this.payments.add(payment);
        }

        if (MelneLinLog.isDebugEnabled(TAG))
            MelneLinLog.logDebug(TAG, "In UserInfoManager.updateFavorites(...): user payments loaded from local cache: count = " + newPayments.size());

        MelneLinApplication.notifyUpdate(UpdateKind.Favorites);
    }

    private void loadIdentities()
    {
        // Mapping runs outside the lock; only the swap holds it.
        final List<IdentityGroupWrapper> list = DatabaseMapper.mapIdentityGroups(DatabaseUtils2.loadIdentityGroups());
        synchronized (identities)
        {
            identities.clear();
            identities.addAll(list);
        }
        MelneLinApplication.notifyUpdate(UpdateKind.Identity);
    }

    /**
     * True once a profile is held, from the server or the local store.
     */
    public boolean isLoaded()
    {
        return userInfo != null;
    }

    public boolean isUserUnknown()
    {
        final UserInfo info = userInfo;
        // True with no profile, or when the profile reports an activated MDM card.
        return info == null || info.isMdmCardActivated();
    }

    @Override
    public RequestListener getUpdate()
    {
        // Reload order: payments, cards, profile, identities, insurances; an exception from
        // cardsCallable also skips userInfoCallable since both share one try.
        loadPayments();
        try
        {
            cardsCallable.call();
            userInfoCallable.call();
        }
        catch (Exception e)
        {
        }
        loadIdentities();
        loadInsurances();
        return requestCallback;
    }

    public BigDecimal getBalance()
    {
        return getBalance(userInfo);
    }

    public BigDecimal getBalance(UserInfo userInfo)
    {
        // Null-safe: no profile gives null rather than an exception.
        return userInfo == null ? null : userInfo.getBalance();
    }

    public BigDecimal getBalanceOrZero()
    {
        final BigDecimal balance = getBalance();
        // Unknown balance counts as zero, as getFirstCardName relies on.
        return balance == null ? BigDecimal.ZERO : balance;
    }

    public CharSequence getBalanceText()
    {
        BigDecimal balance = getBalance();
        // An unknown balance shows the balance_amount_unknown text with the ruble sign instead of
        // an amount.
        return balance == null ?
                TextFormatUtils.formatWithRuble(MelneLinApplication.getContext().getString(R.string.balance_amount_unknown)) :
                TextFormatUtils.formatAmountSpans(balance);
    }

    public CharSequence getFormattedBalance()
    {
        return TextFormatUtils.formatThinAmount(getBalance());
    }

    private BigDecimal getCreditLimit(UserInfo profile)
    {
        // Each of these three limit readers takes one profile field and returns null when no
        // profile is loaded.
        return profile == null ? null : profile.getMonthOperationLimitIn();
    }

    public BigDecimal getCreditLimitValue()
    {
        return getCreditLimit(userInfo);
    }

    private BigDecimal getOverdraft(UserInfo profile)
    {
        return profile == null ? null : profile.getMonthOperationLimitOut();
    }

    public BigDecimal getOverdraftValue()
    {
        return getOverdraft(userInfo);
    }

    private BigDecimal getAvailableFunds(UserInfo profile)
    {
        return profile == null ? null : profile.getMelnelinBalanceLimit();
    }

    public BigDecimal getAvailableFundsValue()
    {
        return getAvailableFunds(userInfo);
    }
}
