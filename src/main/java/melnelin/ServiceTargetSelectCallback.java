/*
 * Receives the tapped row position and the chosen service's target.
 */
package melnelin;

import com.torrelio.data.model.ServiceTarget;

public interface ServiceTargetSelectCallback {
    void onTargetSelected(final int position, final ServiceTarget target);
}
