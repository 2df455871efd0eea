/*
 * The group an achievement belongs to, with UNKNOWN as the parsing fallback.
 */
package com.torrelio.data.model;

public enum PromoCodeAchievementInfoGroup {
    FRIENDS,
    OWN,
    UNKNOWN
}
