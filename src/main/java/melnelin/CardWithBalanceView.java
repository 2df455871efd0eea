/*
 * Adds a balance area and an optional edit icon to the base card view; tapping the icon toggles
 * name editing through EditIconClickListener, which calls the onCardNameChanged hook when an edit
 * is confirmed.
 */
package melnelin;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.torrelio.R;
import com.torrelio.data.model.CardInfo;
import com.torrelio.ui.widgets.CardBalanceLayout;

public abstract class CardWithBalanceView extends BaseCardView {
    ImageView editIcon;
    private CardBalanceLayout balanceLayout;

    public CardWithBalanceView(Context context) {
        // The superclass constructor has already inflated the layout here, so the lookups in
        // initViews can find their children.
        super(context);
        initViews();
    }

    public CardWithBalanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        this.balanceLayout = (CardBalanceLayout) findViewById(R.id.card_balance);
        this.editIcon = (ImageView) findViewById(R.id.card_name_edit);

        // Layouts without the edit icon get no click listener.
        if (this.editIcon != null) {
            this.editIcon.setOnClickListener(new EditIconClickListener(this));
        }
    }

    protected void setEditIconVisible(boolean visible) {
        UiUtils.setVisible(editIcon, visible);
    }

    /**
     * No-op by default; subclasses override it to receive the name when editing is confirmed.
     */
    protected void onCardNameChanged(String newCardName) {

    }

    protected View getCardBalance() {
        return balanceLayout;
    }

    /**
     * Throws if the layout has no balance view, since balanceLayout is then null.
     */
    protected void bindBalance(CardInfo cardInfo) {
        balanceLayout.updateBalance(cardInfo);
    }
}
