/*
 * Completion listener for error dialogs: it tells the link callback about the failure, then
 * finishes the activity.
 */
package melnelin;

class CardFailureCallback implements OnCompleteListener {
	final CardWebViewClient controller;

	CardFailureCallback(final CardWebViewClient controller) {
		this.controller = controller;
	}

	@Override
	public void onComplete() {
		controller.callback.onFailure();
		controller.activity.finish();
	}
}
