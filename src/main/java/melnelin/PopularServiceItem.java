/*
 * Popular-strip entry for one service, which also holds the service's group and the callback used
 * on tap. If the service has an icon URL, Glide loads it and a resolved fallback resource is shown
 * on error. Without a URL, a resolved resource is set directly; if none resolves, the group tile's
 * icon logic draws the icon. release nulls all three fields. After that, getTitle returns an empty
 * string, loadIcon returns false, performAction does nothing and getOrder returns 0.
 */
package melnelin;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.data.model.ServiceInfo;
import com.torrelio.data.model.ServiceType;

public class PopularServiceItem implements PopularItem {

    public ServiceInfo service;

    public ServiceTargetSelectCallback listener;

    public ServiceGroup group;

    public PopularServiceItem(ServiceInfo service, ServiceGroup group,
            ServiceTargetSelectCallback listener) {
        this.service = service;
        this.group = group;
        this.listener = listener;
    }

    @Override
    public CharSequence getTitle() {
        return service != null ? service.toString() : "";
    }

    @Override
    public boolean loadIcon(ImageView icon) {
        // Both are required because the fallback chain reads the group; returning false makes the
        // container hide the tile.
        if (service != null && group != null) {
            // Cancels any earlier Glide request on this reused ImageView before a new image is
            // set.
            Glide.clear(icon);
            String url = service.getIconUrl();
            int iconResId = ServiceReportHelper.resolveIconRes(service, ServiceType.REGULAR,
                    PresetIconType.HOME_PAGE);
            if (!TextUtils.isEmpty(url)) {
                // The error fallback is tried in order: the resource from the service and its
                // type, then the preset keyed by the group's top icon, then the group picture
                // icon.
                if (iconResId == 0) {
                    iconResId = PresetIconManager.getPresetIconOrDefault(
                            new ServicePresetIconSource(this),
                            PresetIconType.HOME_PAGE, 0);
                    if (iconResId == 0) {
                        iconResId = ServiceGroupImages
                                .safeValueOf(group.getPicture()).getIcon();
                    }
                }
                Glide.with(icon.getContext()).load(url).centerCrop()
                        .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(iconResId).into(icon);
            } else if (iconResId != 0) {
                InputFieldBinder.setImageResource(icon, iconResId);
            } else {
                // fall back to the icon of the service's group
                ServiceGroupItem groupItem = new ServiceGroupItem(group, null);
                groupItem.loadIcon(icon);
                groupItem.release();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void performAction() {
        if (listener != null && service != null) {
            listener.onTargetSelected(0, service.getTarget());
        }
    }

    @Override
    public void release() {
        service = null;
        group = null;
        listener = null;
    }

    @Override
    public int getOrder() {
        // A released item sorts as order 0.
        return service != null ? service.getTopOrder() : 0;
    }
}
