package melnelin;

import com.torrelio.data.dto.PromoCodeReferral;

/**
 * Display model built from PromoCodeReferral: the user's own promo code and the text and subject
 * of the invitation shared with it.
 */
public class PromoCodeReferralInfo {
    private final String promoCode;
    private final String shareText;
    private final String shareSubject;

    public PromoCodeReferralInfo(PromoCodeReferral data) {
        promoCode = data.coupon;
        shareText = data.invitation;
        shareSubject = data.invitationSubject;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getShareText() {
        return shareText;
    }

    public String getShareSubject() {
        return shareSubject;
    }
}
