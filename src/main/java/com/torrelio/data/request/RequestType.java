package com.torrelio.data.request;

import com.torrelio.data.operation.AllCatalogRequestOperation;
import com.torrelio.data.operation.CreateSocialAccountOperation;
import com.torrelio.data.operation.SendInvitationsOperation;

import melnelin.AchievementGetMoneyOperation;
import melnelin.AchievementsOperation;
import melnelin.AfterLoggedInOperation;
import melnelin.AppWidgetCurrencyOperation;
import melnelin.BinOperation;
import melnelin.BulkPaymentOperation;
import melnelin.CardDefaultOperation;
import melnelin.CardToCardHistoryOperation;
import melnelin.CardToCardRenameOperation;
import melnelin.CardDeleteOperation;
import melnelin.CardListOperation;
import melnelin.CardLogoUpdateOperation;
import melnelin.CardRegistrationOperation;
import melnelin.CardRenameOperation;
import melnelin.CardTokenOperation;
import melnelin.ContactsCheckMelnelinUserOperation;
import melnelin.FaqVersionOperation;
import melnelin.FavoriteOperation;
import melnelin.FavoritePaymentDeleteOperation;
import melnelin.FavoritePaymentSaveOperation;
import melnelin.FirstPayDateOperation;
import melnelin.FraudCheckOperation;
import melnelin.GcmRegisterOperation;
import melnelin.GeoSitesOperation;
import melnelin.InAppBannerOperation;
import melnelin.InsuranceRequest;
import melnelin.InvoiceCancelOperation;
import melnelin.InvoiceListOperation;
import melnelin.LandingRequest;
import melnelin.LandingViewedRequest;
import melnelin.LicensesLoader;
import melnelin.MasterCardDiscountRequest;
import melnelin.MdmActivationRequest;
import melnelin.MdmBonusMerchantRequest;
import melnelin.MdmBonusPlusRequest;
import melnelin.MdmBonusRequests;
import melnelin.MdmCardInfoRequest;
import melnelin.MdmFormRequest;
import melnelin.MdmMerchantCategoryRequest;
import melnelin.MdmStatementRequest;
import melnelin.MessageCountOperation;
import melnelin.MetroStationListOperation;
import melnelin.MsisdnPinRequest;
import melnelin.MsisdnSmsRequest;
import melnelin.MultiStepCancelOperation;
import melnelin.MultiStepCheckOperation;
import melnelin.MultiStepOrdersOperation;
import melnelin.NewsListOperation;
import melnelin.PolicyCountRequest;
import melnelin.PolicyInitRequests;
import melnelin.PolicyListInitRequests;
import melnelin.PolicyRequest;
import melnelin.PreloadRequestsOperation;
import melnelin.PromoCodeOperation;
import melnelin.ReferralCouponOperation;
import melnelin.RenewalOperation;
import melnelin.RequestOperation;
import melnelin.SendCommentToSupportOperation;
import melnelin.SendMessageToSupportOperation;
import melnelin.SmsBalanceOperation;
import melnelin.SmsOperationsOperation;
import melnelin.SocialAccountDescriptionOperation;
import melnelin.SocialAccountOperation;
import melnelin.SocialAccountRemoveOperation;
import melnelin.SocialAccountSaveOperation;
import melnelin.SocialAchievementConfirmOperation;
import melnelin.StartupRequestsOperation;
import melnelin.StatementRequests;
import melnelin.SuggestionOperation;
import melnelin.SuggestionOperation2;
import melnelin.SupportConversationOperation;
import melnelin.SupportMessagesOperation;
import melnelin.TerminalSystemInfoOperation;
import melnelin.UnicomCheckExtendedOperation;
import melnelin.UnicomCheckHistoryOperation;
import melnelin.UnicomFilterOperation;
import melnelin.UnicomOfferDetailsOperation;
import melnelin.UnicomOffersOperation;
import melnelin.UnicomOrganizationsOperation;
import melnelin.UploadUserContactsOperation;
import melnelin.UserInfoLoadOperation;
import melnelin.UserInfoUpdateOperation;
import melnelin.UserOperationReportOperation;

/**
 * Kinds of requests, each tied to the operation that RequestService runs for it. A type without
 * an operation class is one this build cannot send (RequestOperationFactory refuses it); it still
 * names results and response codes.
 */
public enum RequestType {
    CommonRequest,

    // login and profile
    LoginWithNumber(MsisdnSmsRequest.class),
    LoginWithPIN(MsisdnPinRequest.class),
    RegLight,
    AfterLoggedIn(AfterLoggedInOperation.class),
    UserInfo(UserInfoLoadOperation.class),
    UserInfoFast(UserInfoLoadOperation.class),
    IdentityList(UserInfoLoadOperation.class),
    UpdateUserInfo(UserInfoUpdateOperation.class),
    UpdateUserAvatar(UserInfoUpdateOperation.class),
    UpdateNotificationSetting(UserInfoUpdateOperation.class),
    UpdateCardBalanceSetting(UserInfoUpdateOperation.class),
    UpdateTerminalParams(UserInfoUpdateOperation.class),
    TerminalSystemInfo(TerminalSystemInfoOperation.class),
    TerminalSystemInfoWithoutGcm(TerminalSystemInfoOperation.class),
    GcmRegistration(GcmRegisterOperation.class),
    GcmUpdate(TerminalSystemInfoOperation.class),
    License(LicensesLoader.class),
    PreDump,

    // catalogs
    CatalogAllOperation(AllCatalogRequestOperation.class),
    Faq(FaqVersionOperation.class),
    News(NewsListOperation.class),
    InAppAdsList(InAppBannerOperation.class),
    InAppAdClose(InAppBannerOperation.class),
    LandingGet(LandingRequest.class),
    LandingUpdate(LandingViewedRequest.class),
    AppWidgetCurrency(AppWidgetCurrencyOperation.class),

    // cards
    CardListUpdate(CardListOperation.class),
    CardListUpdateFast(CardListOperation.class),
    CardLogos(CardLogoUpdateOperation.class),
    CardChangeName(CardRenameOperation.class),
    CardToken(CardTokenOperation.class),
    CreditCardLinkingInitiation(CardRegistrationOperation.class),
    CreditCardUpdateDefault(CardDefaultOperation.class),
    CreditCardUnlink(CardDeleteOperation.class),
    BinRequest(BinOperation.class),
    BinBonusCategory,
    CardToCardHistory(CardToCardHistoryOperation.class),
    CardToCardWithUserCards(PreloadRequestsOperation.class),
    CardToCardChangeName(CardToCardRenameOperation.class),
    P2pCardHistoryChangeName,
    P2pCardHistoryHide,
    P2pCardHistoryWithUserCommission,
    P2pCommission,

    // payments and favourites
    Payment(BulkPaymentOperation.class),
    PaymentRenewal(RenewalOperation.class),
    PaymentFraudResendSms(FraudCheckOperation.class),
    UserPayments(FavoriteOperation.class),
    FavoriteEdit(FavoritePaymentSaveOperation.class),
    FavoriteRemove(FavoritePaymentDeleteOperation.class),
    MultiStepSrvCheck(MultiStepCheckOperation.class),
    MultiStepSrvCheckAll(MultiStepOrdersOperation.class),
    MultiStepSrvCancel(MultiStepCancelOperation.class),
    ProcessingSuggestion(SuggestionOperation2.class),
    DaDataSuggestion(SuggestionOperation.class),
    FormFields,

    // reports
    UserReports(UserOperationReportOperation.class),
    UserReportsMinDate(FirstPayDateOperation.class),
    SmsParseOperations(SmsOperationsOperation.class),
    SmsParseBalance(SmsBalanceOperation.class),
    SendParsedCards,
    HalvaHistory,

    // geo
    GeoCashPointOperation(GeoSitesOperation.class),
    MetroOperation(MetroStationListOperation.class),

    // contacts and social accounts
    UploadUserContacts(UploadUserContactsOperation.class),
    ContactsCheckMelnelinUser(ContactsCheckMelnelinUserOperation.class),
    BlockUserOperation,
    SendInvitationOperation(SendInvitationsOperation.class),
    CreateSocialAccount(CreateSocialAccountOperation.class),
    UserInvoices(InvoiceListOperation.class),
    SocialAccountDescriptionAndInvoices(SocialAccountDescriptionOperation.class),
    SocialAccountEditOperation(SocialAccountSaveOperation.class),
    PaymentForInvoice(SocialAccountOperation.class),
    CancelInvoiceByParticipant(InvoiceCancelOperation.class),
    RemoveSocialAccountByOwner(SocialAccountRemoveOperation.class),

    // promo codes
    PromoCodeActivation(PromoCodeOperation.class),
    PromoCodeAchievement(AchievementsOperation.class),
    PromoCodeReferral(ReferralCouponOperation.class),
    PromoCodeBundle(StartupRequestsOperation.class),
    AchievementGetMoney(AchievementGetMoneyOperation.class),
    SocialAchievementConfirm(SocialAchievementConfirmOperation.class),

    // support
    SupportMessages(SupportMessagesOperation.class),
    SupportConversationMessages(SupportConversationOperation.class),
    SendMessageToSupport(SendMessageToSupportOperation.class),
    SendCommentToSupport(SendCommentToSupportOperation.class),
    CheckForNewMessageFromSupport(MessageCountOperation.class),
    SupportFakeBundle,

    // mdm cards and bonuses
    MdmCard(MdmCardInfoRequest.class),
    MdmForm(MdmFormRequest.class),
    MdmHistory(MdmStatementRequest.class),
    MdmStatementReports(StatementRequests.class),
    MdmMerchantCategory(MdmMerchantCategoryRequest.class),
    MdmActivationResendSms(MdmActivationRequest.class),
    MdmActivationSmsCode(MdmActivationRequest.class),
    MdmActivationCardPinAndLink(MdmActivationRequest.class),
    MdmBonusPlus(MdmBonusPlusRequest.class),
    MdmBonusMerchant(MdmBonusMerchantRequest.class),
    MasterCardDiscount(MasterCardDiscountRequest.class),
    MdmAllBonuses(MdmBonusRequests.class),

    // insurance
    InsuranceTypes(InsuranceRequest.class),
    InsurancesList(PolicyRequest.class),
    InsuranceById(PolicyRequest.class),
    InsurancesRemaining(PolicyCountRequest.class),
    InsurancesListWithRemaining(PolicyInitRequests.class),
    InsurancesListWithTypes(PolicyListInitRequests.class),

    // bank checks and offers
    UnicomCheckHistory(UnicomCheckHistoryOperation.class),
    UnicomCheckExtended(UnicomCheckExtendedOperation.class),
    UnicomOffers(UnicomOffersOperation.class),
    UnicomOfferDetails(UnicomOfferDetailsOperation.class),
    UnicomOrganizations(UnicomOrganizationsOperation.class),
    UnicomFilter(UnicomFilterOperation.class),

    // later screens
    ShowcaseBulk,
    MicroloanCheck,
    GibddNewCheck,
    GibddListChecks,
    GibddFinesPooling,
    GibddNewAmount,
    GibddAmountPooling;

    private final Class<? extends RequestOperation> operationClass;

    RequestType() {
        this(null);
    }

    RequestType(Class<? extends RequestOperation> operationClass) {
        this.operationClass = operationClass;
    }

    /**
     * The operation that serves this type, or null when this build holds none.
     */
    public Class<? extends RequestOperation> getOperationClass() {
        return operationClass;
    }
}
