/*
 * Static helpers for cards of one bank. They encrypt a request payload with RSA and Base64 it,
 * classify card branding and block state, test balance, loan, fee and credit-limit conditions,
 * label the payment date and open the tariffs page. Every card check here treats a null argument
 * as false, UNKNOWN or an empty string. The block checks read CardExtensionInfo, either directly
 * or taken from a CardInfo.
 */
package com.torrelio.util;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.io.BaseEncoding;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.exception.EncryptException;
import com.torrelio.data.model.CardExtensionInfo;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.UserInfo;
import com.torrelio.ui.common.WebLinkActivity;

import java.math.BigDecimal;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import melnelin.CardAppearance;
import melnelin.DateTimeUtils;
import melnelin.RsaCrypto;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class MdmUtils {

    /**
     * UNKNOWN means no extension info was available.
     */
    public enum LiveState {ACTIVE, BLOCKED, UNKNOWN}

    /**
     * Keeps only the digits of the resource string. It is computed once when the class loads, so
     * the application resources must be ready by then.
     */
    public static final String phoneNumber = MelneLinApplication.getApplicationResources().getString(R.string.mdm_phone_number).replaceAll("[^0-9]", "");

    /**
     * Writes dates with milliseconds and a numeric zone offset, in the default time zone.
     */
    private static final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

    /**
     * Both names are lowercased with a fixed locale, and set lookups are case-sensitive.
     */
    public static final Set<String> bankNames =
            Sets.newHashSet("MDM Bank".toLowerCase(Locale.ENGLISH), "MDM-Bank".toLowerCase(Locale.ENGLISH));

    @SneakyThrows
    public static String encryptRequest(String rawData, long requestId, byte[] rsaPk) {
        Preconditions.checkNotNull(requestId);
        Preconditions.checkNotNull(rawData);

        try {
            List<NameValuePair> pairs = Lists.newArrayList();
            pairs.add(new BasicNameValuePair("pin", rawData));
            pairs.add(new BasicNameValuePair("timestamp", timestampFormat.format(new Date())));
            pairs.add(new BasicNameValuePair("requestid", String.valueOf(requestId)));
            String encodedString = URLEncodedUtils.format(pairs, "UTF-8");

            PublicKey pk = RsaCrypto.parsePublicKey(rsaPk);
            byte[] enc = RsaCrypto.encrypt(encodedString.getBytes("UTF-8"), pk);

            return BaseEncoding.base64().encode(enc);

        } catch (Exception e) {
            throw new EncryptException(e);
        }
    }

    public static boolean isMelnelinBrandingCode(String code) {
        // TextUtils.equals is null-tolerant, so a null code gives false.
        return TextUtils.equals(code, "bankBranding.code.MELNELIN");
    }

    /**
     * False for null. Matches the bank name against the MELNELIN branding code.
     */
    public static boolean isMdmBranded(CardAppearance cardAppearance) {
        return cardAppearance != null && isMelnelinBrandingCode(cardAppearance.getBankName());
    }

    public static LiveState getLiveState(CardExtensionInfo cardExtInfo) {
        LiveState liveState;
        if (cardExtInfo == null) {
            liveState = LiveState.UNKNOWN;
        } else {
            liveState = cardExtInfo.isBlocked() ? LiveState.BLOCKED : LiveState.ACTIVE;
        }
        return liveState;
    }

    public static LiveState getLiveState(CardInfo cardInfo) {
        // A null card and a card with no extension both give UNKNOWN.
        return cardInfo == null ? LiveState.UNKNOWN : getLiveState(cardInfo.getExtension());
    }

    /**
     * Needs both the branding match and extension info. The CardInfo is checked as a
     * CardAppearance.
     */
    public static boolean isMdmCard(CardInfo cardInfo) {
        //noinspection ConstantConditions
        return isMdmBranded(cardInfo) && cardInfo.getExtension() != null;
    }

    public static boolean hasReceivedMdm1000() {
        UserInfo userInfo = MelneLinApplication.getUserInfoManager().getUserInfo();
        // False when there is no user info or the parameter is absent.
        return userInfo != null && userInfo.getBooleanParam("mdm_1000_received", false);
    }

    public static boolean isDebtOnly(CardExtensionInfo cardExtensionInfo) {
        // compareTo ignores scale, so a balance of 0.00 counts as zero. The loan amount must be
        // strictly positive.
        return cardExtensionInfo != null
                && cardExtensionInfo.getBalance().compareTo(BigDecimal.ZERO) == 0
                && cardExtensionInfo.getLoanAmount().compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean isDebtWithFee(CardExtensionInfo cardExtensionInfo) {
        // The null check in isDebtOnly runs first, so getPayAmount is never called on null.
        return isDebtOnly(cardExtensionInfo)
                && cardExtensionInfo.getPayAmount().compareTo(BigDecimal.ZERO) > 0;
    }

    public static boolean hasPositiveAmount(CardExtensionInfo cardExtensionInfo) {
        // True only when the credit limit is above zero.
        return cardExtensionInfo != null
                && cardExtensionInfo.getCreditLimit().compareTo(BigDecimal.ZERO) > 0;
    }

    public static String formatPaymentDate(CardExtensionInfo cardExtensionInfo) {
        String payDateStr = "";
        // Runs only when extension info exists. The two day checks share one Calendar, and each
        // resets it. Past days, including yesterday, fall through to the default date format.
        if (getLiveState(cardExtensionInfo) != LiveState.UNKNOWN) {
            Calendar calendar = Calendar.getInstance();
            if (CalendarUtils.isWithinToday(calendar, cardExtensionInfo.getPayDate())) {
                payDateStr = TextFormatUtils.capitalize(UiUtils.getString(R.string.today));
            } else if (CalendarUtils.isTomorrow(calendar, cardExtensionInfo.getPayDate())) {
                payDateStr = TextFormatUtils.capitalize(UiUtils.getString(R.string.tomorrow));
            } else {
                payDateStr = DateTimeUtils.formatDefaultDate(cardExtensionInfo.getPayDate());
            }
        }
        return payDateStr;
    }

    public static void openTariffs(Activity activity) {
        Bundle args = new Bundle();
        args.putString("EXTRA_URL", "https://bank.example/card/tariffs/mobile/");
        args.putString("EXTRA_TITLE", activity.getResources().getString(R.string.mdm_tariffs_title));
        // Passes the URL and title as extras to the web page activity.
        UiUtils.startActivity(activity, WebLinkActivity.class, args);
    }
}
