/*
 * Result handler that ignores every result; it backs ResultHandler.NO_OP.
 */
package melnelin;

import android.content.Intent;

final class NoOpResultHandler extends ResultHandler {


    @Override
    public void handleResult(int resultCode, Intent data) {
    }

}
