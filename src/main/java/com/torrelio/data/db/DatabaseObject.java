/*
 * Enumerates the kinds of objects kept in the database and ties each kind to the class that models
 * its records. Callers read that class through getDtoClass.
 */
package com.torrelio.data.db;

import com.torrelio.data.dto.IdentificationTemporaryParameters;
import com.torrelio.data.dto.MdmLinkedReportParameter;
import com.torrelio.data.dto.MelnelinSettingsDto;

/**
 * Constant names do not always match their class names: StatementRecords uses StatementRecord,
 * ServiceProvider uses ServiceProviderDTO, and Faq uses FaqQuestion. Look up the class through
 * getDtoClass rather than deriving it from the name.
 */
public enum DatabaseObject {
    /**
     * The settings kind is backed by the imported MelnelinSettingsDto, not by a class named after
     * the constant.
     */
    MelnelinSettings(MelnelinSettingsDto.class),
    KeyValue(com.torrelio.data.dto.KeyValue.class),
    Service(com.torrelio.data.dto.Service.class),
    ServiceParameter(com.torrelio.data.dto.ServiceParameter.class),
    ServiceParameterValue(com.torrelio.data.dto.ServiceParameterValue.class),
    ServicesCategory(com.torrelio.data.dto.ServicesCategory.class),
    ServiceProvider(com.torrelio.data.dto.ServiceProviderDTO.class),
    LocalizedMessage(com.torrelio.data.dto.LocalizedMessage.class),
    Commission(com.torrelio.data.dto.Commission.class),
    CommissionRule(com.torrelio.data.dto.CommissionRule.class),
    UserProfile(com.torrelio.data.dto.UserProfile.class),
    Card(com.torrelio.data.dto.Card.class),
    CardToCardHistory(com.torrelio.data.dto.CardToCardHistory.class),
    StatementRecords(com.torrelio.data.dto.StatementRecord.class),
    UserPayment(com.torrelio.data.dto.UserPayment.class),
    UserPaymentParameter(com.torrelio.data.dto.UserPaymentParameter.class),
    UserAutoPaymentConfiguration(com.torrelio.data.dto.UserAutoPaymentConfiguration.class),
    OperatorCodeRange(com.torrelio.data.dto.OperatorCodeRange.class),
    UserOperationReport(com.torrelio.data.dto.UserOperationReport.class),
    UserOperationReportParameter(com.torrelio.data.dto.UserOperationReportParameter.class),
    UserContact(com.torrelio.data.dto.UserContact.class),
    Invoice(com.torrelio.data.dto.Invoice.class),
    SocialAccount(com.torrelio.data.dto.SocialAccount.class),
    Logger(com.torrelio.data.dto.Logger.class),
    News(com.torrelio.data.dto.News.class),
    Bin(com.torrelio.data.dto.Bin.class),
    UnsentConversation(com.torrelio.data.dto.UnsentConversation.class),
    PromoCodeAchievement(com.torrelio.data.dto.PromoCodeAchievement.class),
    IdentityField(com.torrelio.data.dto.IdentityField.class),
    IdentityFieldValue(com.torrelio.data.dto.IdentityFieldValue.class),
    IdentityGroup(com.torrelio.data.dto.IdentityGroup.class),
    UnicomCity(com.torrelio.data.dto.UnicomCity.class),
    UnicomCheck(com.torrelio.data.dto.UnicomCheck.class),
    UnicomOffer(com.torrelio.data.dto.UnicomOffer.class),
    UnicomOrganization(com.torrelio.data.dto.UnicomOrganization.class),
    UnicomCheckExtended(com.torrelio.data.dto.UnicomCheckExtended.class),
    UnicomOfferDetails(com.torrelio.data.dto.UnicomOfferDetails.class),
    UnicomDocument(com.torrelio.data.dto.UnicomDocument.class),
    UnicomDiscount(com.torrelio.data.dto.UnicomDiscount.class),
    UnicomPlanMonth(com.torrelio.data.dto.UnicomPlanMonth.class),
    UnicomFilter(com.torrelio.data.dto.UnicomFilter.class),
    Landing(com.torrelio.data.dto.Landing.class),
    LeftMenuHiddenScreen(com.torrelio.data.dto.LeftMenuHiddenScreen.class),
    PromoCodeReferral(com.torrelio.data.dto.PromoCodeReferral.class),
    SmsCardBalance(com.torrelio.data.dto.SmsCardBalance.class),
    SmsRegex(com.torrelio.data.dto.SmsRegex.class),
    MdmFormParameter(com.torrelio.data.dto.MdmFormParameter.class),
    MdmFormParameterValue(com.torrelio.data.dto.MdmFormParameterValue.class),
    MdmFormCity(com.torrelio.data.dto.MdmFormCity.class),
    MultiStepSrvShortCheck(com.torrelio.data.dto.MultiStepSrvShortCheck.class),
    /**
     * Both multi-step parameter kinds point to classes whose names put ServiceParameter first,
     * unlike their constant names.
     */
    MultiStepSrvParams(com.torrelio.data.dto.ServiceParameterMultiStepSrv.class),
    MultiStepSrvParameterValue(com.torrelio.data.dto.ServiceParameterValueMultiStepSrv.class),
    MultiStepSrvNameValue(com.torrelio.data.dto.MultiStepSrvNameValue.class),
    SmsBank(com.torrelio.data.dto.SmsBank.class),
    SmsOperation(com.torrelio.data.dto.SmsOperation.class),
    UserTerminalParam(com.torrelio.data.dto.UserTerminalParam.class),
    CardExtension(com.torrelio.data.dto.CardExtension.class),
    CardDetailsParameter(com.torrelio.data.dto.CardDetailsParameter.class),
    MdmStatement(com.torrelio.data.dto.MdmStatement.class),
    ThresholdPaymentConfiguration(com.torrelio.data.dto.ThresholdPaymentConfiguration.class),
    UserThresholdPaymentConfiguration(com.torrelio.data.dto.UserThresholdPaymentConfiguration.class),
    MdmLinkedReport(com.torrelio.data.dto.MdmLinkedReport.class),
    /**
     * The constant shares its simple name with the imported class, and the class literal still
     * resolves to the imported com.torrelio.data.dto type.
     */
    MdmLinkedReportParameter(MdmLinkedReportParameter.class),
    IdentificationTemporaryParameters(IdentificationTemporaryParameters.class),
    BonusMerchant(com.torrelio.data.dto.BonusMerchant.class),
    MdmBonusPlus(com.torrelio.data.dto.MdmBonusPlus.class),
    MasterCardDiscount(com.torrelio.data.dto.MasterCardDiscount.class),
    InAppAd(com.torrelio.data.dto.InAppAd.class),
    Faq(com.torrelio.data.dto.FaqQuestion.class),
    UserCommissionReport(com.torrelio.data.dto.UserCommissionReport.class),
    MdmLinkedCommissionReport(com.torrelio.data.dto.MdmLinkedCommissionReport.class),
    MdmMerchantCategory(com.torrelio.data.dto.MdmMerchantCategory.class),
    /**
     * The only entry whose class comes from the data.model package rather than data.dto.
     */
    Insurance(com.torrelio.data.model.Insurance.class),
    InsuranceType(com.torrelio.data.dto.InsuranceType.class),
    InsuranceVariant(com.torrelio.data.dto.InsuranceVariant.class);

    DatabaseObject(Class<?> dtoClass) {
        this.dtoClass = dtoClass;
    }

    /**
     * Returned as Class<?>, so callers must cast or use reflection to work with instances.
     */
    public Class<?> getDtoClass() {
        return dtoClass;
    }

    private final Class<?> dtoClass;
}
