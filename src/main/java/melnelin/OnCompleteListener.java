/*
 * Single-method completion callback, wrapped in a RequestCallbackBase by ProgressRequestHandler.
 */
package melnelin;

public interface OnCompleteListener {

    void onComplete();

}
