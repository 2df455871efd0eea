/*
 * Posted to the main thread by CameraMoveListener to show a toast saying the map area is too large
 * for loading points.
 */
package melnelin;

import com.torrelio.R;

class TooLargeDistanceToast
    implements Runnable {
    final CameraMoveListener listener;

    @Override
    public void run() {
        ToastUtils.showStringToast(R.string.map_too_large_distance, 1);
    }

    TooLargeDistanceToast(CameraMoveListener cameramovelistener) {
        super();
        listener = cameramovelistener;
    }
}
