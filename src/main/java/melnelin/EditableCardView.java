/*
 * Card view with its edit icon shown that forwards a confirmed name, together with the bound
 * CardInfo, to a CardInfoNameListener.
 */
package melnelin;

import android.content.Context;

public class EditableCardView extends CardInfoView {

    private CardInfoNameListener listener;

    public EditableCardView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setEditIconVisible(true);
    }

    @Override
    protected void onCardNameChanged(String newCardName) {
        if (listener != null) {
            // getCardInfo is null until bind is called; with no listener set, the name is dropped.
            listener.onChangeNameConfirm(getCardInfo(), newCardName);
        }
    }

    public void setOnChangeNameConfirmListener(CardInfoNameListener listener) {
        this.listener = listener;
    }
}
