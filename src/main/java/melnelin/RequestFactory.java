/*
 * Builds the `Request` objects for the app's operations. Each factory makes a new `Request` tagged
 * with one `RequestType` and fills it with keyed values that the code handling that type reads.
 * The class keeps no mutable state, so calls are independent and can come in any order. Several
 * request types are built by more than one factory, and the set of keys present tells the variants
 * apart: `UserReports`, for example, is built with a date range, with paging, with a payment id or
 * with a user filter. Optional values are put only when they are non-null, not -1 or not empty, so
 * a missing key is itself meaningful.
 */
package melnelin;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torrelio.data.input.FavoritePayment;
import com.torrelio.data.input.IdentityInputBundle;
import com.torrelio.data.input.InputBundle;
import com.torrelio.data.input.Payment;
import com.torrelio.data.input.RenewalPayment;
import com.torrelio.data.model.InvoiceInfo;
import com.torrelio.data.model.SocialUserInfo;
import com.torrelio.data.model.SupportPaymentInfo;
import com.torrelio.data.model.UserInfo;
import com.torrelio.data.operation.CreateSocialAccountOperation;
import com.torrelio.data.operation.CreateSocialAccountOperation.Payer;
import com.torrelio.data.operation.SendInvitationsOperation;
import com.torrelio.data.operation.SendInvitationsOperation.InvitationInfo;
import com.torrelio.data.request.Request;
import com.torrelio.data.request.RequestType;
import com.torrelio.ui.unicom.UnicomCreditType;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * A final class whose constructor is private. Its whole API is static factory methods that each
 * return a freshly built `Request`.
 */
public final class RequestFactory
{
	/**
	 * Resolves to the simple class name, "RequestFactory", when the class is initialised.
	 */
	public static final String TAG = RequestFactory.class.getSimpleName();

	/**
	 * Private, so no instance can be created outside the class; every caller goes through the
	 * static methods.
	 */
	private RequestFactory()
	{
	}

	/**
	 * Carries no extras; the request type alone tells the handler what to do.
	 */
	public static Request catalogAllRequest()
	{
		return new Request(RequestType.CatalogAllOperation);
	}

	/**
	 * The payment is stored under `BulkPaymentOperation`'s `PAYMENT_CLASS_NAME` constant rather
	 * than a literal, so the writer and that class share one key name.
	 */
	public static Request paymentRequest(Payment data, final long transactionDate, String extraFraudPin)
	{
		Request request = new Request(RequestType.Payment);
		request.put(BulkPaymentOperation.PAYMENT_CLASS_NAME, data);
		request.put("transactionDate", transactionDate);

		// The fraud PIN is optional. A null PIN leaves the "BUNDLE_EXTRA_FRAUD_PIN" key absent
		// instead of passing null to `put`.
		if (extraFraudPin != null)
		{
			request.put("BUNDLE_EXTRA_FRAUD_PIN", extraFraudPin);
		}
		return request;
	}

	/**
	 * As in `paymentRequest`, the key comes from a constant on the operation class, here
	 * `RenewalOperation.RENEWAL_CLASS_NAME`.
	 */
	public static Request renewalPaymentRequest(RenewalPayment payment)
	{
		Request request = new Request(RequestType.PaymentRenewal);
		request.put(RenewalOperation.RENEWAL_CLASS_NAME, payment);
		return request;
	}

	public static Request userInfoRequest()
	{
		final Request request = new Request(RequestType.UserInfo);
		request.put("EXTRA_LOAD_INFO", true);

		return request;
	}

	/**
	 * Same single "EXTRA_LOAD_INFO" flag as `userInfoRequest`; only the request type differs
	 * (`UserInfoFast` instead of `UserInfo`).
	 */
	public static Request userInfoFastRequest()
	{
		final Request request = new Request(RequestType.UserInfoFast);
		request.put("EXTRA_LOAD_INFO", true);

		return request;
	}

	/**
	 * Uses `RequestType.UserInfoFast`, the same type as `userInfoFastRequest`. The two differ only
	 * in the extra identity and avatar flags set here.
	 */
	public static Request userInfoFullRequest()
	{
		final Request request = new Request(RequestType.UserInfoFast);
		request.put("EXTRA_LOAD_INFO", true);
		request.put("EXTRA_LOAD_IDENTITY", true);
		request.put("EXTRA_LOAD_AVATAR", true);

		return request;
	}

	/**
	 * Sets only the identity flag, not "EXTRA_LOAD_INFO", unlike the user-info factories above.
	 */
	public static Request identityListRequest()
	{
		final Request request = new Request(RequestType.IdentityList);
		request.put("EXTRA_LOAD_IDENTITY", true);
		return request;
	}

	public static Request cardListUpdateRequest()
	{
		return new Request(RequestType.CardListUpdate);
	}

	public static Request cardListUpdateFastRequest()
	{
		return new Request(RequestType.CardListUpdateFast);
	}

	/**
	 * The id array is stored as given under "EXTRA_CARD_IDS". `sendParsedCardsRequest` uses the
	 * same key with a different request type.
	 */
	public static Request cardLogosRequest(final long[] cardsId)
	{
		final Request request = new Request(RequestType.CardLogos);
		request.put("EXTRA_CARD_IDS", cardsId);

		return request;
	}

	public static Request userPaymentsRequest()
	{
		return new Request(RequestType.UserPayments);
	}

	/**
	 * One of several `UserReports` builders; the handler tells them apart by their keys. This one
	 * sets only the "startMillis"/"endMillis" range, with no paging keys.
	 */
	public static Request userReportsByDateRequest(long startDate, long endDate)
	{
		final Request request = new Request(RequestType.UserReports);
		request.put("startMillis", startDate);
		request.put("endMillis", endDate);

		return request;
	}

	/**
	 * The paging variant puts "offset" and "count" and no date keys, so no request built here
	 * mixes date and paging modes. `getUserHistory` builds on this one.
	 */
	public static Request userReportsByOffsetRequest(long offset, long count)
	{
		final Request request = new Request(RequestType.UserReports);
		request.put("offset", offset);
		request.put("count", count);

		return request;
	}

	/**
	 * Paging variant of UserReports narrowed to the operations of one service group, "groupId".
	 */
	public static Request getUserHistory(long group, long offset, long count)
	{
		// Reusing the paging builder keeps its keys in one place. For example, `getUserHistory(5,
		// 0, 20)` yields offset 0, count 20 and groupId 5.
		final Request request = userReportsByOffsetRequest(offset, count);
		request.put("groupId", group);

		return request;
	}

	/**
	 * The prefix is stored exactly as passed. Unlike the login numbers, it is not run through a
	 * digit filter here.
	 */
	public static Request binRequest(String prefix)
	{
		final Request request = new Request(RequestType.BinRequest);
		request.put("prefix", prefix);

		return request;
	}

	/**
	 * Selects a single payment's report by "paymentId" alone, with no range or paging keys.
	 */
	public static Request userReportByPaymentRequest(long paymentId)
	{
		final Request request = new Request(RequestType.UserReports);
		request.put("paymentId", paymentId);

		return request;
	}

	/**
	 * Delegates with an empty string as the pan, so "EXTRA_PAN_HASH" is present in every linking
	 * request.
	 */
	public static Request creditCardLinkingRequest(InputBundle cardInput)
	{
		return creditCardLinkingWithPanRequest(cardInput, "");
	}

	/**
	 * "EXTRA_PAN_HASH" is put unconditionally. The card input is optional, and a null `cardInput`
	 * leaves "EXTRA_CARD_INFO" out.
	 */
	public static Request creditCardLinkingWithPanRequest(InputBundle cardInput, String pan)
	{
		final Request request = new Request(RequestType.CreditCardLinkingInitiation);
		request.put("EXTRA_PAN_HASH", pan);

		if (cardInput != null)
		{
			request.put("EXTRA_CARD_INFO", cardInput);
		}

		return request;
	}

	/**
	 * Shares `CreditCardUpdateDefault` with `creditCardResetDefaultRequest`. This variant is
	 * recognised by "CARD_ID", the reset variant by "reset_default".
	 */
	public static Request creditCardUpdateDefaultRequest(long cardId)
	{
		final Request request = new Request(RequestType.CreditCardUpdateDefault);
		request.put("CARD_ID", cardId);

		return request;
	}

	/**
	 * Puts no card id, only the reset flag, so the same request type can clear the default instead
	 * of setting one.
	 */
	public static Request creditCardResetDefaultRequest()
	{
		final Request request = new Request(RequestType.CreditCardUpdateDefault);
		request.put("reset_default", true);

		return request;
	}

	/**
	 * The user info is always put. The identity fields are optional and are put only when
	 * non-null.
	 */
	public static Request updateUserInfoRequest(UserInfo userInfo, IdentityInputBundle identityFields)
	{
		final Request request = new Request(RequestType.UpdateUserInfo);
		request.put("com.torrelio.data.userInfo", userInfo);

		if (identityFields != null)
		{
			request.put("com.torrelio.data.identityFields", identityFields);
		}

		return request;
	}

	/**
	 * The boolean is boxed and stored under "BUNDLE_EXTRA_NOTIFICATION_ENABLED"; both true and
	 * false are sent.
	 */
	public static Request notificationSettingRequest(final boolean enabled)
	{
		final Request request = new Request(RequestType.UpdateNotificationSetting);
		request.put("BUNDLE_EXTRA_NOTIFICATION_ENABLED", enabled);

		return request;
	}

	/**
	 * Same pattern as `notificationSettingRequest`, with its own type and key.
	 */
	public static Request cardBalanceSettingRequest(final boolean enabled)
	{
		final Request request = new Request(RequestType.UpdateCardBalanceSetting);
		request.put("BUNDLE_EXTRA_CARD_BALANCE", enabled);

		return request;
	}

	/**
	 * The whole `Bundle` travels as one value under "BUNDLE_EXTRA_PARAMS_MAP"; its entries are not
	 * spread into separate keys.
	 */
	public static Request terminalParamsRequest(Bundle params)
	{
		Request request = new Request(RequestType.UpdateTerminalParams);
		request.put("BUNDLE_EXTRA_PARAMS_MAP", params);
		return request;
	}

	/**
	 * The string is stored as passed under "com.torrelio.data.avatar".
	 */
	public static Request userAvatarRequest(String base64coded)
	{
		Request request = new Request(RequestType.UpdateUserAvatar);
		request.put("com.torrelio.data.avatar", base64coded);

		return request;
	}

	public static Request userEmailRequest(String base64coded)
	{
		// This reuses the UpdateUserInfo type but carries only "BUNDLE_EXTRA_EMAIL". Unlike
		// updateUserInfoRequest, it puts no "com.torrelio.data.userInfo" key.
		Request request = new Request(RequestType.UpdateUserInfo);
		request.put("BUNDLE_EXTRA_EMAIL", base64coded);

		return request;
	}

	/**
	 * `info` must be non-null because its message is read through `info.getExtra().getMessage()`.
	 * The message is stored on its own under "message" and again inside the whole info under
	 * "paymentInfo".
	 */
	public static Request supportMessageRequest(String phoneNumber, SupportPaymentInfo info)
	{
		Request request = new Request(RequestType.SendMessageToSupport);
		request.put("phoneNumber", phoneNumber);
		request.put("message", info.getExtra().getMessage());
		request.put("paymentInfo", info);
		return request;
	}

	/**
	 * A null message becomes a single space, so "message" always holds a non-null string. The
	 * image is optional and is put only when non-null.
	 */
	public static Request supportMessageWithImageRequest(String phoneNumber, String message, Uri imageUri)
	{
		Request request = new Request(RequestType.SendMessageToSupport);
		request.put("phoneNumber", phoneNumber);
		request.put("message", message != null ? message : " ");
		if (imageUri != null)
		{
			request.put("image", imageUri);
		}
		return request;
	}

	/**
	 * Unlike the login builders, the phone number is stored without stripping non-digits.
	 */
	public static Request supportMessagesRequest(String phoneNumber)
	{
		Request request = new Request(RequestType.SupportMessages);
		request.put("phoneNumber", phoneNumber);

		return request;
	}

	/**
	 * Uses the same "CARD_ID" key as the default-card, rename and token requests.
	 */
	public static Request creditCardUnlinkRequest(long cardId)
	{
		Request request = new Request(RequestType.CreditCardUnlink);
		request.put("CARD_ID", cardId);

		return request;
	}

	/**
	 * Identifies one support thread by the phone number plus "conversationId".
	 */
	public static Request supportConversationMessagesRequest(String phoneNumber, long conversationId)
	{
		Request request = new Request(RequestType.SupportConversationMessages);
		request.put("phoneNumber", phoneNumber);
		request.put("conversationId", conversationId);
		return request;
	}

	/**
	 * Mirrors `supportMessageWithImageRequest`: a null comment becomes a single space and a null
	 * image URI leaves "image" out. "questionId" ties the comment to an existing question.
	 */
	public static Request supportCommentRequest(String phoneNumber, long questionId, String comment, Uri imageUri)
	{
		Request request = new Request(RequestType.SendCommentToSupport);
		request.put("phoneNumber", phoneNumber);
		request.put("questionId", questionId);
		request.put("comment", comment != null ? comment : " ");
		if (imageUri != null)
		{
			request.put("image", imageUri);
		}
		return request;
	}

	public static Request checkNewSupportMessageRequest(String phoneNumber)
	{
		Request request = new Request(RequestType.CheckForNewMessageFromSupport);
		request.put("phoneNumber", phoneNumber);
		return request;
	}

	/**
	 * The key is "FavoritePaymentId", while `favoriteEditRequest` keys its payload by
	 * `FavoritePaymentSaveOperation.paymentClassName`.
	 */
	public static Request favoriteRemoveRequest(long paymentId)
	{
		Request request = new Request(RequestType.FavoriteRemove);
		request.put("FavoritePaymentId", paymentId);

		return request;
	}

	public static Request favoriteEditRequest(FavoritePayment payment)
	{
		Request request = new Request(RequestType.FavoriteEdit);
		request.put(FavoritePaymentSaveOperation.paymentClassName, payment);

		return request;
	}

	/**
	 * Every argument is put unconditionally. `isMainScreen` goes under "BUNDLE_EXTRA_FOR_MDM" and
	 * `showCash` under "BUNDLE_EXTRA_CASHOUT".
	 */
	public static Request geoCashPointRequest(double latitude,
	                                          double longitude,
	                                          double radius,
	                                          boolean isMainScreen,
	                                          final boolean showCash)
	{
		Request request = new Request(RequestType.GeoCashPointOperation);
		request.put("Latitude", latitude);
		request.put("Longitude", longitude);
		request.put("radius", radius);
		request.put("BUNDLE_EXTRA_FOR_MDM", isMainScreen);
		request.put("BUNDLE_EXTRA_CASHOUT", showCash);
		return request;
	}

	/**
	 * Reuses the "BUNDLE_EXTRA_FOR_MDM" and "BUNDLE_EXTRA_CASHOUT" keys of `geoCashPointRequest`;
	 * here `isCurrent` fills the first.
	 */
	public static Request metroRequest(String city, boolean isCurrent, boolean showCash)
	{
		Request request = new Request(RequestType.MetroOperation);
		request.put("city", city);
		request.put("BUNDLE_EXTRA_FOR_MDM", isCurrent);
		request.put("BUNDLE_EXTRA_CASHOUT", showCash);
		return request;
	}

	/**
	 * Same `GeoCashPointOperation` type as `geoCashPointRequest`, told apart by
	 * "BUNDLE_EXTRA_MDM_BONUS", which is always true here. The "FOR_MDM" and "CASHOUT" flags are
	 * not put.
	 */
	public static Request geoCashPointBonusRequest(double latitude, double longitude, double radius, long merchantId)
	{
		Request request = new Request(RequestType.GeoCashPointOperation);
		request.put("Latitude", latitude);
		request.put("Longitude", longitude);
		request.put("radius", radius);
		request.put("BUNDLE_EXTRA_MDM_BONUS", true);
		request.put("BUNDLE_EXTRA_MDM_BONUS_MERCHANT_ID", merchantId);
		return request;
	}

	// Adds the device identifiers sent along with login requests.
	private static Request withDeviceInfo(Request request)
	{
		// Mutates and returns the same instance it received, so callers can wrap the constructor
		// call in one expression.
		request.put("hwid", DeviceInfo.getDeviceSerial());
		request.put("vendor", DeviceInfo.getDisplayVendor());
		request.put("imsi", SimRegistrationResolver.getSimSubscriberId());

		return request;
	}

	public static Request loginWithNumberRequest(String phoneNumber)
	{
		// The device identifiers are added first; "msisdn" is then added to the same request.
		Request request = withDeviceInfo(new Request(RequestType.LoginWithNumber));
		// The phone number is passed through TextFormatUtils.stripNonDigits before it is
		// stored as "msisdn". The cast to CharSequence selects which stripNonDigits signature is
		// called.
		request.put("msisdn", TextFormatUtils.stripNonDigits((CharSequence) phoneNumber));

		return request;
	}

	public static Request loginWithPinRequest(String phoneNumber, String pin)
	{
		Request request = withDeviceInfo(new Request(RequestType.LoginWithPIN));
		// The PIN is stored exactly as given; only the phone number is filtered before storage.
		request.put("pin", pin);
		request.put("msisdn", TextFormatUtils.stripNonDigits((CharSequence) phoneNumber));

		return request;
	}

	public static Request sendInvitationsRequest(final ArrayList<InvitationInfo> list)
	{
		final Request request = new Request(RequestType.SendInvitationOperation);
		// Stores the result of `SendInvitationsOperation.packInvitations` rather than the list
		// itself.
		request.put("invitationInfos", SendInvitationsOperation.packInvitations(list));
		return request;
	}

	/**
	 * Every field is put unconditionally, including `avatar`. `amount` travels as a `String`, and
	 * `payers` is stored in the form returned by `CreateSocialAccountOperation.packPayers`.
	 */
	public static Request createSocialAccountRequest(final int accountType,
	                                                 final String accountName,
	                                                 final String accountAmount,
	                                                 final String accountDescription,
	                                                 final ArrayList<Payer> payers,
	                                                 final String avatar)
	{
		final Request request = new Request(RequestType.CreateSocialAccount);
		request.put("type", accountType);
		request.put("name", accountName);
		request.put("amount", accountAmount);
		request.put("description", accountDescription);
		request.put("avatar", avatar);
		request.put("payers", CreateSocialAccountOperation.packPayers(payers));

		return request;
	}

	/**
	 * Combines the date-range keys of `userReportsByDateRequest` with a "userId" filter under the
	 * same `UserReports` type.
	 */
	public static Request userReportsByUserRequest(long startMillis, long endMillis, String userId)
	{
		final Request request = new Request(RequestType.UserReports);
		request.put("startMillis", startMillis);
		request.put("endMillis", endMillis);
		request.put("userId", userId);

		return request;
	}

	public static Request userReportsMinDateRequest()
	{
		return new Request(RequestType.UserReportsMinDate);
	}

	public static Request userInvoicesRequest()
	{
		return new Request(RequestType.UserInvoices);
	}

	/**
	 * The invoice info is optional and is put only when non-null; "accountId" is always present.
	 */
	public static Request socialAccountDescriptionRequest(final InvoiceInfo invoiceInfo, final long accountId)
	{
		final Request request = new Request(RequestType.SocialAccountDescriptionAndInvoices);

		if(invoiceInfo != null)
		{
			request.put("invoiceInfo",invoiceInfo);
		}
		request.put("accountId", accountId);

		return request;
	}

	/**
	 * All four values are put unconditionally, so the request always carries the full set of
	 * editable fields.
	 */
	public static Request socialAccountEditRequest(
			long id,
			String name,
			String description,
			String avatar
	)
	{
		final Request request = new Request(RequestType.SocialAccountEditOperation);
		request.put("id", id);
		request.put("name", name);
		request.put("description", description);
		request.put("avatar", avatar);

		return request;
	}

	/**
	 * Carries only "invoiceId". `cancelInvoiceRequest` uses the same key with its own type.
	 */
	public static Request invoicePaymentRequest(final long invoiceId)
	{
		Request request  = new Request(RequestType.PaymentForInvoice);
		request.put("invoiceId", invoiceId);

		return request;
	}

	public static Request cancelInvoiceRequest(final long invoiceId)
	{
		Request request  = new Request(RequestType.CancelInvoiceByParticipant);
		request.put("invoiceId", invoiceId);

		return request;
	}

	/**
	 * Keyed by "accountId", the same key `socialAccountDescriptionRequest` uses.
	 */
	public static Request removeSocialAccountRequest(final long accountId)
	{
		Request request  = new Request(RequestType.RemoveSocialAccountByOwner);
		request.put("accountId", accountId);

		return request;
	}

	/**
	 * Carries both the new and the previous registration id, so the handler receives the pair
	 * together.
	 */
	public static Request gcmUpdateRequest(final String regId, final String oldRegId)
	{
		final Request request = new Request(RequestType.GcmUpdate);
		request.put("com.torrelio.data.regid", regId);
		request.put("com.torrelio.data.oldregid", oldRegId);

		return request;
	}

	public static Request terminalSystemInfoWithoutGcmRequest(final boolean launched, final Location location)
	{
		// This matches terminalSystemInfoRequest except that it has no "com.torrelio.data.regid"
		// key.
		Request request = new Request(RequestType.TerminalSystemInfoWithoutGcm);

		// Unlike `mdmBonusMerchantRequest`, `put` is called with the location even when it is
		// null, so the key is set whatever the caller passes.
		request.put("BUNDLE_EXTRA_LAUNCHED", launched);
		request.put("BUNDLE_EXTRA_LOCATION", location);

		return request;
	}

	public static Request terminalSystemInfoRequest(final String senderID,
	                                                final boolean launched,
	                                                final Location location)
	{
		Request request = new Request(RequestType.TerminalSystemInfo);

		// The sender id is stored under "com.torrelio.data.regid", the same key gcmUpdateRequest
		// uses for the new registration id.
		request.put("com.torrelio.data.regid", senderID);
		// The launch flag and location use the same keys as `terminalSystemInfoWithoutGcmRequest`.
		request.put("BUNDLE_EXTRA_LAUNCHED", launched);
		request.put("BUNDLE_EXTRA_LOCATION", location);

		return request;
	}

	public static Request uploadContactsRequest()
	{
		return new Request(RequestType.UploadUserContacts);
	}

	public static Request newsRequest(final long newsId)
	{
		final Request request = new Request(RequestType.News);
		// The id goes under the generic key "id"; the request type tells the handler it is a news
		// id.
		request.put("id", newsId);

		return request;
	}

	public static Request gcmRegistrationRequest(final String senderId, boolean launched)
	{
		final Request request = new Request(RequestType.GcmRegistration);
		// Here the sender id is stored under "senderId", not under the regid key that
		// `terminalSystemInfoRequest` uses.
		request.put("senderId", senderId);
		request.put("BUNDLE_EXTRA_LAUNCHED", launched);
		return request;
	}

	public static Request afterLoggedInRequest()
	{
		return new Request(RequestType.AfterLoggedIn);
	}

	public static Request promoCodeActivationRequest(final String code)
	{
		final Request request = new Request(RequestType.PromoCodeActivation);
		request.put("code", code);

		return request;
	}

	public static Request achievementGetMoneyRequest(final String achievementIds)
	{
		final Request request = new Request(RequestType.AchievementGetMoney);
		request.put("ids", achievementIds);

		return request;
	}

	public static Request unicomCheckHistoryRequest(final String url, final boolean dropTable)
	{
		final Request request = new Request(RequestType.UnicomCheckHistory);
		// "EXTRA_DROP_TABLE" is always put, with true or false. The URL is stored as passed.
		request.put("EXTRA_PAGE_URL", url);
		request.put("EXTRA_DROP_TABLE", dropTable);
		return request;
	}

	/**
	 * `type` must be non-null because its `name()` is stored. For example, a constant named X is
	 * sent as the string "X".
	 */
	public static Request unicomOffersRequest(UnicomCreditType type,
	                                          final String url,
	                                          final long checkId,
	                                          final boolean dropTable,
	                                          final int sum,
	                                          final int term,
	                                          final int initialFee,
	                                          final String objectType)
	{
		final Request request = new Request(RequestType.UnicomOffers);
		request.put("EXTRA_PAGE_URL", url);
		request.put("EXTRA_DROP_TABLE", dropTable);
		request.put("EXTRA_CREDIT_TYPE", type.name());
		request.put("EXTRA_CHECK_ID", checkId);
		// -1 for `sum` means "no amount filter" and suppresses all three numeric keys. For
		// example, `sum`=-1 with `term`=12 sends no term at all; `term` and `initialFee` are sent
		// only alongside a real sum.
		if (sum != -1)
		{
			request.put("EXTRA_SUM", sum);
			request.put("EXTRA_TERM", term);
			request.put("EXTRA_INITIAL_FEE", initialFee);
		}
		// `TextUtils.isEmpty` is true for both null and zero-length text, so either one leaves
		// "EXTRA_OBJECT_TYPE" out.
		if (!TextUtils.isEmpty(objectType))
		{
			request.put("EXTRA_OBJECT_TYPE", objectType);
		}
		return request;
	}

	public static Request unicomOrganizationsRequest(final String textQuery,
	                                                 int from,
	                                                 int to,
	                                                 boolean samePosition)
	{
		// The range bounds go under "from" and "to", the query under "text", and `samePosition`
		// under "comp".
		final Request request = new Request(RequestType.UnicomOrganizations);
		request.put("from", from);
		request.put("to", to);
		request.put("text", textQuery);
		request.put("comp", samePosition);
		return request;
	}

	public static Request unicomCheckExtendedRequest(final long checkId)
	{
		final Request request = new Request(RequestType.UnicomCheckExtended);
		request.put("id", checkId);
		return request;
	}

	/**
	 * `orderSum` must be non-null. `intValue()` discards the fractional part, so 1500.99 is sent
	 * as 1500.
	 */
	public static Request unicomOfferDetailsRequest(final long offerId, BigDecimal orderSum, int orderTerm, int orderPrepay)
	{
		final Request request = new Request(RequestType.UnicomOfferDetails);
		request.put("id", offerId);
		request.put("amount", orderSum.intValue());
		request.put("term", orderTerm);
		// A prepay of -1 means none: "initial_fee" is then omitted, while "amount" and "term" are
		// always sent.
		if (orderPrepay != -1)
		{
			request.put("initial_fee", orderPrepay);
		}

		return request;
	}

	public static Request unicomFilterRequest(final long offerId)
	{
		final Request request = new Request(RequestType.UnicomFilter);
		request.put("id", offerId);
		return request;
	}

	public static Request landingGetRequest()
	{
		return new Request(RequestType.LandingGet);
	}

	/**
	 * Shares `LandingGet` with `landingGetRequest`; the presence of "LANDING_ID" narrows it to one
	 * landing.
	 */
	public static Request landingByIdRequest(final long landingId)
	{
		final Request request = new Request(RequestType.LandingGet);
		request.put("LANDING_ID", landingId);

		return request;
	}

	public static Request landingUpdateRequest(final long landingId)
	{
		final Request request = new Request(RequestType.LandingUpdate);
		request.put("LANDING_ID", landingId);

		return request;
	}

	public static Request promoCodeAchievementRequest()
	{
		return new Request(RequestType.PromoCodeAchievement);
	}

	public static Request promoCodeReferralRequest()
	{
		return new Request(RequestType.PromoCodeReferral);
	}

	public static Request promoCodeBundleRequest()
	{
		return new Request(RequestType.PromoCodeBundle);
	}

	public static Request cardToCardHistoryRequest()
	{
		return new Request(RequestType.CardToCardHistory);
	}

	public static Request cardToCardUserCardsRequest()
	{
		return new Request(RequestType.CardToCardWithUserCards);
	}

	public static Request licenseRequest()
	{
		return new Request(RequestType.License);
	}

	/**
	 * "EXTRA_START_DATE" is always put. The messages intent is optional and is put only when
	 * non-null.
	 */
	public static Request smsParseOperationsRequest(long startDate, final Intent messagesIntent)
	{
		final Request request = new Request(RequestType.SmsParseOperations);
		request.put("EXTRA_START_DATE", startDate);
		if (messagesIntent != null)
		{
			request.put("EXTRA_MESSAGES_INTENT", messagesIntent);
		}

		return request;
	}

	/**
	 * Like `smsParseOperationsRequest`, but it also always puts "EXTRA_DROP_OLD".
	 */
	public static Request smsParseBalanceRequest(long startDate, final Intent messagesIntent, boolean dropOld)
	{
		final Request request = new Request(RequestType.SmsParseBalance);
		request.put("EXTRA_START_DATE", startDate);
		request.put("EXTRA_DROP_OLD", dropOld);
		if (messagesIntent != null)
		{
			request.put("EXTRA_MESSAGES_INTENT", messagesIntent);
		}
		return request;
	}

	public static Request sendParsedCardsRequest(final long[] cards)
	{
		final Request request = new Request(RequestType.SendParsedCards);
		request.put("EXTRA_CARD_IDS", cards);
		return request;
	}

	public static Request mdmActivationResendSmsRequest(final String pan4)
	{
		final Request request = new Request(RequestType.MdmActivationResendSms);
		request.put("PAN4", pan4);

		return request;
	}

	public static Request mdmActivationSmsCodeRequest(final String smsCode,
	                                                  final long requestId,
	                                                  final String sessionId)
	{

		// Shares the "REQUEST_ID" and "SESSION_ID" keys with `mdmActivationCardPinRequest`.
		final Request request = new Request(RequestType.MdmActivationSmsCode);
		request.put("CODE", smsCode);
		request.put("REQUEST_ID", requestId);
		request.put("SESSION_ID", sessionId);

		return request;
	}

	public static Request mdmActivationCardPinRequest(String pan,
	                                                  String expDate,
	                                                  String pin,
	                                                  long requestId,
	                                                  String sessionId)
	{
		final Request request = new Request(RequestType.MdmActivationCardPinAndLink);
		request.put("PAN", pan);
		request.put("EXP_DATE", expDate);
		request.put("PIN", pin);
		request.put("REQUEST_ID", requestId);
		request.put("SESSION_ID", sessionId);

		return request;
	}

	public static Request multiStepSrvCancelRequest(long serviceId, boolean isHomePage)
	{
		// Uses "SERVICE_ID", while `multiStepSrvCheckRequest` uses "serviceId"; the handlers read
		// different key spellings.
		final Request request = new Request(RequestType.MultiStepSrvCancel);
		request.put("SERVICE_ID", serviceId);
		request.put("HOME_PAGE_AFTER_CANCEL", isHomePage);

		return request;
	}

	public static Request multiStepSrvCheckRequest(long serviceId)
	{
		final Request request = new Request(RequestType.MultiStepSrvCheck);
		request.put("serviceId", serviceId);

		return request;
	}

	public static Request multiStepSrvCheckAllRequest()
	{
		return new Request(RequestType.MultiStepSrvCheckAll);
	}

	public static Request mdmFormRequest()
	{
		return new Request(RequestType.MdmForm);
	}

	public static Request mdmFormWithFieldsRequest(InputBundle identityFields, boolean isSubscribeProcess)
	{
		// Same `MdmForm` type as `mdmFormRequest`; the "FIELDS" key marks this variant.
		final Request request = new Request(RequestType.MdmForm);

		request.put("FIELDS", identityFields);

		// "IS_SUBSCRIBE" is put only when true, never as false, so the handler sees either true or
		// no key.
		if (isSubscribeProcess)
			request.put("IS_SUBSCRIBE", true);

		return request;
	}

	public static Request mdmCardRequest(final String pan)
	{
		final Request request = new Request(RequestType.MdmCard);
		request.put("PAN", pan);

		return request;
	}

	public static Request mdmHistoryRequest(String card4, boolean resync, long offset, long limit)
	{
		final Request request = new Request(RequestType.MdmHistory);
		// The "PAN" key holds the `card4` argument. This is the paging variant with
		// "OFFSET"/"LIMIT"; the by-date variant uses "START_DATE"/"END_DATE" instead.
		request.put("PAN", card4);
		request.put("UPDATE_FROM_MDM", resync);
		request.put("OFFSET", offset);
		request.put("LIMIT", limit);

		return request;
	}

	public static Request mdmHistoryByDateRequest(String card4, boolean resync, long startDate, long endDate)
	{
		// Same `MdmHistory` type as `mdmHistoryRequest`, selected by date keys instead of offset
		// and limit.
		final Request request = new Request(RequestType.MdmHistory);
		request.put("PAN", card4);
		request.put("UPDATE_FROM_MDM", resync);
		request.put("START_DATE", startDate);
		request.put("END_DATE", endDate);

		return request;
	}

	public static Request cardTokenRequest(final String pan, final long cardId)
	{
		final Request request = new Request(RequestType.CardToken);
		request.put("CARD_PAN", pan);
		request.put("CARD_ID", cardId);

		return request;
	}

	public static Request socialAchievementConfirmRequest(final SocialUserInfo info)
	{
		final Request request = new Request(RequestType.SocialAchievementConfirm);
		request.put("EXTRA_INFO", info);
		return request;
	}

	public static Request appWidgetCurrencyRequest()
	{
		return new Request(RequestType.AppWidgetCurrency);
	}

	public static Request mdmBonusMerchantRequest(Location location)
	{
		final Request request = new Request(RequestType.MdmBonusMerchant);
		// The location is optional; null leaves "LOCATION" out.
		if (location != null)
		{
			request.put("LOCATION", location);
		}
		return request;
	}

	public static Request mdmBonusPlusRequest()
	{
		return new Request(RequestType.MdmBonusPlus);
	}

	public static Request masterCardDiscountRequest()
	{
		return new Request(RequestType.MasterCardDiscount);
	}

	public static Request mdmAllBonusesRequest(Location location, boolean mdmBonusesEnabled, boolean mcDiscountsEnabled)
	{
		// Both feature flags are always put, and the location only when non-null.
		final Request request = new Request(RequestType.MdmAllBonuses);
		request.put("MDM_BONUSES_ENABLED", mdmBonusesEnabled);
		request.put("MASTERCARD_DISCOUNTS_ENABLED", mcDiscountsEnabled);
		if (location != null)
		{
			request.put("LOCATION", location);
		}
		return request;
	}

	public static Request inAppAdsListRequest()
	{
		return new Request(RequestType.InAppAdsList);
	}

	public static Request inAppAdCloseRequest(final long id)
	{
		final Request request = new Request(RequestType.InAppAdClose);
		request.put("CLOSE_ID", id);

		return request;
	}

	public static Request faqRequest()
	{
		return new Request(RequestType.Faq);
	}

	public static Request paymentFraudResendSmsRequest(BigDecimal amount)
	{
		final Request request = new Request(RequestType.PaymentFraudResendSms);
		// The amount stays a `BigDecimal` here, unlike `unicomOfferDetailsRequest`, which converts
		// its sum to an int.
		request.put("EXTRA_AMOUNT", amount);
		return request;
	}

	public static Request mdmMerchantCategoryRequest()
	{
		return new Request(RequestType.MdmMerchantCategory);
	}

	/**
	 * Same keys as `mdmHistoryByDateRequest`, but under the `MdmStatementReports` type.
	 */
	public static Request mdmStatementReportsRequest(String card4, boolean resync, long startDate, long endDate)
	{
		final Request request = new Request(RequestType.MdmStatementReports);
		request.put("PAN", card4);
		request.put("UPDATE_FROM_MDM", resync);
		request.put("START_DATE", startDate);
		request.put("END_DATE", endDate);

		return request;
	}

	/**
	 * Carries both the new and the old name, so the handler has the previous value as well as the
	 * new one.
	 */
	public static Request cardChangeNameRequest(long cardId, String newCardName, String oldCardName)
	{
		final Request request = new Request(RequestType.CardChangeName);
		request.put("CARD_ID", cardId);
		request.put("CARD_NAME", newCardName);
		request.put("OLD_CARD_NAME", oldCardName);

		return request;
	}

	/**
	 * Identified by "PAN" rather than a card id, with "NEW_NAME"/"OLD_NAME" keys instead of the
	 * "CARD_NAME" pair above.
	 */
	public static Request cardToCardChangeNameRequest(String pan, String newName, String oldName)
	{
		final Request request = new Request(RequestType.CardToCardChangeName);
		request.put("PAN", pan);
		request.put("NEW_NAME", newName);
		request.put("OLD_NAME", oldName);

		return request;
	}

	public static Request insuranceTypesRequest()
	{
		return new Request(RequestType.InsuranceTypes);
	}

	public static Request insurancesListRequest()
	{
		return new Request(RequestType.InsurancesList);
	}

	public static Request insurancesRemainingRequest()
	{
		return new Request(RequestType.InsurancesRemaining);
	}

	public static Request insurancesListWithRemainingRequest()
	{
		return new Request(RequestType.InsurancesListWithRemaining);
	}

	public static Request insurancesListWithTypesRequest()
	{
		return new Request(RequestType.InsurancesListWithTypes);
	}

	public static Request insuranceByIdRequest(final long id)
	{
		final Request request = new Request(RequestType.InsuranceById);
		// Keyed by upper-case "ID", unlike the lower-case "id" of the news and unicom requests.
		request.put("ID", id);
		return request;
	}

	public static Request daDataSuggestionRequest(String senderFieldName, String consumerFieldName,
												  String query, String dadataUrl)
	{
		// Shares "QUERY", "SENDER_FIELD_NAME" and "CONSUMER_FIELD_NAME" with
		// `processingSuggestionRequest`; this variant adds the endpoint under "URL".
		final Request request = new Request(RequestType.DaDataSuggestion);
		request.put("URL", dadataUrl);
		request.put("QUERY", query);
		request.put("SENDER_FIELD_NAME", senderFieldName);
		request.put("CONSUMER_FIELD_NAME", consumerFieldName);
		return request;
	}

	public static Request processingSuggestionRequest(String senderFieldName, String consumerFieldName,
													  String query, String controllerName)
	{
		final Request request = new Request(RequestType.ProcessingSuggestion);
		// The controller name is stored under "TYPE", the one key not shared with
		// `daDataSuggestionRequest`.
		request.put("TYPE", controllerName);
		request.put("QUERY", query);
		request.put("SENDER_FIELD_NAME", senderFieldName);
		request.put("CONSUMER_FIELD_NAME", consumerFieldName);
		return request;
	}
}
