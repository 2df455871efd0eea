/*
 * Completion callback that finishes the activity of a GeoCashPointHandler after its error dialog.
 */
package melnelin;

class GeoActivityFinisher
implements OnCompleteListener {
final GeoCashPointHandler handler;
@Override
public void onComplete() {
handler.activity.finish();
}
GeoActivityFinisher(GeoCashPointHandler geocashpointhandler) {
super();
handler = geocashpointhandler;
}
}
