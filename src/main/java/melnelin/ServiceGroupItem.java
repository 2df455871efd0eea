/*
 * Popular-strip entry for a service group, with a listener called on tap. The preset icon is
 * looked up by the group's top icon. If there is a top-icon URL, Glide loads it with the preset or
 * the group picture icon as the error image. Otherwise a preset is set directly if found; failing
 * that, the picture URL is loaded with the picture icon as fallback, or the picture icon is set
 * alone. release nulls both fields, after which loadIcon returns false.
 */
package melnelin;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torrelio.bundleddata.images.PresetIconManager;
import com.torrelio.bundleddata.images.PresetIconManager.PresetIconType;
import com.torrelio.bundleddata.images.ServiceGroupImages;
import com.torrelio.ui.service.Operation;

public class ServiceGroupItem implements PopularItem {

    public ServiceGroup service;

    public GroupSelectListener callback;

    public ServiceGroupItem(ServiceGroup service, GroupSelectListener callback) {
        this.service = service;
        this.callback = callback;
    }

    @Override
    public CharSequence getTitle() {
        return service != null ? LocalizationManager.getInstance()
                .getLocalizedText(service.getDescription()) : "";
    }

    @Override
    public boolean loadIcon(ImageView icon) {
        // Every branch reads the group; returning false makes the container hide the tile.
        if (service != null) {
            // Cancels any earlier Glide request on this reused ImageView.
            Glide.clear(icon);
            int iconResId = PresetIconManager.getPresetIconOrDefault(
                    new GroupPresetIconSource(this), PresetIconType.HOME_PAGE,
                    0);

            String topIconUrl = service.getTopIconUrl();
            if (!TextUtils.isEmpty(topIconUrl)) {
                // Example: when no preset resolves (0), the group picture icon becomes the error
                // image.
                iconResId = iconResId == 0 ? ServiceGroupImages.safeValueOf(
                        service.getPicture()).getIcon() : iconResId;
                Glide.with(icon.getContext()).load(topIconUrl)
                        .centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(iconResId)
                        .into(icon);
            } else if (iconResId != 0) {
                InputFieldBinder.setImageResource(icon, iconResId);
            } else {
                String url = service.getPictureUrl();
                iconResId = ServiceGroupImages
                        .safeValueOf(service.getPicture()).getIcon();
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(icon.getContext()).load(url).centerCrop()
                            .crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).error(iconResId)
                            .into(icon);
                } else {
                    InputFieldBinder.setImageResource(icon, iconResId);
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void performAction() {
        if (callback != null && service != null) {
            // Selection is reported as a Payment operation, with 0 and null as the other
            // arguments.
            callback.onGroupSelected(0, service.getTarget(),
                    Operation.Payment, null);
        }
    }

    @Override
    public void release() {
        service = null;
        callback = null;
    }

    @Override
    public int getOrder() {
        // A released item sorts as order 0.
        return service != null ? service.getTopOrder() : 0;
    }

}
