/*
 * Opens the app's social pages, preferring the native Facebook, VK or Instagram app through its
 * URI scheme and falling back to a web page. openFacebook also picks between two Facebook app URI
 * forms by the installed app's version code, while openWebsite goes straight to the browser.
 */
package melnelin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

public abstract class SocialLinks {

    public static void openFacebook(Activity hostActivity) {
        PackageManager manager = hostActivity.getPackageManager();
        String uri = "https://www.facebook.com/ExampleApp";
        try {
            PackageInfo info = manager.getPackageInfo("com.facebook.katana", 0);
            // Installed apps at or above this version code get the facewebmodal form, older ones
            // the page form; without the app the web address stays, and openApp then falls back to
            // the same address.
            uri = (info.versionCode >= 3002850) ?
                    "fb://facewebmodal/f?href=https://www.facebook.com/ExampleApp" :
                    "fb://page/ExampleApp";
        } catch (PackageManager.NameNotFoundException e) {
            //do nothing
        }
        String fallback = "https://www.facebook.com/ExampleApp";
        openApp(hostActivity, "com.facebook.katana", uri, fallback);
    }

    public static void openVk(Activity hostActivity) {
        openApp(hostActivity, "com.vkontakte.android", "vk://vk.com/exampleapp", "http://vk.com/exampleapp");
    }

    public static void openInstagram(Activity hostActivity) {
        openApp(hostActivity, "com.instagram.android", "instagram://user?username=exampleapp",
                "https://www.instagram.com/exampleapp/");
    }

    public static void openWebsite(Activity hostActivity) {
        hostActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example")));
    }

    private static void openApp(Activity anchor, String packageId, String uri, String fallbackUri) {
        try {
            // The app URI is tried only when packageId is empty or the package is installed and
            // enabled; NameNotFoundException or a failing startActivity falls through to the web
            // intent below.
            if (TextUtils.isEmpty(packageId) || anchor.getPackageManager().getPackageInfo(packageId, 0).
                    applicationInfo.enabled) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                anchor.startActivity(intent);
                return;
            }
        } catch (Exception e) {
            //do nothing
        }
        // Reached also when the app is installed but disabled.
        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUri));
        anchor.startActivity(webIntent);
    }
}
