/*
 * Getters for how a card is shown: colors, text color, label, bank name and logo flag.
 */
package melnelin;

public interface CardAppearance {

	int getTextColor();

	String getLabel();

	String getBankName();

	int[] getColors();

	boolean hasLogo();
}
