/*
 * Base for request handlers that keep the owning MelneLinActivity. The UI context, completion
 * listener or request listener and the handled request types are passed on to
 * ProgressRequestHandler, which may get a different UI context. Each constructor delegates to a
 * superclass or sibling constructor before the activity field is set.
 */
package melnelin;

import com.torrelio.data.request.RequestType;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.Arrays;
import java.util.List;

public abstract class BaseRequestHandler extends ProgressRequestHandler {
	/**
	 * Owning activity for subclasses, kept apart from the UI context that some constructors pass
	 * to the superclass.
	 */
	final MelneLinActivity activity;

	protected BaseRequestHandler(final MelneLinActivity activity, final List<RequestType> handledTypes) {
		// The cast selects the superclass constructor that takes an OnCompleteListener, so this
		// variant runs with no completion listener.
		super(activity, (OnCompleteListener) null, handledTypes);
		this.activity = activity;
	}

	protected BaseRequestHandler(final MelneLinActivity activity, final RequestType... types) {
		// Varargs types become a fixed-size list for the list-based constructor.
		this(activity, Arrays.asList(types));
	}

	protected BaseRequestHandler(
			final MelneLinActivity activity, final OnCompleteListener completeListener,
			final RequestType... handledTypes) {
		super(activity, completeListener, handledTypes);
		this.activity = activity;
	}

	protected BaseRequestHandler(
			final MelneLinActivity activity, final MelneLinActivity uiContext, final RequestType... handledTypes) {
		super(uiContext, handledTypes);
		this.activity = activity;
	}

	protected BaseRequestHandler(
			final MelneLinActivity activity, final MelneLinActivity uiContext, final OnCompleteListener completeListener,
			final RequestType... handledTypes) {
		super(uiContext, completeListener, handledTypes);
		this.activity = activity;
	}

	protected BaseRequestHandler(
			final MelneLinActivity activity, final MelneLinActivity uiContext, final RequestListener2 requestListener,
			final RequestType... handledTypes) {
		super(uiContext, requestListener, handledTypes);
		this.activity = activity;
	}
}
