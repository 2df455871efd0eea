/*
 * Callbacks for card actions: four receive the card acted on, two take no argument, and onAdd
 * takes an input bundle.
 */
package melnelin;

import com.torrelio.data.input.InputBundle;
import com.torrelio.data.model.CardInfo;

public interface CardActionListener {
    void onCashin(CardInfo card);
    void onCashout(CardInfo card);
    void onInfo(CardInfo card);
    void onMap(CardInfo card);
    void onOrderCard();
    void onOrderInsurance();
    void onAdd(InputBundle input);
}
