/*
 * Horizontal, centered row of cash-in, cash-out, info and map buttons, inflated from a layout,
 * that forwards each button click with the last bound card to a CardActionListener. The buttons
 * get their click listeners only in bindCard. setCardActionListener must be called before any
 * click arrives, because onClick calls the listener without a null check.
 */
package melnelin;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torrelio.R;
import com.torrelio.data.model.CardInfo;
import com.torrelio.util.MdmUtils;

public class CardActionsView extends LinearLayout implements View.OnClickListener {
    private CardActionListener actionListener;
    private View cashinButton;
    private View mapButton;
    private View cashoutButton;
    private View infoButton;
    private CardInfo card;

    public CardActionsView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Params span the parent's width, and the height comes from the card_actions_height dimension
     * resource.
     */
    public static ViewGroup.MarginLayoutParams createLayoutParams(Context context) {
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.card_actions_height));
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Inflating with this view as parent attaches the layout's buttons as children, so the
        // findViewById calls below can locate them.
        inflate(getContext(), R.layout.card_actions, this);
        cashinButton = findViewById(R.id.action_cashin);
        cashoutButton = findViewById(R.id.action_cashout);
        infoButton = findViewById(R.id.action_info);
        mapButton = findViewById(R.id.action_map);
    }

    public void setCardActionListener(CardActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void bindCard(CardInfo card) {
        this.card = card;
        cashinButton.setOnClickListener(this);
        cashoutButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        // Cards that are not MDM-branded lose only the map button. Branded cards whose live state
        // is BLOCKED lose cash-in, cash-out and map, which leaves only info.
        if (!MdmUtils.isMdmBranded(card))
            mapButton.setVisibility(GONE);
        else if (MdmUtils.getLiveState(card) == MdmUtils.LiveState.BLOCKED) {
            cashinButton.setVisibility(GONE);
            cashoutButton.setVisibility(GONE);
            mapButton.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view's id picks the callback, and a view with any other id does nothing.
        switch(v.getId()) {
            case R.id.action_cashin: actionListener.onCashin(card); break;
            case R.id.action_cashout: actionListener.onCashout(card); break;
            case R.id.action_info: actionListener.onInfo(card); break;
            case R.id.action_map: actionListener.onMap(card); break;
        }
    }
}
