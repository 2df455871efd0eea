/*
 * Copies support-library RemoteInput objects into platform RemoteInput objects at the same
 * indexes, keeping result key, label, choices, free-form flag and extras. A null array returns
 * null and an empty array returns an empty array. A null element throws NullPointerException.
 */
package melnelin;

import android.app.RemoteInput;

public class RemoteInputs {
	public static RemoteInput[] toRemoteInputs(final android.support.v4.app.RemoteInput[] inputs) {
		//noinspection TooBroadScope
		final RemoteInput[] remoteInputs;
		if (inputs == null) {
			remoteInputs = null;
		} else {
			remoteInputs = new RemoteInput[inputs.length];
			for (int i = 0; i < inputs.length; i++) {
				android.support.v4.app.RemoteInput input = inputs[i];
				remoteInputs[i] =
						new RemoteInput.Builder(input.getResultKey())
								.setLabel(input.getLabel())
								.setChoices(input.getChoices())
								.setAllowFreeFormInput(input.getAllowFreeFormInput())
								.addExtras(input.getExtras())
								.build();
			}
		}
		return remoteInputs;
	}
}
