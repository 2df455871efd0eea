/*
 * Runnable that smoothly scrolls the form's scroll view to the top; it is also passed as an
 * ignored constructor marker.
 */
package melnelin;

import com.torrelio.ui.mdm.MdmFormActivity;

public class MdmFormScrollToTop implements Runnable {

    final MdmFormActivity activity;

    public MdmFormScrollToTop(MdmFormActivity activity) {

        this.activity = activity;
    }


    @Override
    public void run() {
        MdmFormActivity.getFormScroll(activity).smoothScrollTo(0, 0);
    }
}
