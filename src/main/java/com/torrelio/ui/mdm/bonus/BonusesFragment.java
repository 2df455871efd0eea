/*
 * Shows the bonus balance of the user's card, a sorted list of bonus-plus offers and a sorted list
 * of merchant rows, taking the lists from the bonuses data held by the parent
 * BonusesAndDiscountsActivity. onCreateView builds the header once and reads an optional merchant
 * id from the arguments. onActivityCreated registers the fragment as an observer and refreshes at
 * once, and each onNotifyDataSetChange swaps in the latest data and rebinds both lists. Rows are
 * reused across refreshes: each container only grows by inflating new rows and hides the surplus
 * ones, and a bound merchant row whose id matches the pending id has its click fired once.
 */
package com.torrelio.ui.mdm.bonus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.data.dto.MdmBonusPlus;
import com.torrelio.data.model.CardInfo;
import com.torrelio.data.model.MdmBonusMerchantInfo;
import com.torrelio.ui.common.MelneLinFragment;
import com.torrelio.util.MdmUtils;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

import melnelin.BonusMerchantClickListener;
import melnelin.BonusMerchantViewHolder;
import melnelin.BonusesData;
import melnelin.BonusesDataObserver;
import melnelin.BonusesViewHolderFactory;
import melnelin.CollectionUtils;
import melnelin.IconTextViewHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import melnelin.LocalizationManager;
import melnelin.TextFormatUtils;
import melnelin.UiUtils;

public class BonusesFragment extends MelneLinFragment implements BonusesDataObserver {
    private ViewGroup mMerchantsContainer;
    /**
     * Id of a merchant whose row should be clicked automatically once it is bound; zero when
     * nothing is pending, which is both the field default and the value it is reset to after
     * firing.
     */
    private long mWaitMerchantId;

    /**
     * One listener instance is shared by every merchant row inflated in prepareMerchantViews.
     */
    private View.OnClickListener mMerchantClickListener = new BonusMerchantClickListener(this);
    private View mBonusPlusContainer;
    private ViewGroup mBonusPlusItemContainer;

    /**
     * Latest data taken from the parent activity; it stays null until the first
     * onNotifyDataSetChange, so getMerchantsInfo and getBonusPlus must not run before that.
     */
    private BonusesData mBonusBundle;
    private TextView mHowToSpendLabelTop;
    private View mHeaderBottomContainer;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header texts are set only here from the current card and are not refreshed by
        // onNotifyDataSetChange; the plural form uses the truncated intValue, so an amount of 2.75
        // picks the form for 2 while the formatted amount keeps the fraction.
        View view = inflater.inflate(R.layout.fragment_mdm_bonuses, container, false);
        mMerchantsContainer = (ViewGroup) view.findViewById(R.id.mdm_bonus_merchants_container);
        mBonusPlusContainer = view.findViewById(R.id.mdm_bonus_plus_container);
        mBonusPlusItemContainer = (ViewGroup) view.findViewById(R.id.mdm_bonus_plus_item_container);
        mHeaderBottomContainer = view.findViewById(R.id.header_bottom_container);
        ((TextView) view.findViewById(R.id.mdm_bonus_amount)).setText(getResources().getQuantityString(R.plurals.bonusesCount,
                getBonusAmount().intValue(), TextFormatUtils.formatAmount(getBonusAmount())));
        ((TextView) view.findViewById(R.id.mdm_bonus_plus_description)).setText(LocalizationManager.getInstance().getHtmlText(
                "MdmBonusPlus.Description"));
        ((TextView) view.findViewById(R.id.mdm_bonus_get_value)).setText(LocalizationManager.getInstance().getHtmlText(
                isCreditCard() ? "NewBonusText_Credit" : "NewBonusText_Debit"));
        mHowToSpendLabelTop = (TextView) view.findViewById(R.id.mdm_bonus_spend_label_top);
        view.findViewById(R.id.mdm_bonus_plus_info).setOnClickListener(new BonusesViewHolderFactory(this));
        Bundle arguments = getArguments();
        // Removing the key after reading it means the automatic open happens only once, even if
        // the view is created again with the same arguments bundle.
        if (arguments != null && arguments.containsKey("MERCHANT_ID")) {
            mWaitMerchantId = arguments.getLong("MERCHANT_ID");
            arguments.remove("MERCHANT_ID");
        }
        return view;
    }

    /**
     * Falls back to zero when there is no card or the card has no extension, so the header then
     * shows a zero count.
     */
    private BigDecimal getBonusAmount() {
        CardInfo currentCard = MelneLinApplication.getUserInfoManager().getMdmCard();
        return currentCard != null && currentCard.getExtension() != null ? currentCard.getExtension().getBonusAmount() : BigDecimal.ZERO;
    }

    /**
     * The credit wording is chosen only when a card exists and MdmUtils.hasPositiveAmount accepts
     * its extension; with no card the debit text is shown.
     */
    private boolean isCreditCard() {
        CardInfo currentCard = MelneLinApplication.getUserInfoManager().getMdmCard();
        return currentCard != null && MdmUtils.hasPositiveAmount(currentCard.getExtension());
    }

    /**
     * Returns the bundle's own list when present, so the sort in updateMerchants reorders the data
     * held in mBonusBundle in place.
     */
    public final List<MdmBonusMerchantInfo> getMerchantsInfo() {
        return mBonusBundle.merchants == null ? Collections.<MdmBonusMerchantInfo>emptyList() : mBonusBundle.merchants;
    }

    private List<MdmBonusPlus> getBonusPlus() {
        return mBonusBundle.plusList == null ? Collections.<MdmBonusPlus>emptyList() : mBonusBundle.plusList;
    }


    /**
     * With no offers, the plus container and the lower header are hidden and the top spend label
     * is shown; with offers it is the reverse, and the rows are then sorted, sized and bound in
     * that order.
     */
    private void updateBonusPlus() {
        List<MdmBonusPlus> list = getBonusPlus();
        boolean isEmpty = CollectionUtils.isEmpty(list);
        UiUtils.setVisible(mBonusPlusContainer, !isEmpty);
        UiUtils.setVisible(mHeaderBottomContainer, !isEmpty);
        UiUtils.setVisible(mHowToSpendLabelTop, isEmpty);
        if (!isEmpty) {
            // Sorting first makes row i show the i-th offer in MdmBonusPlus.ORDERING when
            // bindBonusPlus walks the list by index.
            Collections.sort(list, MdmBonusPlus.ORDERING);
            prepareBonusPlusViews();
            bindBonusPlus();
        }
    }

    /**
     * Children are never removed. For example, with 5 existing rows and 3 offers nothing is
     * inflated, rows 0 to 2 are shown and rows 3 and 4 are hidden; with 2 rows and 4 offers two
     * rows are inflated and all four are shown.
     */
    private void prepareBonusPlusViews() {
        int count = getBonusPlus().size();
        int currentMax = mBonusPlusItemContainer.getChildCount();

        for (int i = currentMax; i < count; ++i) {
            View merchantRow = LayoutInflater.from(getActivity()).inflate(R.layout.view_mdm_bonus_plus,
                    mBonusPlusItemContainer, false);
            merchantRow.setTag(new IconTextViewHolder(merchantRow, null));
            mBonusPlusItemContainer.addView(merchantRow);
        }
        for (int i = 0; i < count; ++i) {
            View view = mBonusPlusItemContainer.getChildAt(i);
            view.setVisibility(View.VISIBLE);
        }

        for (int i = count; i < currentMax; ++i) {
            View view = mBonusPlusItemContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on prepareBonusPlusViews having run, so child i exists for every offer and carries an
     * IconTextViewHolder tag.
     */
    private void bindBonusPlus() {
        List<MdmBonusPlus> merchantsInfo = getBonusPlus();
        int count = merchantsInfo.size();

        for (int i = 0; i < count; ++i) {
            View view = mBonusPlusItemContainer.getChildAt(i);

            IconTextViewHolder viewHolder = (IconTextViewHolder) view.getTag();
            MdmBonusPlus bonusPlus = merchantsInfo.get(i);
            IconTextViewHolder.getText(viewHolder).setText(bonusPlus.getName());

            int defaultIconResource = PresetIconManager.getPresetIconOrDefault(bonusPlus,
                    PresetIconManager.PresetIconType.MDM_BONUS_PLUS,
                    R.drawable.mdm_bonus_plus_default);

            // With a URL, the preset icon serves as the placeholder while Glide loads. Without
            // one, Glide.clear cancels any earlier load into this reused ImageView so that load
            // cannot later replace the default icon.
            if (!TextUtils.isEmpty(bonusPlus.getIconUrl())) {
                Glide.with(this).load(bonusPlus.getIconUrl()).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(defaultIconResource).into(IconTextViewHolder.getIcon(viewHolder));
            } else {
                Glide.clear(IconTextViewHolder.getIcon(viewHolder));
                IconTextViewHolder.getIcon(viewHolder).setImageResource(defaultIconResource);
            }
        }
    }

    /**
     * Uses the same sort, grow-or-hide and bind sequence as the bonus-plus list, but the merchants
     * container itself is never hidden.
     */
    private void updateMerchants() {
        Collections.sort(getMerchantsInfo(), MdmBonusMerchantInfo.ORDERING);
        prepareMerchantViews();
        bindMerchants();
    }

    private void prepareMerchantViews() {
        int count = getMerchantsInfo().size();
        int currentMax = mMerchantsContainer.getChildCount();

        for (int i = currentMax; i < count; ++i) {
            View merchantRow = LayoutInflater.from(getActivity()).inflate(R.layout.list_row_mdm_bonus,
                    mMerchantsContainer, false);
            merchantRow.setTag(new BonusMerchantViewHolder(merchantRow, null));
            merchantRow.setOnClickListener(mMerchantClickListener);
            mMerchantsContainer.addView(merchantRow);
        }
        for (int i = 0; i < count; ++i) {
            View view = mMerchantsContainer.getChildAt(i);
            view.setVisibility(View.VISIBLE);
        }

        for (int i = count; i < currentMax; ++i) {
            View view = mMerchantsContainer.getChildAt(i);
            view.setVisibility(View.GONE);
        }
    }

    private void bindMerchants() {
        List<MdmBonusMerchantInfo> merchantsInfo = getMerchantsInfo();
        int count = merchantsInfo.size();

        for (int i = 0; i < count; ++i) {
            View view = mMerchantsContainer.getChildAt(i);

            BonusMerchantViewHolder viewHolder = (BonusMerchantViewHolder) view.getTag();
            MdmBonusMerchantInfo merchantInfo = merchantsInfo.get(i);
            // The stored position is the row's index in the sorted merchant list.
            BonusMerchantViewHolder.setPosition(viewHolder, i);
            BonusMerchantViewHolder.getTitle(viewHolder).setText(merchantInfo.getName());
            BonusMerchantViewHolder.getDescription(viewHolder).setText(merchantInfo.getDescription());

            // A distance of exactly zero leaves the text blank; any other value is divided by 1000
            // for the kilometer string, so 2500 is shown as 2.5.
            if (Double.compare(merchantInfo.getDistance(), 0f) == 0) {
                BonusMerchantViewHolder.getDistance(viewHolder).setText("");
            } else {
                BonusMerchantViewHolder.getDistance(viewHolder).setText(getString(R.string.mdm_merchant_distance_kilometers,
                        merchantInfo.getDistance() / 1000));
            }

            int defaultIconResource = PresetIconManager.getPresetIconOrDefault(
                    merchantInfo,
                    PresetIconManager.PresetIconType.MDM_MERCHANT,
                    R.drawable.mdm_merch_default);

            if (!TextUtils.isEmpty(merchantInfo.getIconUrl())) {
                Glide.with(this).load(merchantInfo.getIconUrl()).fitCenter().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .placeholder(defaultIconResource).into(BonusMerchantViewHolder.getIcon(viewHolder));
            } else {
                Glide.clear(BonusMerchantViewHolder.getIcon(viewHolder));
                BonusMerchantViewHolder.getIcon(viewHolder).setImageResource(defaultIconResource);
            }

            // Open the merchant requested through the arguments once its row is bound
            if (merchantInfo.getId() == mWaitMerchantId) {
                // The pending id is cleared before the click so later binds of the same row do not
                // click it again.
                mWaitMerchantId = 0;
                view.performClick();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment is registered before the first manual refresh and removed in onDestroyView,
        // so refreshes only reach it while its views exist.
        getParentActivity().addObserver(this);
        onNotifyDataSetChange();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getParentActivity().removeObserver(this);
    }

    @Override
    public void onNotifyDataSetChange() {
        // Must run after onCreateView, because both update methods write into containers created
        // there.
        mBonusBundle = getParentActivity().getBonusesBundle();
        updateMerchants();
        updateBonusPlus();
    }

    public BonusesAndDiscountsActivity getParentActivity() {
        return (BonusesAndDiscountsActivity) getActivity();
    }
}
