/*
 * Callback that receives a card's appearance once a field has applied it.
 */
package melnelin;

public interface BinApplyCallback
{
	void onBinApply (CardAppearance card);
}
