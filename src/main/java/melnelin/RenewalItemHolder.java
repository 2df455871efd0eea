/*
 * Holds the views and service data of one renewal list row, plus its expanded flag. The flag is
 * private and is read or set only through the static helpers. setExpanded returns the value it
 * stored so callers can use it inline. The listener constructor argument is not kept.
 */
package melnelin;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceTarget;

public final class RenewalItemHolder {
    public ServiceInfo serviceInfo;
    public ServiceTarget target;
    public ImageView iconView;
    public View rowView;
    public View detailsView;
    public ImageView arrowView;
    public Animation.AnimationListener animationListener;
    private boolean expanded;

    private RenewalItemHolder() {
    }

    public RenewalItemHolder(RenewalUpdateListener listener) {
        this();
    }

    public static boolean isExpanded(RenewalItemHolder holder) {
        return holder.expanded;
    }

    public static boolean setExpanded(RenewalItemHolder holder, boolean value) {
        holder.expanded = value;
        return value;
    }
}
