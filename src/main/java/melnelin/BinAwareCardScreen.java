/*
 * A BinInfoLookup that starts from a given value and routes lookup results to a BinApplyListener.
 */
package melnelin;

import com.torrelio.data.model.BinInfo;

public class BinAwareCardScreen extends BinInfoLookup
{
	
	public BinAwareCardScreen (BinInfo initialValue, InputField field2, InputField field3, InputField field23)
	{
		super (initialValue);
		setCallback (new BinApplyListener (this, field2, field23));
	}
}
