/*
 * Runnable that starts operations parsing on the activity each time it runs, holding no state
 * besides the activity.
 */
package melnelin;

import com.torrelio.ui.home.v_2_1.HomePageActivityNew;

public class OperationsParsingTask implements Runnable {
    final HomePageActivityNew activity;

    public OperationsParsingTask(HomePageActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startOperationsParsing();
    }
}
