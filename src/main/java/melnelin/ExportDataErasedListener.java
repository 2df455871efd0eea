/*
 * Callback contract with one method that receives the int id of a selected item.
 */
package melnelin;

public interface ExportDataErasedListener {
    void onExportDataErased(int selectedItemId);
}
