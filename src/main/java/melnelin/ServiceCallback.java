package melnelin;

import com.torrelio.MelnelinService;

/**
 * Called once a MelnelinService instance is available.
 */
public interface ServiceCallback {
	void onServiceAvailable(final MelnelinService service);
}
