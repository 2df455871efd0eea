/*
 * A card pager that adds an actions strip under the cards and two overlay views (ad and insurance)
 * that slide up as the pager nears their pages. It also keeps a "focused card": focusOnCard
 * installs an adapter data-change observer, and the next user drag clears both the focus and the
 * observer. setAdapter must run before setCards, because hasNoCards reads the adapter. setAdViews
 * must run before the overlays can follow the scroll. Clicks from the adapter's pages come back to
 * onClick: the first tap on a card scrolls to it, and a tap on the current card calls the action
 * listener.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.NewCard;
import com.torrelio.data.model.CardInfo;

import java.util.List;

import melnelin.BonusesDataObserver;
import melnelin.CardActionListener;
import melnelin.CardContainerDataObserver;
import melnelin.CardSelectionRunnable;
import melnelin.CollectionUtils;
import melnelin.UiUtils;
import android.support.v4.view.PagerAdapter;

public class CardContainerWithActions extends CardContainer {

    /**
     * Sentinel meaning "no card focused". setCards only does its first-time positioning while
     * focusedCardId still holds this value.
     */
    private static final int DEFAULT_FOCUSED_CARD_ID = Integer.MIN_VALUE;

    /**
     * Read once in initialize. Both stay 0 in edit mode.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Set in setAdViews and used by updateTranslation for the overlays' vertical positions.
     */
    private int containerHeight;
    private int contentHeight;

    private long focusedCardId = DEFAULT_FOCUSED_CARD_ID;
    /**
     * Created eagerly but installed on the adapter only while a card is focused (see focusOnCard
     * and resetFocus).
     */
    private BonusesDataObserver dataChangeCallback = new CardContainerDataObserver(this);
    private CardActionListener cardActionListener;
    /**
     * Non-null exactly while focus is active. onScrollSettled tests it to decide whether there is
     * focus to clear.
     */
    private BonusesDataObserver notifyCallback;
    private View adView;
    private View insuranceView;

    /**
     * Previous ViewPager scroll state (0 idle, 1 dragging, 2 settling). onPageScrollStateChanged
     * compares it with the new state to detect transitions.
     */
    private int scrollState = 0;

    public CardContainerWithActions(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardContainerWithActions(Context context) {
        super(context);
    }

    @Override
    protected void initialize(Context context) {
        super.initialize(context);
        // In the layout editor's edit mode the screen size is not queried.
        if (!isInEditMode()) {
            screenWidth = UiUtils.getScreenWidth();
            screenHeight = UiUtils.getScreenHeight();
        }
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = (CardPagerAdapter) adapter;
        // The action listener is only picked up from a CardActionsPagerAdapter; for any other
        // CardPagerAdapter it stays null.
        if (adapter instanceof CardActionsPagerAdapter) {
            cardActionListener = ((CardActionsPagerAdapter) this.adapter).getCardActionListener();
        }
        // Page clicks are routed to this container's onClick.
        this.adapter.setClickListener(this);

        super.setAdapter(this.adapter);

        int pagerHeight = getResources().getDimensionPixelSize(R.dimen.card_pager_height);
        int actionsHeight = getResources().getDimensionPixelSize(R.dimen.card_actions_height);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The container is as tall as the card pager plus the actions strip. The view must already
        // have layout params, for example from inflation.
        layoutParams.height = pagerHeight + actionsHeight;
    }

    @Override
    public void setCards(List<CardInfo> cards) {
        // Blocked so every caller must use the overload and state whether the ad may be shown.
        throw new UnsupportedOperationException("not supported");
    }

    public void setCards(List<CardInfo> cards, boolean withAd) {

        // Snapshot taken before the update, so the empty-to-filled transition can be detected
        // after super.setCards.
        boolean nothingSet = hasNoCards();
        super.setCards(cards);
        // The insurance page exists when the first card is the PLACEHOLDER sentinel (an identity
        // comparison).
        boolean hasAdView = !CollectionUtils.isEmpty(cards) && cards.get(0) == CardInfo.PLACEHOLDER;

        // Runs once: cards appear for the first time and nothing is focused. Example: empty, then
        // [PLACEHOLDER, A, B] with withAd true and the ad never shown focuses the placeholder.
        // Afterwards the same list lands on index 1, skipping the placeholder page. A list without
        // the placeholder lands on index 0.
        if (focusedCardId == DEFAULT_FOCUSED_CARD_ID && nothingSet && !hasNoCards()) {
            if (hasAdView) {
                if (!MelneLinApplication.getPreferencesManager().isInsuranceAdShowed() && withAd) {
                    focusOnCard(CardInfo.PLACEHOLDER.getId());
                    postDelayed(new CardSelectionRunnable(this), 2500);
                    // Marked right after showing, so later first-time fills take the else branch
                    // and go to index 1.
                    MelneLinApplication.getPreferencesManager().markInsuranceAdShowed();
                } else {
                    setCurrentItem(1, true);
                }
            } else {
                setCurrentItem(0, true);
            }
        }
    }

    /**
     * Sizes both overlays to the space below the card container and parks them off-screen at
     * screenHeight. Example: screen 1920, action bar 168, status bar 72 gives contentHeight 1680;
     * with containerHeight 600 each overlay is 1080 tall. They are made visible because
     * updateTranslation only moves visible views.
     */
    public void setAdViews(View advertisement, View insurance) {
        adView = advertisement;
        insuranceView = insurance;
        // The context must be an Activity.
        int statusBarHeight = UiUtils.getStatusBarHeight((Activity) getContext());
        int actionBarSize = UiUtils.getActionBarSize(getContext());

        containerHeight = getResources().getDimensionPixelSize(R.dimen.card_container_height);
        contentHeight = screenHeight - actionBarSize - statusBarHeight;

        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.height = contentHeight - containerHeight;
        adView.setLayoutParams(layoutParams);
        adView.setTranslationY(screenHeight);
        adView.setVisibility(View.VISIBLE);
        // The insurance view receives the same LayoutParams object as the ad view.
        insurance.setLayoutParams(layoutParams);
        insurance.setTranslationY(screenHeight);
        insurance.setVisibility(View.VISIBLE);
    }

    public void resetNewCard() {
        NewCard newCard = adapter.getNewCard();
        if (newCard != null) {
            newCard.updateAll();
        }
    }

    public void notifyDataUpdate() {
        PagerAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // With no pages there are no action views to move.
        if (adapter.getCount() != 0) {
            CardActionsPagerAdapter cardActionsPagerAdapter = (CardActionsPagerAdapter) adapter;
            // Maps the pixel offset, which includes the page margin, onto the screen width.
            // Example: width 1080, margin 40, offset 560 gives 1080/1120*560 = 540.
            int adjustedOffset = (int) ((float) screenWidth / (screenWidth + getPageMargin()) * positionOffsetPixels);

            View currentView = cardActionsPagerAdapter.getCardActionViewAt(position);
            // The action view moves at one third of the scroll distance.
            currentView.setTranslationX(-adjustedOffset / 3.0F);
            // Fade out the action view of the currently displayed card
            currentView.setAlpha((float) getWidth() / (getWidth() + Math.abs(adjustedOffset * 4)));
            if (position + 1 < adapter.getCount()) {
                // Fade in the next action view
                View nextView = cardActionsPagerAdapter.getCardActionViewAt(position + 1);
                // Uses the distance left to travel, so the next view reaches alpha 1 and
                // translation 0 as adjustedOffset reaches screenWidth.
                nextView.setAlpha((float) getWidth() / (getWidth() + Math.abs((screenWidth - adjustedOffset) * 4)));
                nextView.setTranslationX((screenWidth - adjustedOffset) / 3.0F);
                // The forward icon follows positionOffset while the account page comes in, and 1 -
                // positionOffset while it leaves.
                if (cardActionsPagerAdapter.isMelnelinAccountPage(position + 1)) {
                    cardActionsPagerAdapter.getForwardIcon().setRotationFactor(positionOffset);
                } else if (cardActionsPagerAdapter.isMelnelinAccountPage(position)) {
                    cardActionsPagerAdapter.getForwardIcon().setRotationFactor(1 - positionOffset);
                }
            } else if (cardActionsPagerAdapter.isMelnelinAccountPage(position)) {
                cardActionsPagerAdapter.getForwardIcon().setRotationFactor(1 - positionOffset);
            }
            // The ad overlay belongs to the EMPTY card's page, and the insurance overlay to the
            // PLACEHOLDER page.
            updateTranslation(adView, position, positionOffset, CardInfo.EMPTY);
            updateTranslation(insuranceView, position, positionOffset, CardInfo.PLACEHOLDER);
        }
    }

    /**
     * If the next page is the target, it is treated as the current page with the offset flipped,
     * so the overlay rises as that page approaches. On the target, translationY = containerHeight
     * + (contentHeight - containerHeight) * offset. Example: 600 and 1680 at offset 0.25 give 870.
     * Approaching from the previous page at 0.25, the offset flips to 0.75, giving 1410. On any
     * other page the overlay is parked at contentHeight.
     */
    private void updateTranslation(View view, int position, float positionOffset, CardInfo cardEdit) {
        if (UiUtils.isVisible(view)) {
            if (position + 1 < adapter.getCount() && adapter.getCard(position + 1) == cardEdit) {
                position++;
                positionOffset = 1 - positionOffset;
            }
            if (adapter.getCard(position) == cardEdit) {
                view.setTranslationY(containerHeight + (contentHeight - containerHeight) * positionOffset);
            } else {
                view.setTranslationY(contentHeight);
            }
        }
    }

    @Override
    protected void onPageSelected(int position) {
        super.onPageSelected(position);
        // Leaving an overlay's page resets its scroll, so it reopens at the top.
        if (adapter.getCard(position) != CardInfo.EMPTY && UiUtils.isVisible(adView) && UiUtils.isScrolled(adView)) {
            adView.scrollTo(0, 0);
        }
        if (adapter.getCard(position) != CardInfo.PLACEHOLDER && UiUtils.isVisible(insuranceView) && UiUtils.isScrolled(insuranceView)) {
            insuranceView.scrollTo(0, 0);
        }
    }

    /**
     * With at most 2 items, entries with ids 1 and 0 (findCard returns -2 when absent) are not
     * counted as cards. Example: 2 items, both ids present, gives 0, so true. With 3 or more items
     * the result is always false.
     */
    private boolean hasNoCards() {
        int totalItems = adapter.getCount();
        int cardsCount = totalItems <=2
                ? totalItems - (adapter.findCard(1L) != -2 ? 1 : 0) - (adapter.findCard(0L) != -2 ? 1 : 0)
                : totalItems;
        return cardsCount == 0;
    }

    /**
     * Jumps to the EMPTY card's page (the ad overlay's page) when it exists.
     */
    public void setPagerToCardAd(){
        int pos = adapter.findCard(CardInfo.EMPTY.getId());
        if (pos != -2){
           setCurrentItem(pos, true);
        }
    }

    /**
     * Besides moving the pager, this installs the data-change observer. It stays active until a
     * user drag calls resetFocus.
     */
    public void focusOnCard(long cardId) {
        focusedCardId = cardId;
        // move the pager to the focused card
        setCurrentCardIfExists(focusedCardId, false);
        // observe adapter data changes while a card is focused
        notifyCallback = dataChangeCallback;
        adapter.setNotifyDataSetChangeCallback(notifyCallback);
    }

    /**
     * Static accessor exposing the private focus id.
     */
    public static long getFocusedCardId(CardContainerWithActions container) {
        return container.focusedCardId;
    }

    @Override
    protected void onPageScrollStateChanged(int state) {
        super.onPageScrollStateChanged(state);
        // Only idle-to-dragging clears focus; dragging-to-settling passes false, which
        // onScrollSettled ignores. A programmatic smooth scroll going straight from 0 to 2 matches
        // neither branch, so focus survives it.
        if (scrollState == 0 && state == 1) {
            // user started scroll
            onScrollSettled(true);
        } else if (scrollState == 1 && state == 2) {
            // drag released, pager is settling
            onScrollSettled(false);
        }
        // Stored after the checks so the next call compares against this state.
        scrollState = state;
    }

    private void onScrollSettled(boolean instant) {
        if (notifyCallback != null && instant) {
            // a user drag clears the focused card
            resetFocus();
        }
    }

    /**
     * Restores the sentinel and detaches the observer from the adapter, so setCards may
     * auto-position again.
     */
    private void resetFocus() {
        focusedCardId = DEFAULT_FOCUSED_CARD_ID;
        adapter.setNotifyDataSetChangeCallback(null);
        notifyCallback = null;
    }

    public static void resetFocusOf(CardContainerWithActions container) {
        container.resetFocus();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_card_button:
                // The add button passes the adapter's new-card input to the listener.
                cardActionListener.onAdd(getNewCard());
                break;

            case R.id.card_pager_view:
            case R.id.new_card_root:
            case R.id.insurance_content_container:
            case R.id.melnelin_ad_card_image:
            case R.id.melnelin_wallet_root:
                // Maps the tapped view to a card id. A pager card carries its own id in a tag; the
                // other roots map to CardInfo sentinels, and the ad image maps to EMPTY.
                long cardId;
                if (v.getId() == R.id.card_pager_view) {
                    cardId = (Long) v.getTag(R.id.card_adapter_card_id);
                } else if (v.getId() == R.id.new_card_root) {
                    cardId = CardInfo.ATTACH_CARD.getId();
                } else if (v.getId() == R.id.melnelin_wallet_root) {
                    cardId = CardInfo.PSEUDO_MELNELIN.getId();
                } else if (v.getId() == R.id.insurance_content_container) {
                    cardId = CardInfo.PLACEHOLDER.getId();
                } else {
                    cardId = CardInfo.EMPTY.getId();
                }
                // A tap on a card that is not current scrolls to it. A tap on the current card
                // runs its action: PLACEHOLDER orders insurance, EMPTY orders a card, anything
                // else shows info.
                if (!isCurrentCard(cardId)) {
                    setCurrentCardIfExists(cardId, true);
                } else {
                    int position = adapter.findCard(cardId);
                    CardInfo cardInfo = adapter.getCard(position);
                    if (cardInfo != null) {
                        if (cardInfo == CardInfo.PLACEHOLDER) {
                            cardActionListener.onOrderInsurance();
                        } else if (cardInfo == CardInfo.EMPTY) {
                            cardActionListener.onOrderCard();
                        } else {
                            cardActionListener.onInfo(cardInfo);
                        }
                    }
                }
                break;
            case R.id.order_insurance_button:
                cardActionListener.onOrderInsurance();
                break;
            case R.id.order_card_button:
                cardActionListener.onOrderCard();
                break;
            default:
                break;
        }
    }
}
