/*
 * The kind of promo code achievement, with UNKNOWN as the parsing fallback.
 */
package com.torrelio.data.model;

public enum PromoCodeAchievementInfoType {
    PAYMENT,
    REFERRAL,
    CARD,
    FACEBOOK,
    VKONTAKTE,
    UNKNOWN
}
