/*
 * Callback that ProfileImageCache invokes after new profile images have been stored.
 */
package melnelin;

public interface ProfileChangeListener {
	void onProfileChanged();
}
