/*
 * Starts BuiltinGcmSenderService with a launch flag and, when one is available, the last known
 * location. It also reports whether a day has passed since the stored last entry time.
 */
package melnelin;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.torrelio.MelneLinApplication;
import com.torrelio.data.service.BuiltinGcmSenderService;

public class LocationServiceStarter {
    private Context context;

    /**
     * @param context контекст
     */
    public LocationServiceStarter(Context context) {
        this.context = context;
    }

    /**
     * Запуск сервиса BuiltinGcmSenderService с последней известной геолокацией
     */
    public void startLocationService() {
        final LocationFinder locationSender = MelneLinApplication.getLocationSender();
        final Location location = locationSender.findLastKnownLocation();
        final Intent serviceIntent = new Intent(context, BuiltinGcmSenderService.class);
        serviceIntent.putExtra("EXTRA_LAUNCHED", true);
        if (location != null) {
            serviceIntent.putExtra("EXTRA_LOCATION", location);
        } else {
            // With no last known location, the intent goes out without EXTRA_LOCATION, and
            // deliverLocation is called on the sender instead.
            locationSender.deliverLocation();
        }
        context.startService(serviceIntent);
    }

    /**
     * Проверяет, прошли ли сутки с сохраненного времени
     */
    public boolean isDailyUpdateDue() {
        // 86,400,000 ms is 24 hours; with a last entry at 1,000 ms, the update becomes due once
        // the clock passes 86,401,000 ms.
        return MelneLinApplication.getPreferencesManager().getLastEntryTime() + 86400000L < System.currentTimeMillis();
    }
}
