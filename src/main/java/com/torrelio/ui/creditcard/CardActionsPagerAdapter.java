/*
 * Card pager adapter that adds action controls to card pages and tracks them by card id.
 * createView wraps the base views per type: the new card gets an add button, the wallet page an
 * actions layout, and promo types stay as the base class builds them. Other cards are stacked over
 * a CardActionsView. onPageCreated and destroyItem keep cardActionViews in step with the pages the
 * pager holds, and bindCardView fills in the wallet balance, card actions and insurance button
 * text. setupClickListener wires the added controls after the base class wires its own.
 */
package com.torrelio.ui.creditcard;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.input.NewCard;
import com.torrelio.data.input.NewCardHome;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.widgets.ForwardImageView;
import com.torrelio.ui.widgets.MelnelinActionsView;

import melnelin.CardActionListener;
import melnelin.CardActionsView;
import melnelin.CardNumberField2;
import melnelin.CardViewStyler;
import melnelin.InsurancePromoCardView;
import melnelin.LocalizationManager;
import melnelin.PagerItemEnabler;
import melnelin.SparseObjectArray;

public class CardActionsPagerAdapter extends CardPagerAdapter {

    private CardActionListener cardActionListener;

    private SparseObjectArray<View> cardActionViews = new SparseObjectArray<View>();

    private ForwardImageView forwardIcon;

    public CardActionsPagerAdapter(Activity activity, CardActionListener cardActionListener) {
        super(activity);
        this.cardActionListener = cardActionListener;
    }

    public View getCardActionViewAt(int position) {
        // Maps a pager position to its card's id and looks up the action view stored for that id
        // in onPageCreated.
        long id = ((CardInfo) getCards().get(position)).getId();
        return cardActionViews.get(id);
    }

    public CardActionListener getCardActionListener() {
        return cardActionListener;
    }

    public ForwardImageView getForwardIcon() {
        return forwardIcon;
    }

    @Override
    protected void onPageCreated(View page) {
        super.onPageCreated(page);

        // Each created page must carry both the view-type tag and a card-id tag; the action
        // container found for its type is stored under the card id.
        int viewType = (Integer)page.getTag(R.id.card_adapter_view_type);
        long cardId = (Long)page.getTag(R.id.card_adapter_card_id);

        View actions = findActionContainer(page, viewType);
        cardActionViews.put(cardId, actions);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        super.destroyItem(container, position, view);

        View page = (View)view;
        long cardId = (Long)page.getTag(R.id.card_adapter_card_id);
        // Removing the entry when the page is destroyed limits the map to pages still in the
        // pager.
        cardActionViews.remove(cardId);
    }

    // View types: 0 - new card, 1 - wallet, 2 - card, 3 - ghost card, 4 - promo card, 5 - insurance promo card.
    private View findActionContainer(View page, int viewType) {
        View actionContainer;

        // Types 2 and 3 both use the CardActionsView that createView adds under
        // card_pager_actions; any type outside 0 to 5 throws.
        if (viewType == 0) {
            actionContainer = page.findViewById(R.id.add_card_button_container);
        } else if (viewType == 1) {
            actionContainer = page.findViewById(R.id.melnelin_actions);
        } else if (viewType == 2 || viewType == 3) {
            actionContainer = page.findViewById(R.id.card_pager_actions);
        } else if (viewType == 4) {
            actionContainer = page.findViewById(R.id.order_card_button_container);
        } else if (viewType == 5) {
            actionContainer = page.findViewById(R.id.order_insurance_button_container);
        } else {
            throw new RuntimeException("Unknown view type");
        }
        return actionContainer;
    }

    @Override
    protected void bindCardView(View view, CardInfo card, int viewType) {
        if (viewType == 1) {
            // нужно отложить обновление вида до загрузки реальных данных
            TextView balanceText = (TextView) view.findViewById(R.id.melnelin_balance_text);
            View balanceProgress = view.findViewById(R.id.melnelin_balance_progress);

            // Until a balance is available the text is hidden and the progress indicator shown;
            // once getBalance returns non-null, the formatted balance text replaces the indicator.
            if(MelneLinApplication.getUserInfoManager().getBalance() != null) {
                balanceText.setVisibility(View.VISIBLE);
                CharSequence balanceString = MelneLinApplication.getUserInfoManager().getBalanceText();
                balanceText.setText(balanceString);
                balanceProgress.setVisibility(View.GONE);
            } else {
                balanceText.setVisibility(View.GONE);
                balanceProgress.setVisibility(View.VISIBLE);
            }
        } else {
            super.bindCardView(view, card, viewType);
            // Card and ghost pages bind their actions view from cardActionViews by card id, so the
            // page must already have been registered through onPageCreated.
            if (viewType == 2 || viewType == 3) {
                ((CardActionsView) cardActionViews.get(card.getId())).bindCard(card);
            } else if(viewType == 5) {
                int variant = MelneLinApplication.getPreferencesManager().getInsuranceButtonVariant();
                String buttonText = null;
                // Variant 0 asks for the InsuranceButtonName text with R.string.order; any other
                // variant asks for InsuranceButtonName2 with R.string.insurance_ad_show.
                if(variant == 0) {
                    buttonText = LocalizationManager.getInstance().getTextForResource("InsuranceButtonName", R.string.order);
                } else {
                    buttonText = LocalizationManager.getInstance().getTextForResource("InsuranceButtonName2", R.string.insurance_ad_show);
                }
                InsurancePromoCardView insuranceView = (InsurancePromoCardView) view;
                insuranceView.setButtonText(buttonText);
            }
        }
    }

    @Override
    protected CardViewStyler getCardStyle() {
        return CardViewStyler.LARGE;
    }

    @Override
    protected View createView(int viewType) {
        View view;
        if (viewType == 0) {
            view = View.inflate(getActivity(), R.layout.new_card_view_with_action, null);
            // The add button is wired here, then the base new-card view with its input fields is
            // inserted at index 0, ahead of the inflated content.
            view.findViewById(R.id.add_card_button).setOnClickListener(getClickListener());
            ((android.view.ViewGroup)view).addView(super.createView(viewType), 0);
        } else  if (viewType == 1) {
            view = View.inflate(getActivity(), R.layout.melnelin_wallet_view_and_actions, null);
            // Only the icon of the most recently created wallet view is kept for getForwardIcon.
            forwardIcon = (ForwardImageView) view.findViewById(R.id.icon_forward);

        } else if (viewType == 4 ||
                viewType == 5) {
            // Promo and insurance pages are used as the base class builds them, without wrapping.
            view = super.createView(viewType);
        } else {
            View cardView = super.createView(viewType);

            // Remaining types, ghost cards included, become a vertical container with the card
            // view above its actions. The actions id matches what findActionContainer looks up for
            // types 2 and 3.
            LinearLayout container = new LinearLayout(getActivity());
            container.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            container.setOrientation(LinearLayout.VERTICAL);
            container.setGravity(Gravity.CENTER);

            CardActionsView actions = new CardActionsView(getActivity());
            actions.setLayoutParams(CardActionsView.createLayoutParams(getActivity()));
            actions.setCardActionListener(cardActionListener);

            actions.setId(R.id.card_pager_actions);

            container.addView(cardView);
            container.addView(actions);
            view = container;
        }
        return view;
    }

    @Override
    protected NewCard createNewCard() {
        // Type 0 pages bind their input fields to a NewCardHome instead of a plain NewCard.
        return new NewCardHome();
    }

    @Override
    protected void setupClickListener(int viewType, View view) {
        super.setupClickListener(viewType, view);
        if (viewType == 0) {
            View addCardButton = view.findViewById(R.id.add_card_button);
            // obtainView calls this right after createView, so getNewCard holds the card just
            // created for this page. Validity changes on its number field drive the add button
            // through PagerItemEnabler.
            CardNumberField2 cardNumberField = (CardNumberField2) getNewCard().getCardNumberField().getController();
            cardNumberField.addValidityListener(new PagerItemEnabler(this, addCardButton));
        } else if(viewType == 1) {
            // The whole wallet page takes the click listener, and its actions view reports to the
            // same CardActionListener as the card pages.
            view.setOnClickListener(getClickListener());
            MelnelinActionsView melnelinActionsView = (MelnelinActionsView) view.findViewById(R.id.melnelin_actions);
            melnelinActionsView.setCardActionListener(cardActionListener);
        } else if (viewType == 4){
            view.findViewById(R.id.order_card_button).setOnClickListener(getClickListener());
        } else if (viewType == 5) {
            view.findViewById(R.id.order_insurance_button).setOnClickListener(getClickListener());
        }
    }
}
