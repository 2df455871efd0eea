/*
 * Callback that receives a code when an activation is clicked.
 */
package melnelin;

public interface OnActivateClickListener {
    public void onActivateClick(String code);
}
