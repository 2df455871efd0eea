package com.torrelio.data.network;

import com.google.gson.annotations.SerializedName;
import com.torrelio.PreferencesManager;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.dicts.LanguageManager;

import org.jetbrains.annotations.NotNull;

import melnelin.ConstructorMarker;
import melnelin.DeviceInfo;
import melnelin.KotlinMetadata;
import kotlin.jvm.internal.Intrinsics;

@KotlinMetadata(data = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0010\u000e\n\u0002\b\f\b\u0016\u0018\u00002\u00020\u0001B7\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0005\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0006\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0007\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\bR\u0016\u0010\u0007\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\nR\u0016\u0010\u0006\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000b\u0010\nR\u0016\u0010\u0005\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\nR\u0016\u0010\u0002\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\r\u0010\nR\u0016\u0010\u0004\u001a\u00020\u00038\u0006X\u0087\u0004\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\n\u00a8\u0006\u000f", strings = {"Lcom/torrelio/data/network/BaseRetrofitOperation;", "", "ver", "", "version", "platform", "lang", "app", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", "getApp", "()Ljava/lang/String;", "getLang", "getPlatform", "getVer", "getVersion", "common_release"})
public class BaseRetrofitOperation {
    @SerializedName("ver")
    @NotNull
    private final String ver;
    @SerializedName("version")
    @NotNull
    private final String version;
    @SerializedName("platform")
    @NotNull
    private final String platform;
    @SerializedName("lang")
    @NotNull
    private final String lang;
    @SerializedName("app")
    @NotNull
    private final String app;

    @NotNull
    public final String getVer() {
        return this.ver;
    }

    @NotNull
    public final String getVersion() {
        return this.version;
    }

    @NotNull
    public final String getPlatform() {
        return this.platform;
    }

    @NotNull
    public final String getLang() {
        return this.lang;
    }

    @NotNull
    public final String getApp() {
        return this.app;
    }

    public BaseRetrofitOperation(@NotNull String ver, @NotNull String version, @NotNull String platform, @NotNull String lang, @NotNull String app) {
        super();
        Intrinsics.checkParameterIsNotNull(ver, "ver");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(platform, "platform");
        Intrinsics.checkParameterIsNotNull(lang, "lang");
        Intrinsics.checkParameterIsNotNull(app, "app");
        this.ver = ver;
        this.version = version;
        this.platform = platform;
        this.lang = lang;
        this.app = app;
    }

    // Each bit set in mask replaces the matching argument with its default value.
    public BaseRetrofitOperation(String ver, String version, String platform, String lang, String app, int mask, ConstructorMarker marker) {
        this(resolveVer(ver, mask), resolveVersion(version, mask), resolvePlatform(platform, mask), resolveLang(lang, mask), resolveApp(app, mask));
    }

    private static String resolveVer(String ver, int mask) {
        return (mask & 1) != 0 ? "2.0" : ver;
    }

    private static String resolveVersion(String version, int mask) {
        if ((mask & 2) != 0) {
            version = DeviceInfo.getVersionName();

            Intrinsics.checkExpressionValueIsNotNull(version, "DeviceRemarkProvider.get\u2026rApplicationVersionName()");

        }

        return version;
    }

    private static String resolvePlatform(String platform, int mask) {
        return (mask & 4) != 0 ? "ANDROID" : platform;
    }

    private static String resolveLang(String lang, int mask) {
        if ((mask & 8) != 0) {
            PreferencesManager preferencesManager = MelneLinApplication.getPreferencesManager();

            Intrinsics.checkExpressionValueIsNotNull(preferencesManager, "MelneLinApplication.getPreferencesManager()");

            LanguageManager.PrefsLanguage language = preferencesManager.getPrefsLanguage();

            Intrinsics.checkExpressionValueIsNotNull(language, "MelneLinApplication.getPref\u2026sManager().customLanguage");

            lang = language.getAppLanguage().name();
        }

        return lang;
    }

    // The calling application is named by its package.
    private static String resolveApp(String app, int mask) {
        return (mask & 16) != 0 ? MelneLinApplication.getContext().getPackageName() : app;
    }

    public BaseRetrofitOperation() {
        this(null, null, null, null, null, 31, null);
    }
}
