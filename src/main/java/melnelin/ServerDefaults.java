/*
 * Names the Production server as the default server setting.
 */
package melnelin;

import com.torrelio.GlobalSettings;

public class ServerDefaults {
	public static final GlobalSettings.Server DEFAULT_SERVER = GlobalSettings.Server.Production;
}
