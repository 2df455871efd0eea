/*
 * Callback for a confirmed rename, given the CardItem and its new name.
 */
package melnelin;

public interface CardNameChangeListener2 {
    void onChangeNameConfirm(CardItem cardItem, String newCardName);
}
