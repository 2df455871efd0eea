/*
 * Static table that gives CreateSocialAccount's RequestType ordinal the case number 1; every other
 * request type stays 0.
 */
package melnelin;

import com.torrelio.data.request.RequestType;

public class RequestTypeSwitchMap4 {
	static final int[] $SwitchMap$com$torrelio$data$request$RequestType;

	static {
		$SwitchMap$com$torrelio$data$request$RequestType = new int[RequestType.values().length];

		try {
			$SwitchMap$com$torrelio$data$request$RequestType[RequestType.CreateSocialAccount.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
		}
	}
}
