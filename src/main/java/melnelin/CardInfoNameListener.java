/*
 * Callback for a confirmed rename, given the CardInfo and its new name.
 */
package melnelin;

import com.torrelio.data.model.CardInfo;

public interface CardInfoNameListener {
    void onChangeNameConfirm(CardInfo cardInfo, String newCardName);
}
