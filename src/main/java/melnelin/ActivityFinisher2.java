/*
 * Completion callback that finishes the activity of a MetroOperationHandler, passed to its
 * server-error dialog.
 */
package melnelin;

class ActivityFinisher2
    implements OnCompleteListener {
    final MetroOperationHandler handler;

    @Override
    public void onComplete() {
        handler.activity.finish();
    }

    ActivityFinisher2(MetroOperationHandler metrooperationhandler) {
        super();
        handler = metrooperationhandler;
    }
}
