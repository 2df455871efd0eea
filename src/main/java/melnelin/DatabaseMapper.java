/*
 * Converts records from the data layer into the model objects used elsewhere, with one static
 * method per record type that passes each element to its model's constructor. List results keep
 * input order. The methods treat edge cases differently. Some return an immutable empty collection
 * for empty input, skip and log elements whose conversion throws, and return read-only results.
 * Others iterate the argument directly, so a null list throws, and return a fresh mutable list.
 * Several single-object mappers pass null through as null. No state is kept between calls.
 */
package melnelin;

import com.torrelio.data.dto.Bin;
import com.torrelio.data.dto.BonusMerchant;
import com.torrelio.data.dto.Card;
import com.torrelio.data.dto.CardToCardHistory;
import com.torrelio.data.dto.Commission;
import com.torrelio.data.dto.IdentityGroup;
import com.torrelio.data.dto.Invoice;
import com.torrelio.data.dto.KeyValue;
import com.torrelio.data.dto.LeftMenuHiddenScreen;
import com.torrelio.data.dto.MdmStatement;
import com.torrelio.data.dto.MultiStepSrvNameValue;
import com.torrelio.data.dto.MultiStepSrvShortCheck;
import com.torrelio.data.dto.News;
import com.torrelio.data.dto.PromoCodeAchievement;
import com.torrelio.data.dto.PromoCodeReferral;
import com.torrelio.data.dto.SmsBank;
import com.torrelio.data.dto.SmsCardBalance;
import com.torrelio.data.dto.SmsOperation;
import com.torrelio.data.dto.SmsRegex;
import com.torrelio.data.dto.SocialAccount;
import com.torrelio.data.dto.UnicomCheck;
import com.torrelio.data.dto.UnicomCheckExtended;
import com.torrelio.data.dto.UnicomCity;
import com.torrelio.data.dto.UnicomFilter;
import com.torrelio.data.dto.UnicomOffer;
import com.torrelio.data.dto.UnicomOfferDetails;
import com.torrelio.data.dto.UnicomOrganization;
import com.torrelio.data.dto.UserContact;
import com.torrelio.data.dto.UserOperationReport;
import com.torrelio.data.dto.UserPayment;
import com.torrelio.data.dto.UserProfile;
import com.torrelio.data.model.BinInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.MdmBonusMerchantInfo;
import com.torrelio.data.model.MdmStatementInfo;
import com.torrelio.data.model.MultiStepSrvShortCheckInfo;
import com.torrelio.data.model.NameValue;
import com.torrelio.data.model.NewsInfo;
import com.torrelio.data.model.PromoCodeAchievementInfo;
import com.torrelio.data.model.SmsOperationInfo;
import com.torrelio.data.model.SocialAccountInfo;
import com.torrelio.data.model.UnicomCheckInfo;
import com.torrelio.data.model.UnicomCityInfo;
import com.torrelio.data.model.UserContactInfo;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.model.UserOperationReportInfo;
import com.torrelio.data.model.UserPaymentInfo;
import com.torrelio.ui.favoritepayments.PaymentType;
import com.torrelio.util.MdmUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseMapper {

    private static final String TAG = DatabaseMapper.class.getSimpleName();

    /**
     * Elements whose CommissionInfo constructor throws are dropped, and are logged only when
     * verbose logging is on. The result can therefore be shorter than the input: three commissions
     * with the second failing give two infos.
     */
    public static List<CommissionInfo> mapCommissions(List<Commission> commissions) {
        if (CollectionUtils.isEmpty(commissions)) {
            return Collections.emptyList();
        }
        List<CommissionInfo> infos = new ArrayList<CommissionInfo>(commissions.size());
        for (Commission commission : commissions) {
            try {
                infos.add(new CommissionInfo(commission));
            } catch (Exception e) {
                if (MelneLinLog.isVerboseEnabled(TAG)) {
                    MelneLinLog.logVerbose(TAG, "In DatabaseMapper.mapCommissions(...): failed to map commission: errorMessage = " +
                            e.getMessage() + ", commission = " + commission, e);
                }
            }
        }
        // The list is read-only, so callers that need to modify it must copy it.
        return Collections.unmodifiableList(infos);
    }

    /**
     * Null passes through as null rather than becoming an empty UserInfo.
     */
    public static UserInfo mapUserProfile(UserProfile userProfile) {
        return userProfile == null ? null : new UserInfo(userProfile);
    }

    /**
     * Every PaymentType whose isRealPayment is true gets a key with an empty list up front, so
     * callers find those keys even when no payment of that type exists. Empty input instead
     * returns an empty map with no keys at all.
     */
    public static Map<PaymentType, List<UserPaymentInfo>> mapUserPayments(List<UserPayment> userPayments) {
        if (CollectionUtils.isEmpty(userPayments)) {
            return Collections.emptyMap();
        }
        Map<PaymentType, List<UserPaymentInfo>> infos = new EnumMap<PaymentType, List<UserPaymentInfo>>(PaymentType.class);
        for (PaymentType paymentType : PaymentType.values()) {
            if (paymentType.isRealPayment()) {
                infos.put(paymentType, new ArrayList<UserPaymentInfo>());
            }
        }
        for (UserPayment payment : userPayments) {
            try {
                UserPaymentInfo info = new UserPaymentInfo(payment);
                // A payment whose type has no pre-made list makes get return null. The
                // NullPointerException that follows is caught below, so that payment is dropped
                // just like one whose constructor failed.
                infos.get(info.getPaymentType()).add(info);
            } catch (Exception e) {
                if (MelneLinLog.isVerboseEnabled(TAG)) {
                    MelneLinLog.logVerbose(TAG, "In DatabaseMapper.mapUserPayments(...): failed to map user payment: errorMessage = " +
                            e.getMessage() + ", commission = " + payment, e);
                }
            }
        }
        // Only the outer map is read-only; the lists inside it are plain ArrayLists.
        return Collections.unmodifiableMap(infos);
    }

    /**
     * Uses the same skip-and-log handling as mapCommissions, so a card whose CardInfo constructor
     * throws is left out of the read-only result.
     */
    public static List<CardInfo> mapCards(List<Card> cards) {
        if (CollectionUtils.isEmpty(cards)) {
            return Collections.emptyList();
        }
        List<CardInfo> infos = new ArrayList<CardInfo>(cards.size());
        for (Card card : cards) {
            try {
                infos.add(new CardInfo(card));
            } catch (Exception e) {
                if (MelneLinLog.isVerboseEnabled(TAG)) {
                    MelneLinLog.logVerbose(TAG, "In DatabaseMapper.mapUserCards(...): failed to map user card: errorMessage = " +
                            e.getMessage() + ", commission = " + card, e);
                }
            }
        }
        return Collections.unmodifiableList(infos);
    }

    public static List<UserOperationReportInfo> mapUserOperationReports(List<UserOperationReport> userOperationReports) {
        if (CollectionUtils.isEmpty(userOperationReports)) {
            return Collections.emptyList();
        }
        List<UserOperationReportInfo> infos = new ArrayList<UserOperationReportInfo>(userOperationReports.size());
        // Reports that fail to convert are skipped and logged, as in mapCommissions.
        for (UserOperationReport report : userOperationReports) {
            try {
                infos.add(new UserOperationReportInfo(report));
            } catch (Exception e) {
                if (MelneLinLog.isVerboseEnabled(TAG)) {
                    MelneLinLog.logVerbose(TAG, "In DatabaseMapper.mapUserOperationReportInfos(...): failed to map user operation report = " + report + ", message = " + e.getMessage(), e);
                }
            }
        }
        return Collections.unmodifiableList(infos);
    }

    /**
     * Unlike the mappers above, this one has no per-element catch, and a null element becomes a
     * null entry through mapUserContact. The non-empty result is a mutable list.
     */
    public static List<UserContactInfo> mapUserContacts(List<UserContact> userContacts) {
        if (CollectionUtils.isEmpty(userContacts)) {
            return Collections.emptyList();
        }
        List<UserContactInfo> infos = new ArrayList<>(userContacts.size());
        for (UserContact userContact : userContacts) {
            infos.add(mapUserContact(userContact));
        }
        return infos;
    }

    public static UserContactInfo mapUserContact(UserContact userContact) {
        return userContact == null ? null : new UserContactInfo(userContact);
    }

    /**
     * Always returns a new mutable ArrayList, empty when the input is empty, because the declared
     * return type is ArrayList rather than List.
     */
    public static ArrayList<InvoiceInfo> mapInvoices(Collection<Invoice> invoices) {
        ArrayList<InvoiceInfo> result;
        if (CollectionUtils.isEmpty(invoices)) {
            result = new ArrayList<>(0);
        } else {
            result = new ArrayList<>();
            for (Invoice invoice : invoices) {
                result.add(mapInvoice(invoice));
            }
        }
        return result;
    }

    /**
     * Unlike mapUserContact, this does no null check; the argument goes straight to the
     * InvoiceInfo constructor.
     */
    public static InvoiceInfo mapInvoice(Invoice invoice) {
        return new InvoiceInfo(invoice);
    }

    public static SocialAccountInfo mapSocialAccount(SocialAccount socialAccount) {
        return new SocialAccountInfo(socialAccount);
    }

    /**
     * The list must not be null because it is iterated without a check. The same holds for the
     * later list mappers that have no emptiness test.
     */
    public static List<NewsInfo> mapNews(List<News> news) {
        List<NewsInfo> result = new ArrayList<>();
        for (News n : news) {
            result.add(new NewsInfo(n));
        }
        return result;
    }

    public static BinInfo mapBin(Bin bin) {
        return bin == null ? null : new BinInfo(bin);
    }

    public static List<PromoCodeAchievementInfo> mapPromoCodeAchievements(List<PromoCodeAchievement> promoCodeAchievements) {
        List<PromoCodeAchievementInfo> result = new ArrayList<>();
        for (PromoCodeAchievement promoCodeAchievement : promoCodeAchievements) {
            result.add(new PromoCodeAchievementInfo(promoCodeAchievement));
        }
        return result;
    }

    public static List<PromoCodeReferralInfo> mapPromoCodeReferrals(List<PromoCodeReferral> promoCodeReferrals) {
        List<PromoCodeReferralInfo> result = new ArrayList<>();
        for (PromoCodeReferral promoCodeReferral : promoCodeReferrals) {
            result.add(new PromoCodeReferralInfo(promoCodeReferral));
        }

        return result;
    }

    public static List<IdentityGroupWrapper> mapIdentityGroups(List<IdentityGroup> identityGroups) {
        List<IdentityGroupWrapper> result = new ArrayList<>();
        for (IdentityGroup identityGroup : identityGroups) {
            result.add(new IdentityGroupWrapper(identityGroup));
        }

        return result;
    }

    public static List<UnicomCityInfo> mapUnicomCities(List<UnicomCity> unicomCities) {
        List<UnicomCityInfo> result = new ArrayList<>();
        for (UnicomCity uc : unicomCities) {
            result.add(new UnicomCityInfo(uc));
        }
        return result;
    }

    public static List<PushScreenSetting> mapLeftMenuHiddenScreens(List<LeftMenuHiddenScreen> leftMenuHiddenScreens) {
        List<PushScreenSetting> result = new ArrayList<>();
        for (LeftMenuHiddenScreen leftMenuHiddenScreen : leftMenuHiddenScreens) {
            result.add(new PushScreenSetting(leftMenuHiddenScreen));
        }
        return result;
    }

    public static List<UnicomCheckInfo> mapUnicomChecks(List<UnicomCheck> unicomChecks) {
        List<UnicomCheckInfo> result = new ArrayList<>();
        for (UnicomCheck uc : unicomChecks) {
            result.add(new UnicomCheckInfo(uc));
        }
        return result;
    }

    public static List<Offer> mapUnicomOffers(List<UnicomOffer> unicomOffers) {
        List<Offer> result = new ArrayList<>();
        for (UnicomOffer uo : unicomOffers) {
            result.add(new Offer(uo));
        }
        return result;
    }

    public static List<UnicomOrganizationInfo> mapUnicomOrganizations(List<UnicomOrganization> unicomOrganizations) {
        List<UnicomOrganizationInfo> result = new ArrayList<>();
        for (UnicomOrganization uo : unicomOrganizations) {
            result.add(new UnicomOrganizationInfo(uo));
        }
        return result;
    }

    public static UnicomCheckResult mapUnicomCheckExtended(UnicomCheckExtended unicomCheckExtended) {
        return unicomCheckExtended == null ? null : new UnicomCheckResult(unicomCheckExtended);
    }

    /**
     * Null gives an immutable empty list. Anything else gives a fixed-size one-element list, where
     * set works but add and remove throw.
     */
    public static List<OfferDetails> mapUnicomOfferDetails(UnicomOfferDetails unicomOfferDetails) {
        return unicomOfferDetails == null ? Collections.<OfferDetails>emptyList() :
                Arrays.asList(new OfferDetails(unicomOfferDetails));
    }

    /**
     * Same shape as mapUnicomOfferDetails: null becomes an empty list, and anything else becomes a
     * fixed-size list of one.
     */
    public static List<UnicomCreditLimits> mapUnicomFilter(UnicomFilter unicomFilter) {
        return unicomFilter == null ? Collections.<UnicomCreditLimits>emptyList() :
                Arrays.asList(new UnicomCreditLimits(unicomFilter));
    }

    public static List<CardItem> mapCardToCardHistories(List<CardToCardHistory> history) {
        List<CardItem> result = new ArrayList<>();
        for (CardToCardHistory cardToCardHistory : history) {
            result.add(new CardItem(cardToCardHistory));
        }
        return result;
    }

    public static List<CardItem> mapFilteredCards(List<Card> mdmCards, boolean isOwn, boolean isSameMdm, long paymentTypeId) {
        List<CardItem> result = new ArrayList<>();
        for (Card card : mdmCards) {
            // && binds tighter than ||, so a card is skipped when isOwn is set and the branding
            // check on card.bankName passes, or when isSameMdm is set and it fails. isOwn alone
            // keeps only cards failing the check, and isSameMdm alone keeps only cards passing it.
            // Both together keep none, and neither keeps all.
            if (isOwn && MdmUtils.isMelnelinBrandingCode(card.bankName) || isSameMdm && !MdmUtils.isMelnelinBrandingCode(card.bankName))
                continue;
            result.add(new CardItem(card, paymentTypeId));
        }
        return result;
    }

    public static Map<String, CardBalanceInfo> mapSmsCardBalances(List<SmsCardBalance> smsCardBalances) {
        Map<String, CardBalanceInfo> result = new HashMap<>();
        for (SmsCardBalance smsCardBalance : smsCardBalances) {
            // Keyed by suffix, so two balances with the same suffix leave only the later one in
            // the map. A null suffix is accepted as a HashMap key.
            result.put(smsCardBalance.suffix, new CardBalanceInfo(smsCardBalance));
        }

        return result;
    }

    public static List<SmsRegexRule> mapSmsRegexes(List<SmsRegex> regexes) {
        List<SmsRegexRule> result = new ArrayList<>();
        for (SmsRegex regex : regexes) {
            result.add(new SmsRegexRule(regex));
        }
        return result;
    }

    public static List<BankSmsConfig> mapSmsBanks(List<SmsBank> banks) {
        List<BankSmsConfig> result = new ArrayList<>();
        for (SmsBank bank : banks) {
            result.add(new BankSmsConfig(bank));
        }
        return result;
    }

    public static List<MultiStepSrvShortCheckInfo> mapMultiStepSrvShortChecks(List<MultiStepSrvShortCheck> multiStepSrvShortChecks) {
        List<MultiStepSrvShortCheckInfo> result;
        // Empty input returns the shared immutable empty list, and non-empty input a mutable
        // ArrayList sized to the input. Callers therefore cannot count on being able to add.
        if (CollectionUtils.isEmpty(multiStepSrvShortChecks)) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<MultiStepSrvShortCheckInfo>(multiStepSrvShortChecks.size());
            for (MultiStepSrvShortCheck multiStepSrvShortCheck : multiStepSrvShortChecks) {
                result.add(new MultiStepSrvShortCheckInfo(multiStepSrvShortCheck));
            }
        }
        return result;
    }

    /**
     * Uses the same empty-versus-mutable split as mapMultiStepSrvShortChecks, and each entry keeps
     * only its name and value.
     */
    public static List<NameValue> mapNameValues(List<MultiStepSrvNameValue> multiStepSrvNameValues) {
        List<NameValue> result;
        if (CollectionUtils.isEmpty(multiStepSrvNameValues)) {
            result = Collections.emptyList();
        } else {
            result = new ArrayList<>(multiStepSrvNameValues.size());
            for (MultiStepSrvNameValue multiStepSrvNameValue : multiStepSrvNameValues) {
                result.add(new NameValue(multiStepSrvNameValue.name, multiStepSrvNameValue.value));
            }
        }
        return result;
    }

    public static List<SmsOperationInfo> mapSmsOperations(List<SmsOperation> smsOperations) {
        List<SmsOperationInfo> result = new ArrayList<>();
        for (SmsOperation smsOperation : smsOperations) {
            result.add(new SmsOperationInfo(smsOperation));
        }
        return result;
    }

    public static List<MdmStatementInfo> mapMdmStatements(List<MdmStatement> list) {
        List<MdmStatementInfo> result = new ArrayList<>();
        for (MdmStatement mdmStatement : list) {
            result.add(new MdmStatementInfo(mdmStatement));
        }
        return result;
    }

    /**
     * Returns 0 for any value Long.parseLong rejects. "42" gives 42, but "4.2", "abc", a null
     * value and "9223372036854775808" (one past Long.MAX_VALUE) all give 0, so a failed parse
     * looks the same as a real "0". A null keyValue itself is not caught.
     */
    public static long parseKeyValueLong(KeyValue keyValue) {
        long result = 0;
        try {
            result = Long.parseLong(keyValue.value);
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * The list must be non-null, and each merchant maps one-to-one in order.
     */
    public static List<MdmBonusMerchantInfo> mapBonusMerchants(List<BonusMerchant> list) {
        List<MdmBonusMerchantInfo> result = new ArrayList<>();
        for (BonusMerchant bonusMerchant : list) {
            result.add(new MdmBonusMerchantInfo(bonusMerchant));
        }
        return result;
    }
}
