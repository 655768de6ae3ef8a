/*
 * On creation, sets the inherited authority and adds one row to the inherited cursor: id 1 and an
 * android.resource URI for the pack icon. It also stores the provider's context in APPSTATICS.CTX.
 */
package addons.metalrain.ca.olddemolevels;

import Hammer.App.MyLibs.APPSTATICS;
import Hammer.App.MyLibs.AddonContentProvider;

public class ComboPack1 extends AddonContentProvider {

	static public final String AUTHORITY = "addons.metalrain.ca.olddemolevels";
	
	
	public boolean onCreate ()
	{
		super.onCreate();
		super.AUTHORITY = "addons.metalrain.ca.olddemolevels";
		
		
		Object [] Row = {new Integer(1),"android.resource://addons.metalrain.ca.olddemolevels/" + R.drawable.pack_icon};
		myCursor.addRow(Row);
		
		APPSTATICS.CTX = this.getContext();
		
		return true;
	}
}
