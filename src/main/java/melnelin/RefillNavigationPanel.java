/*
 * A bottom overlay that offers to route from the user's location to a refill point in the Google
 * or Yandex map app. The constructor looks up its views and wires click listeners. It also checks
 * whether each app is installed and, if so, fills that app's row with the app's icon and label.
 * showOverlay records the start and destination, shows the root view and starts a slide-in
 * animation. The per-app click listeners call openInGoogleMaps or openInYandexMaps and then
 * hideOverlay. An AtomicBoolean makes show and hide act only when the panel state really changes.
 */
package melnelin;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.torrelio.R;
import com.torrelio.data.model.PointRefill;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class RefillNavigationPanel {

    private static final String TAG = RefillNavigationPanel.class
            .getSimpleName();

    private final View rootView;

    private ImageView googleImage;
    private ImageView yandexImage;

    private int overlayShadowHeight;

    private TextView googleTitle;
    private TextView yandexTitle;
    private TextView overlayTitle;

    /**
     * True between a successful showOverlay and the next hideOverlay; compareAndSet on it makes
     * repeated show or hide calls no-ops.
     */
    private final AtomicBoolean open = new AtomicBoolean(false);

    private MelneLinActivity activity;

    private Location location;
    private LatLng destination;
    /**
     * Set once in the constructor; an app installed or removed later is not picked up by this
     * panel.
     */
    private boolean yandexAvailable = false;
    private boolean googleAvailable = false;
    private View overlayGap;

    public RefillNavigationPanel(MelneLinActivity activity, View rootView) {
        this.rootView = rootView;
        this.activity = activity;
        bindViews();
        bindClickListeners();

        // Bindings must run first, because these checks write the icon and label into the row
        // views found there.
        googleAvailable = isAppInstalled("com.google.android.apps.maps", googleImage, googleTitle);
        yandexAvailable = isAppInstalled("ru.yandex.yandexmaps", yandexImage, yandexTitle);
    }

    private void bindViews() {
        googleImage = (ImageView) rootView.findViewById(R.id.google_image);
        googleTitle = (TextView) rootView.findViewById(R.id.google_title_text);
        yandexImage = (ImageView) rootView.findViewById(R.id.ya_image);
        yandexTitle = (TextView) rootView.findViewById(R.id.ya_title);
        final Resources resources = activity.getResources();
        overlayShadowHeight = resources.getDimensionPixelOffset(R.dimen.image_selector_overlay_shadow_height);
        overlayGap = rootView.findViewById(R.id.image_overlay_gap);
        overlayTitle = (TextView) rootView.findViewById(R.id.image_selector_title);
    }

    /**
     * Returns true and fills the row with the app's icon and label when the package is found;
     * otherwise logs and returns false, leaving the row views untouched.
     */
    private boolean isAppInstalled(String packageName, ImageView imageView, TextView textView) {
        boolean installed;
        try {
            final PackageManager manager = activity.getPackageManager();
            // Throws NameNotFoundException for a package that is not installed, which is the
            // not-installed path below.
            final ApplicationInfo info = manager.getApplicationInfo(packageName, 0);
            final Drawable icon = manager.getApplicationIcon(info);
            final String title = (String) manager.getApplicationLabel(info);
            imageView.setImageDrawable(icon);
            textView.setText(title);
            installed = true;
        } catch (PackageManager.NameNotFoundException exception) {
            MelneLinLog.logInfo(TAG, "Application is not installed", exception);
            installed = false;
        }
        return installed;
    }

    public void setOverlayTitle(int stringId) {
        InputFieldBinder.setTextResource(overlayTitle, stringId);
    }

    /**
     * Returns true only when this call closes an open panel; closing an already closed panel
     * returns false and touches no views.
     */
    public boolean hideOverlay() {
        if (open.compareAndSet(true, false)) {
            // Puts the gap back to full height so the next showOverlay starts from the same
            // layout.
            UiUtils.setHeight(overlayGap, ViewGroup.LayoutParams.MATCH_PARENT);
            UiUtils.setVisible(rootView, false);
            return true;
        } else
            return false;
    }

    /**
     * With a null location nothing happens, not even for an open panel. A non-null location is
     * stored even when the panel is already open, so a repeated call refreshes the start point but
     * keeps the old destination.
     */
    public void showOverlay(PointRefill pointRefill, Location location) {
        if (location == null) {
            return;
        }
        this.location = location;
        // Only the closed-to-open transition sets the destination, shows the views and starts the
        // animation.
        if (open.compareAndSet(false, true)) {
            this.destination = pointRefill.getLocation();
            UiUtils.setVisible(rootView, true);
            UiUtils.setHeight(overlayGap, ViewGroup.LayoutParams.MATCH_PARENT);
            setOverlayTitle(R.string.refill_cash_open_map);

            overlayGap.setOnClickListener(new GapClickListener(this));
            rootView.invalidate();
            animateOverlay();
        }
    }

    private void animateOverlay() {
        // The animated values run from the bottom of the window's root view down to the shadow
        // height, and the ViewTintEvaluator built on overlayGap receives them.
        final int parentHeight = rootView.getRootView().getBottom();
        final ValueAnimator positionAnimation = ValueAnimator.ofObject(new ViewTintEvaluator(overlayGap), parentHeight, overlayShadowHeight);
        // A tension of 0.5 gives a slight pull-back at the start and a slight overshoot past the
        // end value before settling, over 500 ms.
        positionAnimation.setInterpolator(new AnticipateOvershootInterpolator(0.5f));
        positionAnimation.setDuration(500);
        positionAnimation.start();
    }

    private void bindClickListeners() {
        rootView.findViewById(R.id.close_button).setOnClickListener(new CloseClickListener(this));
        rootView.findViewById(R.id.google_list_row_img).setOnClickListener(new GoogleClickListener(this));
        rootView.findViewById(R.id.ya_list_row).setOnClickListener(new YandexClickListener(this));
    }

    /**
     * Without the app installed it goes to the store page instead; location and destination come
     * from the last showOverlay.
     */
    final void openInGoogleMaps() {
        if (googleAvailable) {
            // The %s format writes each coordinate with Double.toString, so the decimal point is
            // always '.', whatever the device locale.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    String.format("http://maps.google.com/maps?saddr=%s,%s&daddr=%s,%s",
                            location.getLatitude(), location.getLongitude(),
                            destination.latitude, destination.longitude)));
            // Setting the class name aims the intent at the maps app's activity instead of letting
            // the system choose a handler for the link.
            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
            UiUtils.startActivitySafely(activity, intent, R.string.error_google_cant_be_called);
        } else {
            UiUtils.openMarket(activity, "com.google.android.apps.maps");
        }
    }

    final void openInYandexMaps() {
        if (yandexAvailable) {
            // Does nothing if showOverlay has not yet supplied both points.
            if (destination != null && location != null) {
                Intent intent = new Intent("ru.yandex.yandexmaps.action.BUILD_ROUTE_ON_MAP");
                intent.setPackage("ru.yandex.yandexmaps");
                // Checks whether the installed app has an activity for the route action; none
                // found means the intent falls back to the app's market page.
                List<ResolveInfo> info = activity.getPackageManager().queryIntentActivities(intent, 0);
                if (info == null || info.size() == 0) {
                    intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("market://details?id=ru.yandex.yandexmaps"));
                } else {
                    // Start and end coordinates go in as double extras under the keys the route
                    // action reads.
                    intent.putExtra("lat_from", location.getLatitude());
                    intent.putExtra("lon_from", location.getLongitude());
                    intent.putExtra("lat_to", destination.latitude);
                    intent.putExtra("lon_to", destination.longitude);
                }
                UiUtils.startActivitySafely(activity, intent, R.string.error_yandex_cant_be_called);
            }
        } else {
            UiUtils.openMarket(activity, "ru.yandex.yandexmaps");
        }
    }
}
