/*
 * Holds a list of cards. The list in the shared EMPTY instance starts out null.
 */
package melnelin;

import com.torrelio.data.model.CardInfo;

import java.util.List;

public class CardsHolder {
    public static final CardsHolder EMPTY = new CardsHolder();
    public List<CardInfo> cards;
}
