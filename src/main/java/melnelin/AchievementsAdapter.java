/*
 * Feeds a sticky-header list of promo-code achievements. setData drops UNKNOWN-group entries,
 * sorts the rest by group then order, and refreshes the list. Each row is one of two view types:
 * FRIENDS-group rows (type 0) are bound through a FriendViewHolder, and all other groups (type 1)
 * through an AchievementExtendedHolder. The same type value is used as the header id, so
 * neighbouring rows of one type share a header. getView derives a state from the finished flag and
 * progress versus target, and that state drives icon level and colours. Button clicks in the
 * holders come back to onClick, which routes them to the activate or share listener.
 */
package melnelin;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.data.model.PromoCodeAchievementInfo;
import com.torrelio.data.model.PromoCodeAchievementInfoGroup;
import com.torrelio.data.model.PromoCodeAchievementInfoType;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class AchievementsAdapter extends BaseAdapter implements View.OnClickListener, StickyListHeadersAdapter {

    private LayoutInflater inflater;
    private List<PromoCodeAchievementInfo> items;
    /**
     * Referral promo code shown in FRIENDS referral rows; it is replaced together with the items
     * in setData.
     */
    private String promoCode;
    private OnActivateClickListener activateListener;
    private OnShareListener shareListener;
    /**
     * Resolved once in the constructor. Primary is used for rows still in progress and for header
     * amounts; secondary is used for fully completed rows and for the "(xN)" suffix.
     */
    private final int primaryColor;
    private final int secondaryColor;
    /**
     * Shared stateless ordering used by setData.
     */
    private static final Comparator<PromoCodeAchievementInfo> COMPARATOR = new AchievementComparator();

    public AchievementsAdapter(Context context, OnActivateClickListener activateListener, OnShareListener shareListener) {
        this.inflater = LayoutInflater.from(context);
        this.activateListener = activateListener;
        this.shareListener = shareListener;
        this.primaryColor = context.getResources().getColor(R.color.app_text_primary);
        this.secondaryColor = context.getResources().getColor(R.color.app_text_secondary);
    }

    /**
     * Keeps and edits the caller's list in place, so the caller sees the removals and the new
     * order. UNKNOWN-group items are removed through the iterator, because removing from the list
     * while looping over it would throw ConcurrentModificationException. The remaining items are
     * then sorted. Empty input skips both steps; null input leaves items null, which getCount
     * reports as 0.
     */
    public void setData(List<PromoCodeAchievementInfo> items, String promoCode) {
        this.items = items;
        this.promoCode = promoCode;
        if(!CollectionUtils.isEmpty(this.items)) {
            Iterator<PromoCodeAchievementInfo> iter = this.items.iterator();
            while(iter.hasNext()) {
                if(iter.next().getGroup() == PromoCodeAchievementInfoGroup.UNKNOWN) {
                    iter.remove();
                }
            }
            Collections.sort(this.items, COMPARATOR);
        }
        // Runs for empty input too, so the list redraws with the cleared data.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAchievement(position);
    }

    /**
     * No bounds or null check; position must be below getCount.
     */
    public PromoCodeAchievementInfo getAchievement(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, which is two.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // FRIENDS rows are type 0 and every other group is type 1. getView, getHeaderView,
        // getHeaderId and isEnabled all branch on this value.
        return getAchievement(position).getGroup() == PromoCodeAchievementInfoGroup.FRIENDS ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        AchievementHolder holder;

        // Only a fresh view is inflated and bound. The cast after getTag relies on the list
        // handing back a convertView of the same view type, so the holder kind always matches the
        // row type.
        if (convertView == null) {
            final AchievementHolder newHolder;
            final int viewResourceId;

            if (type == 0) {
                viewResourceId = R.layout.list_row_achievement_friend;
                newHolder = new FriendViewHolder();
            } else {
                viewResourceId = R.layout.list_row_achievement_self;
                newHolder = new AchievementExtendedHolder();
            }

            convertView = inflater.inflate(viewResourceId, parent, false);
            // The adapter itself is the click listener, so holder buttons end up in onClick.
            holder = newHolder.bind(convertView, this);
            convertView.setTag(holder);
        }

        final PromoCodeAchievementInfo item = getAchievement(position);
        // Read back from the tag for fresh and recycled views alike.
        holder = (AchievementHolder) convertView.getTag();
        InputFieldBinder.setText(holder.titleView, LocalizationManager.getInstance().getLocalizedText(item.getTitle()));
        InputFieldBinder.setText(holder.descriptionView, LocalizationManager.getInstance().getLocalizedText(item.getDescription()));

        // Falls back to the generic ach_other drawable when no preset icon exists for this
        // achievement.
        final int icon = PresetIconManager.getPresetIconOrDefault(item, PresetIconManager.PresetIconType.ACHIEVEMENT, R.drawable.ach_other);
        holder.iconView.setImageResource(icon);

        // State is 0 when the item is not finished, 1 when it is finished but progress is still
        // below target, and 2 otherwise. E.g. finished with progress 2 and target 3 gives 1;
        // progress 3 and target 3 gives 2 and greys the title. The state becomes the icon's
        // drawable level.
        final int state;
        if (!item.isFinished()) {
            state = 0;
            holder.titleView.setTextColor(primaryColor);
        } else if (item.getProgress() < item.getTarget()) {
            state = 1;
            holder.titleView.setTextColor(primaryColor);
        } else {
            state = 2;
            holder.titleView.setTextColor(secondaryColor);
        }
        holder.iconView.setImageLevel(state);

        if (type == 0) {
            final FriendViewHolder friendHolder = (FriendViewHolder) holder;
            // The share block appears only for REFERRAL achievements that are not pending
            // activation; the code text turns secondary once state is 2.
            boolean shareVisible = !item.isPendingActivation()
                    && item.getType() == PromoCodeAchievementInfoType.REFERRAL;
            UiUtils.setVisible(friendHolder.shareContainer, shareVisible);
            if(shareVisible) {
                InputFieldBinder.setText(friendHolder.codeView, promoCode);
                if(state == 2) {
                    friendHolder.codeView.setTextColor(secondaryColor);
                } else {
                    friendHolder.codeView.setTextColor(primaryColor);
                }
            }

            // Pending activation swaps the progress count for the claim button, and bindSelfRow
            // then fills that button and the title.
            friendHolder.setShareVisible(item.isPendingActivation());

            if(item.isPendingActivation()) {
                bindSelfRow(item, friendHolder);
            } else {
                friendHolder.progressCountView.setText(MelneLinApplication.getApplicationResources()
                        .getString(R.string.promo_code_achievement_from, item.getProgress(), item.getTarget()));
            }

            // Completed rows that are not pending show the earned total. All other rows show the
            // single-item amount followed by its localized description.
            if (state == 2 && !item.isPendingActivation()) {
                bindFriendTotal(item, friendHolder.amountView);
            } else {
                final String amountDescription = LocalizationManager.getInstance()
                        .getLocalizedText(item.getAmountDescription());
                final CharSequence amountText = TextFormatUtils.formatAmountSpansGrouped(
                        item.getAmount(), false, false, " ", amountDescription);
                InputFieldBinder.setText(friendHolder.amountView, amountText);
            }
        } else {
            final AchievementExtendedHolder selfHolder = (AchievementExtendedHolder) holder;

            // Every branch sets the visibility of all four parts, total, button, info and arrow,
            // because a recycled view may arrive in any of the other layouts.
            if (item.isFinished() && item.isActivated()) {
                // show only total
                selfHolder.infoContainer.setVisibility(View.GONE);
                selfHolder.arrowRight.setVisibility(View.GONE);
                selfHolder.getMoneyButton.setVisibility(View.GONE);
                selfHolder.totalView.setVisibility(View.VISIBLE);
                bindFriendTotal(item, selfHolder.totalView);
            } else {
                if (!item.isActivated() && item.isFinished()) {
                    // show only button
                    selfHolder.infoContainer.setVisibility(View.GONE);
                    selfHolder.arrowRight.setVisibility(View.GONE);
                    selfHolder.totalView.setVisibility(View.GONE);
                    selfHolder.getMoneyButton.setVisibility(View.VISIBLE);
                    bindSelfRow(item, selfHolder);
                } else {
                    // show only progress info
                    selfHolder.totalView.setVisibility(View.GONE);
                    selfHolder.getMoneyButton.setVisibility(View.GONE);
                    selfHolder.infoContainer.setVisibility(View.VISIBLE);

                    // INVISIBLE rather than GONE keeps the arrow's space reserved, so the row's
                    // layout is the same with or without a link.
                    if (item.hasUri()) {
                        selfHolder.arrowRight.setVisibility(View.VISIBLE);
                    } else {
                        selfHolder.arrowRight.setVisibility(View.INVISIBLE);
                    }

                    selfHolder.progressCountView.setText(MelneLinApplication.getApplicationResources()
                            .getString(R.string.promo_code_achievement_from, item.getProgress(), item.getTarget()));
                    selfHolder.amountView.setText(TextUtils.concat(
                            MelneLinApplication.getApplicationResources().getString(R.string.promo_code_achievement_bonus),
                            TextFormatUtils.formatAmountSpansGrouped(item.getAmount(), false, false)));
                }
            }
        }
        return convertView;
    }

    /**
     * Fills the claim button with the label plus the total, and stores the activated ids on it
     * under tag_achievements_activated_ids, where onClick reads them back. It reads the title
     * already set by getView, so it must run after the title is bound.
     */
    private void bindSelfRow(PromoCodeAchievementInfo item, AchievementHolder holder) {
        final CharSequence text = TextUtils.concat(MelneLinApplication.getApplicationResources()
                .getText(R.string.achievement_get_money_label), TextFormatUtils.formatAmountSpansGrouped(item.getTotal(), false, false));
        InputFieldBinder.setText(holder.getMoneyButton, text);
        holder.getMoneyButton.setTag(R.id.tag_achievements_activated_ids, item.getActivatedIds());

        final int count = item.getProgress();
        // Appends a repeat count only when progress is above 1; e.g. progress 3 turns the title
        // into "Title (x3)".
        if (count > 1) {
            final SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(" (x").append(String.valueOf(count)).append(")");
            // The span starts at 1 so the leading space stays uncoloured. Inserting the title at 0
            // afterwards shifts the span along with the suffix.
            builder.setSpan(new ForegroundColorSpan(secondaryColor), 1, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.insert(0, holder.titleView.getText());
            InputFieldBinder.setText(holder.titleView, builder);
        }
    }

    /**
     * Shows the total label followed by the grouped total amount; used for completed rows of both
     * types.
     */
    private void bindFriendTotal(PromoCodeAchievementInfo item, TextView totalView) {
        InputFieldBinder.setText(totalView, TextUtils.concat(MelneLinApplication.getApplicationResources()
                .getText(R.string.achievement_self_total_label), TextFormatUtils.formatAmountSpansGrouped(item.getTotal(), false, false)));
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row_achievement_header, parent, false);
            convertView.setTag(new TitleLineHolder(convertView));
        }

        final PromoCodeAchievementInfo item = getAchievement(position);
        final TitleLineHolder holder = (TitleLineHolder) convertView.getTag();

        final int type = getItemViewType(position);

        if(type == 0) {
            UiUtils.setVisible(holder.topLine, false);
        } else {
            UiUtils.setVisible(holder.topLine, true);
        }

        final String groupName = LocalizationManager.getInstance().getLocalizedText(item.getGroupDescription());

        Spannable totalAmount = new SpannableString(
                TextFormatUtils.formatAmountSpansGrouped(item.getGroupAmount(), false, true));
        totalAmount.setSpan(new ForegroundColorSpan(primaryColor), 0,
                totalAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder builder = new SpannableStringBuilder(groupName)
                .append(" ").append(totalAmount);

        holder.titleView.setText(builder);

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Equals the view type, so a new header starts wherever the type changes between
        // neighbouring rows.
        return getItemViewType(position);
    }

    @Override
    public boolean isEnabled(int position) {
        final PromoCodeAchievementInfo item = getAchievement(position);

        return getItemViewType(position) == 1
                && (item.hasUri() || item.getType() == PromoCodeAchievementInfoType.VKONTAKTE
                || item.getType() == PromoCodeAchievementInfoType.FACEBOOK)
                && !item.isActivated() && !item.isFinished();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.achievement_get_money: {
                final String activatedIds = (String) v.getTag(R.id.tag_achievements_activated_ids);
                activateListener.onActivateClick(activatedIds);
                break;
            }
            case R.id.achievement_share:
                shareListener.onShareClickListener();
                break;
            case R.id.achievement_code:
                shareListener.onShareCopyListener();
                break;
        }
    }

}
