/*
 * Declares a single method that shows a ChooseListItems list in a popup with the given item id
 * preselected.
 */
package melnelin;

public interface PopupListPresenter {
    public void showPopupChooseList(ChooseListItems items, long itemToSelectId);
}
