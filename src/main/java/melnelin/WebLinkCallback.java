/*
 * Events of a card-linking web flow: success with its URL, failure, and page load start and
 * finish.
 */
package melnelin;

public interface WebLinkCallback {
	void onSuccess(final String responseUrl);

	void onFailure();

	void onLoadStarted();

	void onLoadFinished();
}
