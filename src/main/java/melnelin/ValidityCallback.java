/*
 * Receives the card form's combined validity each time it is reported.
 */
package melnelin;

public interface ValidityCallback
{
	void onValidityChanged (boolean valid);
}
