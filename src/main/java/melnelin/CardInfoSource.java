/*
 * Adds the card's PAN and custom name to the CardAppearance getters.
 */
package melnelin;

public interface CardInfoSource extends CardAppearance {
	String getPan();
	String getCustomName();
}
