/*
 * Read-only view of one promo code achievement, built from its transfer object. It holds a title,
 * texts, amounts as BigDecimal, progress toward a target, finished and activated marks, a type and
 * group, and an optional link. As a TextSource, its text is the icon value.
 */
package com.torrelio.data.model;

import android.net.Uri;
import android.text.TextUtils;

import com.torrelio.data.dto.PromoCodeAchievement;

import java.math.BigDecimal;

import melnelin.ParcelUtils;
import melnelin.TextSource;

public class PromoCodeAchievementInfo implements TextSource {
    private final String icon;
    private final String title;
    private final String description;
    private final BigDecimal amount;
    private final int target;
    private final int progress;
    private final String date;
    private final boolean finished;
    private final boolean activated;
    private final PromoCodeAchievementInfoType type;
    private final int order;
    private final long resendId;
    private final BigDecimal total;
    private final PromoCodeAchievementInfoGroup group;
    private final BigDecimal groupAmount;
    private final String groupDescription;
    private final String activatedIds;
    private final String amountDescription;
    private final String postText;
    private final Uri uri;

    public PromoCodeAchievementInfo(PromoCodeAchievement data) {
        icon = data.icon;
        title = data.title;
        description = data.descr;
        amount = new BigDecimal(data.amount);
        amountDescription = data.amountDescr;
        target = data.target;
        progress = data.progress;
        date = data.date;
        finished = data.isFinished;
        activated = data.isActivated;
        // Type and group are parsed with UNKNOWN passed as the default for text that matches no
        // constant.
        type = ParcelUtils.parseEnum(PromoCodeAchievementInfoType.class, data.type, PromoCodeAchievementInfoType.UNKNOWN);
        order = data.order;
        resendId = data.resendId;
        total = new BigDecimal(data.total);
        group = ParcelUtils.parseEnum(PromoCodeAchievementInfoGroup.class, data.group, PromoCodeAchievementInfoGroup.UNKNOWN);
        groupAmount = new BigDecimal(data.groupAmount);
        groupDescription = data.groupDescr;
        activatedIds = data.activatedIds;
        postText = data.postText;
        // A null or empty uri text becomes Uri.EMPTY, the marker that hasUri checks for; any other
        // text is parsed with Uri.parse.
        if(!TextUtils.isEmpty(data.uri)){
            uri = Uri.parse(data.uri);
        }
        else{
            uri = Uri.EMPTY;
        }
    }

    @Override
    public boolean hasText() {
        return !TextUtils.isEmpty(getText());
    }

    @Override
    public String getText() {
        // The icon value is what TextSource callers get as text, so hasText is false when the icon
        // is null or empty.
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public int getTarget() {
        return target;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isActivated() {
        return activated;
    }

    public PromoCodeAchievementInfoType getType() {
        return type;
    }

    public int getOrder() {
        return order;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public PromoCodeAchievementInfoGroup getGroup() {
        return group;
    }

    public String getActivatedIds() {
        return activatedIds;
    }

    public boolean isPendingActivation(){
        // True only when the achievement is finished and not yet activated; every other
        // combination gives false.
        return isFinished() && !isActivated();
    }

    public boolean hasUri(){
        // An identity check against the Uri.EMPTY marker set in the constructor, so this is true
        // only when the uri text was non-empty.
        return uri != Uri.EMPTY;
    }

    public Uri getUri(){
        return uri;
    }
    public BigDecimal getGroupAmount() {
        return groupAmount;
    }
    public String getGroupDescription() {
        return groupDescription;
    }

    public String getAmountDescription() {
        return amountDescription;
    }

    public String getPostText() {
        return postText;
    }
}
