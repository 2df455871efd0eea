/*
 * Collects device and app facts for reporting: build properties, app version, a vendor guess,
 * memory and storage figures, and a device identifier. The vendor guess scans fixed system app
 * folders for APK names that contain a known keyword and caches the first hit; if there is none,
 * it caches the build manufacturer instead. getVendor records a hit in vendorFound, which
 * isSystemApp reads later, so isSystemApp's answer depends on whether getVendor ran first. In dev
 * builds, DebugSettings can override the displayed version name and vendor.
 */
package melnelin;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.torrelio.MelneLinApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
    private static final String TAG = DeviceInfo.class.getSimpleName();

    /**
     * Empty means no vendor has been computed yet; getVendor fills it and returns the cached value
     * afterwards.
     */
    private static final AtomicReference<String> cachedVendor = new AtomicReference<String>("");
    /**
     * Set only when a keyword is found in a system app folder; once set, isSystemApp returns true.
     */
    private static final AtomicBoolean vendorFound = new AtomicBoolean(false);
    /**
     * Scanned in this order; the first folder that yields a keyword match wins.
     */
    private static final String[] SYSTEM_APP_DIRS = {
            "/system/app",
            "/cust/app",
            "/cust/delapp"
    };
    /**
     * Checked in this order against each APK name using a case-sensitive substring test.
     */
    private static final String[] VENDOR_KEYWORDS = {
            "fly",
            "samsung",
            "huawei"
    };

    /**
     * Returns the device facts as a JSON string, with clientver holding the version code as text;
     * on JSONException it falls back to the same keys with empty values.
     */
    public static String getDeviceRemark() {
        String result;
        JSONObject json = new JSONObject();

        try {
            json.put("vendor", Build.MANUFACTURER);
            json.put("model", Build.MODEL);
            json.put("osver", Build.VERSION.RELEASE);
            json.put("osbuild", Build.FINGERPRINT);
            json.put("clientver", Integer.toString(getVersionCode()));
            result = json.toString();
        } catch (JSONException e) {
            if (MelneLinLog.isVerboseEnabled(TAG)) {
                MelneLinLog.logVerbose(TAG, "In SendMessageToSupportOperation.buildRemark(...): failed to build device remark: ", e);
            }
            result = "{" +
                    "\"vendor\":\"\"," +
                    "\"model\":\"\"," +
                    "\"osver\":\"\"," +
                    "\"osbuild\":\"\"," +
                    "\"clientver\":\"\"" +
                    "}";
        }

        return result;
    }

    /**
     * Reads the installed package's versionCode through the application context; returns -1 if the
     * package is not found.
     */
    public static int getVersionCode() {
        int result;
        try {
            result = MelneLinApplication.getContext().getPackageManager().getPackageInfo(MelneLinApplication.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            if (MelneLinLog.isVerboseEnabled(TAG)) {
                MelneLinLog.logVerbose(TAG, "getApplicationVersionCode: failed to get application version code");
            }
            result = -1;
        }

        return result;
    }

    /**
     * Drops the last two digits and keeps the next five, e.g. 123456789 / 100 = 1234567, then %
     * 100000 = 34567; a -1 version code gives 0.
     */
    public static int getShortVersionCode() {
        return getVersionCode() / 100 % 100000;
    }

    /**
     * In dev builds, a non-empty DebugSettings version name takes precedence; otherwise the
     * package versionName is returned.
     */
    public static String getDisplayVersionName() {
        String result;
        if (MelneLinApplication.isDevBuild()) {
            result = DebugSettings.getInstance().getVersionName();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        result = getVersionName();

        return result;
    }

    /**
     * Returns an empty string when the package lookup fails.
     */
    public static String getVersionName() {
        String result;
        try {
            result = MelneLinApplication.getContext().getPackageManager().getPackageInfo(MelneLinApplication.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            if (MelneLinLog.isVerboseEnabled(TAG)) {
                MelneLinLog.logVerbose(TAG, "getApplicationVersionName: failed to get application version name");
            }
            result = "";
        }

        return result;
    }

    /**
     * Dev builds may override the vendor from DebugSettings; an empty or null override falls
     * through to getVendor.
     */
    public static String getDisplayVendor() {
        String result;
        if (MelneLinApplication.isDevBuild()) {
            result = DebugSettings.getInstance().getVendor();
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }

        result = getVendor();
        return result;
    }

    public static String getVendor() {
        String result;
        result = cachedVendor.get();

        // Scans only while the cache is empty; if Build.MANUFACTURER is itself empty, the cache
        // stays empty and the scan repeats on the next call.
        if (TextUtils.isEmpty(result)) {
            //noinspection ForLoopReplaceableByForEach
            for (int i = 0; i < SYSTEM_APP_DIRS.length; i++) {
                File systemAppDir = new File(SYSTEM_APP_DIRS[i]);
                result = findVendorInDir(systemAppDir);
                if(result!=null){
                    vendorFound.set(true);
                    cachedVendor.set(result);
                    return  result;
                }
            }
            // No keyword was found in any folder, so this falls back to the build manufacturer and
            // leaves vendorFound false.
            cachedVendor.set(Build.MANUFACTURER);
            result = Build.MANUFACTURER;
        }

        return result;
    }

    /**
     * Returns the keyword itself, not the file name, for the first APK accepted by
     * ApkFilenameFilter whose name contains one; returns null if no name matches. File order comes
     * from listFiles, which guarantees no order.
     */
    private static String findVendorInDir(File systemAppDir) {
        String result = null;
        File[] apks = systemAppDir.listFiles(new ApkFilenameFilter());
        if (!CollectionUtils.isEmpty(apks)) {
            //noinspection ForLoopReplaceableByForEach
            for (int j = 0; j < apks.length; j++) {
                String name = apks[j].getName();
                //noinspection ForLoopReplaceableByForEach
                for (int k = 0; k < VENDOR_KEYWORDS.length; k++) {
                    if (name.contains(VENDOR_KEYWORDS[k])) {
                        result = VENDOR_KEYWORDS[k];
                        return result;
                    }
                }
            }
        }
        return result;
    }

    public static String getCpuAbi() {
        return Build.CPU_ABI;
    }

    /**
     * Returns total/available RAM in megabytes as text, e.g. 2147483648 and 536870912 bytes give
     * "2048/512".
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static String getMemoryUsage() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager)
                MelneLinApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        long availableMegs = mi.availMem / 1048576L;
        // Before Jelly Bean, totalMem cannot be used, so the total comes from /proc/meminfo in
        // kilobytes divided by 1024; a failed read gives 0.
        String result = String.valueOf(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ? mi.totalMem / 1048576L : readMemTotal() / 1024);
        result = result.concat("/").concat(String.valueOf(availableMegs));
        return result;
    }

    /**
     * Takes the second whitespace-separated token of the first /proc/meminfo line as kilobytes,
     * e.g. "MemTotal: 2048000 kB" gives 2048000; a missing file or any exception gives 0.
     */
    private static long readMemTotal() {
        File f = new File("/proc/meminfo");

        long result = 0;
        if (f.exists()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(f));

                String line = reader.readLine();
                String[] memInfo = line.split("\\s+");
                result = Long.valueOf(memInfo[1]);
                reader.close();
            } catch (Exception e) {
                // do nothing
            }
        }

        return result;
    }

    /**
     * Returns total/free megabytes of the data partition, where free means blocks available to the
     * app, e.g. 4096-byte blocks times 2621440 blocks give 10240.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static String getStorageUsage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long totalSizeMb;
        long freeSizeMb;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            long blockSize = stat.getBlockSizeLong();
            long totalBlocks = stat.getBlockCountLong();
            totalSizeMb = blockSize * totalBlocks / 1048576L;
            freeSizeMb = blockSize * stat.getAvailableBlocksLong() / 1048576L;
        } else {
            // The int getters are widened into long locals first, so the products below are
            // computed in long.
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            totalSizeMb = blockSize * totalBlocks / 1048576L;
            freeSizeMb = blockSize * stat.getAvailableBlocks() / 1048576L;
        }

        String result = String.valueOf(totalSizeMb);
        result = result.concat("/").concat(String.valueOf(freeSizeMb));
        return result;
    }

    public static String getRadioVersion() {
        return Build.getRadioVersion();
    }

    /**
     * Returns true without checking flags once getVendor has found a keyword; otherwise returns
     * whether the package carries FLAG_SYSTEM, or false if the package is not found.
     */
    public static boolean isSystemApp() {
        if(!vendorFound.get()) {
            PackageManager pm = MelneLinApplication.getContext().getPackageManager();
            try {
                ApplicationInfo ai = pm.getApplicationInfo(MelneLinApplication.getContext().getPackageName(), 0);
                return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Prefers the telephony device id when it is non-empty and otherwise returns Build.SERIAL;
     * getDeviceId is called twice.
     */
    public static String getDeviceSerial() {
        TelephonyManager phoneManager = (TelephonyManager) MelneLinApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return !TextUtils.isEmpty(phoneManager.getDeviceId()) ? phoneManager.getDeviceId() : Build.SERIAL;
    }

    /**
     * True only when manufacturer and model are both non-empty, the manufacturer equals the
     * checked name ignoring case, and the lowercased model contains the checked model code.
     */
    public static boolean isLenovoK900() {
        return !TextUtils.isEmpty(Build.MANUFACTURER) && !TextUtils.isEmpty(Build.MODEL) &&
                Build.MANUFACTURER.equalsIgnoreCase("lenovo") && Build.MODEL.toLowerCase().contains("k900");
    }
}
