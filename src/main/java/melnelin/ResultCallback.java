/*
 * Callback through which a single CardItem result is handed back.
 */
package melnelin;

public interface ResultCallback {

    void onResult(CardItem cardItem);
}
