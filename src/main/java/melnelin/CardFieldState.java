/*
 * Enabled-state model for the card number field that also stores a flag.
 */
package melnelin;

public class CardFieldState extends EnabledModel
{
	private boolean flag;


	public void setFlag (boolean b)
	{
		flag = b;
	}
}
