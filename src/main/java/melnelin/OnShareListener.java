/*
 * Callbacks for a share click and a share copy action.
 */
package melnelin;

public interface OnShareListener {
    public void onShareClickListener();
    public void onShareCopyListener();
}
