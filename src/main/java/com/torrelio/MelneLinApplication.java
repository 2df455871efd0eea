/*
 * Acts as the process-wide hub: onCreate builds one instance of each manager, sets up analytics
 * only outside dev builds, registers broadcast receivers and two internal update listeners, wires
 * the login controller's listeners, and then starts MelnelinService. Other code reaches the
 * managers through static getters that read the single instance, so every getter needs onCreate to
 * have run. Data refreshes flow from update(), which asks a manager to reload, to notifyUpdate(),
 * which copies the listeners queued for an UpdateKind and posts an UpdateNotifier to the
 * application's handler. Push messages are routed through a GcmPushMap keyed by action type, and
 * the helpers near the end restart, migrate or exit the app.
 */
package com.torrelio;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.torrelio.data.dicts.LanguageManager;
import com.torrelio.data.requestmanager.RequestManager;
import com.torrelio.data.service.RequestService;
import com.torrelio.gcm.GcmActionType;
import com.torrelio.gcm.GcmPushMap;
import com.torrelio.ui.home.v_2_1.HomePageActivityNew;
import com.torrelio.util.UpdateKind;
import com.torrelio.util.UpdateListener;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import melnelin.AnalyticsInitializer;
import melnelin.AppWidgetPreferences;
import melnelin.AvatarBitmapTransform;
import melnelin.BackgroundExecutor;
import melnelin.BalanceUpdateListener;
import melnelin.BitmapTransform;
import melnelin.CardsUpdateHandler;
import melnelin.CollectionUtils;
import melnelin.ConnectivityReceiver;
import melnelin.ContactsUploader;
import melnelin.CrashReporter;
import melnelin.DatabaseHelper;
import melnelin.DebugSettings;
import melnelin.DeviceInfo;
import melnelin.ErrorReporter;
import melnelin.FavoritesUpdateListener;
import melnelin.FontCache;
import melnelin.GcmCodeMapper;
import melnelin.GcmPushHandler;
import melnelin.GcmPushSubscriber;
import melnelin.GcmRegistrationManager;
import melnelin.LandingInfoHolder;
import melnelin.LanguageChangeReceiver;
import melnelin.LocalCatalogsManager;
import melnelin.LocalizationInitTask;
import melnelin.LocationFinder;
import melnelin.LogOutputStream;
import melnelin.PushReceiver;
import melnelin.RequestListener;
import melnelin.ScriptFunctionCache;
import melnelin.SmsBalanceManager;
import melnelin.SmsReceiver;
import melnelin.UiUtils;
import melnelin.UpdateManager;
import melnelin.UpdateNotifier;
import melnelin.UpdateSubscriber;
import melnelin.UserInfoManager;

public class MelneLinApplication extends Application {

	private static final String simpleClassName = MelneLinApplication.class.getSimpleName();

	/**
	 * Holds one queue per UpdateKind, filled for every kind in the static block, so get(kind) in
	 * the register and notify methods never returns null for a real kind. Concurrent queues let
	 * listeners be added or removed while notifyUpdate copies them.
	 */
	private static final ConcurrentHashMap<UpdateKind, ConcurrentLinkedQueue<UpdateListener>> updateListeners = new ConcurrentHashMap<>();
	/**
	 * Cached connectivity flag that starts true and is set from a live check when the connectivity
	 * receiver is registered in onCreate; isNotConnected reads only this flag.
	 */
	public static final AtomicBoolean NO_NETWORK = new AtomicBoolean(true);

	/**
	 * Stays null in dev builds and when tracker creation fails, which turns every analytics send
	 * method below into a no-op.
	 */
	private static Tracker tracker;
	/**
	 * Set first thing in onCreate; the static getters dereference it, so calling them earlier
	 * throws NullPointerException.
	 */
	private static MelneLinApplication instance = null;

    private boolean devBuild;
	private PreferencesManager preferencesManager;
	private AppWidgetPreferences permanentPreferencesManager;
	private RequestManager requestManager;
	private ScriptFunctionCache rhinoManager;
	private DatabaseHelper databaseHelper;
	private LocalCatalogsManager catalogsUpdateManager;
	private UpdateManager loginController;
	private UserInfoManager userInfoManager;
	private GcmRegistrationManager gcmManager;
	private FontCache typefacesHolder;
	private BackgroundExecutor utilityHelper;
    private BitmapTransform avatarCreationHelper;

	private GcmPushMap gcmPushMap;
    private GcmPushSubscriber gcmPushManager;
	private LandingInfoHolder landingManager;
	private GcmCodeMapper gcmNotificationIdManager;
	private SmsBalanceManager smsBalanceManager;
	private LocationFinder locationSender;
	private CardsUpdateHandler mdmLoginListener;

	/**
	 * Created on the thread that constructs the application, so runOnUiThread, deferred
	 * localization and UpdateNotifier runs all go to that thread's looper.
	 */
	private final Handler handler = new Handler();
	private final ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
	private final Runnable localizationInitializer = new LocalizationInitTask(this);
	private final PushReceiver gcmPushCallback = new GcmPushHandler(this);

    public static String getSimpleClassName() {
        return simpleClassName;
    }

	static {
		for (UpdateKind u : UpdateKind.values()) {
			updateListeners.put(u, new ConcurrentLinkedQueue<UpdateListener>());
		}		
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
        instance = this;

        // Version code 0, or any version name ending in debug, marks a dev build; that skips crash
        // reporting, analytics, AppsFlyer and remarketing setup below.
        this.devBuild = DeviceInfo.getVersionCode() == 0 || DeviceInfo.getVersionName().endsWith("debug");

        // Runs before the rest of the setup so anything later written to System.out goes to the
        // LogOutputStream.
        redirectStdout();

        if (isDevBuild()) {
			GlobalSettings.Server server = DebugSettings.getInstance().getServer();
            // The stored debug server replaces the default only when it differs; for LocalTest a
            // non-empty saved address is also written into that server entry, while an empty one
            // keeps its existing address.
            if(GlobalSettings.defaultServer != server) {
                GlobalSettings.defaultServer = server;
                if (server == GlobalSettings.Server.LocalTest) {
                    String addr = DebugSettings.getInstance().getTestServerAddress();
                    if(!TextUtils.isEmpty(addr)) {
                        server.setServer(addr);
                    }
                }
            }
        } else {
			CrashReporter.init(this, new ErrorReporter());

			GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(this);
			try {
				// A failure here is reported and leaves tracker null instead of stopping startup.
				tracker = googleAnalytics.newTracker(R.xml.analytics);
			} catch (Exception e) {
				tracker = null;
				ErrorReporter.logException(e);
			}
			googleAnalytics.setLocalDispatchPeriod(5);

			AnalyticsInitializer.getInstance().setEnabled(true);

            AppsFlyerLib.setAppsFlyerKey("YOUR_APPSFLYER_DEV_KEY");
        }

        avatarCreationHelper = new AvatarBitmapTransform(this);

		preferencesManager = PreferencesManager.from(this);
		permanentPreferencesManager = AppWidgetPreferences.create(this);

		typefacesHolder = new FontCache();

		// Requests go through RequestService; invalidateCache clears this manager's cache.
		requestManager = new RequestManager(this, RequestService.class);
		databaseHelper = new DatabaseHelper(this);

		loginController = new UpdateManager();
		catalogsUpdateManager = new LocalCatalogsManager();
		userInfoManager = new UserInfoManager();
		utilityHelper = new BackgroundExecutor();
		gcmManager = new GcmRegistrationManager();
		landingManager = new LandingInfoHolder();
		smsBalanceManager = new SmsBalanceManager();
		rhinoManager = new ScriptFunctionCache();
		locationSender = new LocationFinder(this);
		// Takes userInfoManager, so that manager must be built before this line.
		mdmLoginListener = new CardsUpdateHandler(userInfoManager);

        // Check if Google Adwords was already initialized or not.
        if (!isDevBuild() && !getPreferencesManager().isGoogleAdwordsInit()) {
            // Report Remarketing consersion information.
            AdWordsRemarketingReporter.reportWithConversionId(
                    this, "YOUR_ADWORDS_CONVERSION_ID", "YOUR_ADWORDS_CONVERSION_LABEL", MelneLinApplication.class.getSimpleName());
            // Mark true for Google Adwords has successfully initialized.
            getPreferencesManager().markGoogleAdwordsInit();
        }

		// When resources are not yet available, localization is retried later by posting
		// LocalizationInitTask to the handler; production builds also report this case.
		if (getApplicationResources() == null) {
			if (!isDevBuild()) {
                ErrorReporter.logException(new Exception("getApplicationResources() == null, trying to postpone localization initialization"));
            }
			handler.post(localizationInitializer);
		} else {
			initLocalization();
		}

		registerConnectivityReceiver();
		registerLocaleReceiver();
		registerSmsReceiver();
		registerUpdateListeners();

		// The login controller gets seven listeners: the user, catalogs, GCM, landing, SMS balance
		// and cards managers created above, plus a new ContactsUploader.
		loginController.addListeners(
                userInfoManager,
                catalogsUpdateManager,
                new ContactsUploader(),
                gcmManager,
                landingManager,
                smsBalanceManager,
                mdmLoginListener);
        
        // gcmPushMap must exist before any call to registerGcmPushManager,
        // unregisterGcmPushManager or onGcmPushReceived.
        gcmPushMap = new GcmPushMap();
        gcmNotificationIdManager = new GcmCodeMapper();
        gcmPushManager = new GcmPushSubscriber(this.gcmPushCallback);
        gcmPushManager.subscribe();
        gcmPushManager.pause();

		// Only starts the service; its data loading begins when start() is called on it.
		MelnelinService.startService(this);
	}

    /**
     * Adds the subscriber under each given action type; an empty set adds nothing.
     */
    public void registerGcmPushManager(Set<GcmActionType> types, GcmPushSubscriber manager) {
    	for (GcmActionType gcmPushActionType : types)
    		this.gcmPushMap.add(gcmPushActionType, manager);
    }
    
    public void unregisterGcmPushManager(GcmPushSubscriber manager) {
    	this.gcmPushMap.remove(manager);
    }
    
    /**
     * Returns whatever GcmPushMap.push reports for this action type and payload.
     */
    public boolean onGcmPushReceived(GcmActionType actionType, JSONObject arg) {
    	return this.gcmPushMap.push(actionType, arg);
    }

    public static BitmapTransform getAvatarCreationHelper() {
        return instance.avatarCreationHelper;
    }

	/**
	 * Tags hits with the terminal id as user id only when it is positive; with 0 or a negative id
	 * the tracker keeps any value set earlier.
	 */
	private static void applyUserIdTag(Tracker tracker) {
		long terminalId = getPreferencesManager().getTerminalId();
		if (terminalId > 0) {
			tracker.set("&uid", String.valueOf(terminalId));
		}
	}

	/**
	 * Synchronized on the class, like the other tracker methods, so setting the user id, screen
	 * name and sending are not interleaved between threads.
	 */
	public static synchronized void sendEvent(Map<String, String> eventData) {
		if (tracker != null) {
			applyUserIdTag(tracker);
			tracker.send(eventData);
		}
	}

	public static synchronized void sendScreenView(String screenViewName) {
		sendScreenView(screenViewName, null);
	}

	/**
	 * Sets the screen name on the shared tracker before building the hit, so later hits from this
	 * tracker also carry it; a null product sends a plain screen view.
	 */
	public static synchronized void sendScreenView(String screenViewName, Product product) {
		if (tracker != null) {
			applyUserIdTag(tracker);
			tracker.setScreenName(screenViewName);
			HitBuilders.ScreenViewBuilder builder = new HitBuilders.ScreenViewBuilder();
			if (product != null) {
				builder.addProduct(product);
			}
			tracker.send(builder.build());
		}
	}

	public static synchronized void sendScreenView(int screenViewNameId) {
		sendScreenView(screenViewNameId, null);
	}

	/**
	 * Resolves the string resource first, so an unknown id throws before the tracker null check.
	 */
	public static synchronized void sendScreenView(int screenViewNameId, Product product) {
		sendScreenView(getApplicationResources().getString(screenViewNameId), product);
	}

	public static synchronized void trackActivityStart(Activity activity) {
		if (tracker != null) {
			applyUserIdTag(tracker);
			GoogleAnalytics.getInstance(instance).reportActivityStart(activity);			
		}
	}

	public static synchronized void trackActivityStop(Activity activity) {
		if (tracker != null) {
			applyUserIdTag(tracker);
			GoogleAnalytics.getInstance(instance).reportActivityStop(activity);			
		}
	}

	/**
	 * Not synchronized itself; the send goes through sendEvent, which takes the class lock and
	 * applies the user id tag again. The label is a format resource filled with args.
	 */
	public static void trackUXEventWithGroup(int resGroupId, int resIdNameFormat, Object... args) {
		if (tracker != null) {
			applyUserIdTag(tracker);
			sendEvent(new HitBuilders.EventBuilder().setCategory("UX")
					.setAction(getApplicationResources().getString(resGroupId))
					.setLabel(getApplicationResources().getString(resIdNameFormat, args))
					.build());
		}
	}

    /**
     * A null or empty name sends plain tracking; any other name is sent as an event with an empty
     * value. This runs in dev builds too, where no AppsFlyer key was set in onCreate.
     */
    public static void trackAppsFlyerEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            AppsFlyerLib.sendTracking(getContext());
        } else {
            AppsFlyerLib.sendTrackingWithEvent(getContext(), eventName, "");
        }
    }

    /**
     * Formats the resource with args and sends the result as the event name.
     */
    public static void trackAppsFlyerEvent(int resId, Object... args) {
        trackAppsFlyerEvent(getApplicationResources().getString(resId, args));
    }

    public static void trackAppsFlyerEvent() {
        trackAppsFlyerEvent(null);
    }

	public static boolean isNotConnected() {
        return NO_NETWORK.get();
	}

	/**
	 * One-time move of login data from the "melnelin" preferences file. Old data is cleared only
	 * after all four fields are copied. Malformed JSON or a non-numeric "tid" leaves the old data
	 * for the next call, but any fields set before the failure stay set.
	 */
	public static void read14Preferences() {
		SharedPreferences prefs = getContext().getSharedPreferences("melnelin", Context.MODE_PRIVATE);
		if (prefs != null) {
			String userData = prefs.getString("userdata", "");
			if (!TextUtils.isEmpty(userData)) {
				try {
					JSONObject o = new JSONObject(userData);
					PreferencesManager prefsManager = getPreferencesManager();
					prefsManager.setUserId(o.getString("login"));
					prefsManager.setTerminalId(Long.parseLong(o.getString("tid")));
					prefsManager.setPrivateKey(o.getString("privatekey"));
					prefsManager.setWelcomeShowed(true);

					// удаляем данные старых версий, чтобы не выполнять операцию еще раз
					SharedPreferences.Editor editor = prefs.edit();
					editor.clear();
					editor.commit();
				} catch (JSONException e) {
				} catch (NumberFormatException e) {
				}
			}
		}
	}

	/**
	 * Clears preferences, then user info, then database data; the manager objects themselves are
	 * kept.
	 */
	public static void resetData() {
		getPreferencesManager().clearAll();
		getUserInfoManager().clearAll();
		getDatabaseHelper().clearData();
	}

	/**
	 * Kills the current process at once, so no further activity or service callbacks run.
	 */
	public static void shutdown() {
        android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * clearUserData true goes to SplashScreenActivity, false to HomePageActivityNew. setFlags
	 * replaces the flags with CLEAR_TOP, then addFlags adds CLEAR_TASK and NEW_TASK, so the target
	 * becomes the root of a fresh task before the owner finishes.
	 */
	public static void exitApplication(Activity owner, boolean clearUserData) {
		Class<?> cls = clearUserData ? SplashScreenActivity.class : HomePageActivityNew.class;
		Intent intent = new Intent(owner, cls);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("EXTRA_LAUNCH_FOR_EXIT", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		owner.startActivity(intent);
		owner.finish();
	}

	/**
	 * Cancels every notification, launches the splash screen in a new cleared task with
	 * EXTRA_FORCE_INPUT_NUMBER, finishes the owner and ends the process with status 2, so all
	 * static state here is rebuilt when the splash screen starts.
	 */
	public static void restart(Activity owner, boolean userSettingsEmptyMode) {
		Intent intent = new Intent(owner, SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_FORCE_INPUT_NUMBER", userSettingsEmptyMode);
        cancelNotifications();
		UiUtils.startActivity(owner, intent);
		owner.finish();
		System.exit(2);
	}

	/**
	 * Same sequence as restart, but the splash screen receives EXTRA_USER_MIGRATING set to true
	 * instead of the number-input flag.
	 */
	public static void migrate(Activity owner) {
		Intent intent = new Intent(owner, SplashScreenActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXTRA_USER_MIGRATING", true);
        cancelNotifications();
		UiUtils.startActivity(owner, intent);
		owner.finish();
		System.exit(2);
	}

	/**
	 * Opens the store page for this app's package, then finishes the owner and exits with status 2
	 * without cancelling notifications.
	 */
	public static void forceUpdate(Activity owner) {
		UiUtils.openMarket(owner, MelneLinApplication.getContext().getPackageName());
		owner.finish();
		System.exit(2);
	}

    private static void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

	public static PreferencesManager getPreferencesManager() {
		return getInstance().preferencesManager;
	}

	public static AppWidgetPreferences getPermanentPreferencesManager() {
		return getInstance().permanentPreferencesManager;
	}

	public static RequestManager getRequestManager() {
		return getInstance().requestManager;
	}

	public static DatabaseHelper getDatabaseHelper() {
		return getInstance().databaseHelper;
	}
	
	/**
	 * After recreateDatabaseHelper, getDatabaseHelper returns the new helper; references fetched
	 * earlier still point to the old one.
	 */
	public static synchronized void closeDatabaseHelper() {
		getInstance().databaseHelper.close();
	}

	public static synchronized void recreateDatabaseHelper() {
		getInstance().databaseHelper = new DatabaseHelper(getInstance());
	}

	public static UpdateManager getLoginController() {
		return getInstance().loginController;
	}

	public static LocalCatalogsManager getCatalogsUpdateManager() {
		return getInstance().catalogsUpdateManager;
	}

	public static UserInfoManager getUserInfoManager() {
		return getInstance().userInfoManager;
	}

	public static GcmRegistrationManager getGcmManager() {
		return getInstance().gcmManager;
	}

	public static FontCache getTypefacesHolder() {
		return getInstance().typefacesHolder;
	}

	public static LandingInfoHolder getLandingManager() {
		return getInstance().landingManager;
	}

	public static GcmCodeMapper getGcmNotificationIdManager() {
		return getInstance().gcmNotificationIdManager;
	}

	public static SmsBalanceManager getSmsBalanceManager() {
		return getInstance().smsBalanceManager;
	}

	public static ScriptFunctionCache getRhinoManager() {
		return getInstance().rhinoManager;
	}

	public static CardsUpdateHandler getMdmLoginListener() {
		return getInstance().mdmLoginListener;
	}

	public static LocationFinder getLocationSender() {
		return getInstance().locationSender;
	}

	/**
	 * Uses instance directly, so onCreate must have run.
	 */
	public static Context getContext() {
		return instance.getApplicationContext(); 
	}

	public static void invalidateCache() {
		getInstance().requestManager.clearCache();
	}

	/**
	 * Posts rather than runs, so r executes later on the handler's looper even when called from
	 * that same thread.
	 */
	public static void runOnUiThread(Runnable r) {
		getInstance().handler.post(r);
	}

	public static Resources getApplicationResources() {
		return getContext().getResources();
	}

	public static MelneLinApplication getInstance() {
		return instance;
	}

	/**
	 * Uses a static RequestManager check, not the instance created in onCreate.
	 */
	public static boolean isUpdating() {
		return RequestManager.hasPendingRequests();
	}

    /**
     * A stored user id is what counts as a full account; update(Favorites) branches on it.
     */
    public static boolean isFullAccount() {
        return getPreferencesManager().hasUserId();
    }

	public static void notifyUpdate(UpdateKind kind) {
		notifyUpdate(kind, null);
	}

	/**
	 * Copies listeners into a new list so register or unregister calls made after this point do
	 * not change this delivery. Example: a Cards update reaches only Cards listeners, while for
	 * BaseDictionaries a listener registered under three kinds is added three times.
	 */
	public static void notifyUpdate(UpdateKind kind, Bundle bundle) {
		List<UpdateListener> listenerList = new ArrayList<UpdateListener>();
		if (kind == UpdateKind.BaseDictionaries) {
			// a dictionaries update is delivered to the listeners of every kind
			for (ConcurrentLinkedQueue<UpdateListener> queue : updateListeners.values()) {
				if (!CollectionUtils.isEmpty(queue)) {
					listenerList.addAll(queue);
				}
			}
		} else {
			ConcurrentLinkedQueue<UpdateListener> queue = updateListeners.get(kind);
			if (!CollectionUtils.isEmpty(queue)) {
				listenerList.addAll(queue);
			}
		}
		dispatchUpdate(listenerList, kind, bundle);
	}

	/**
	 * An empty list posts nothing; otherwise one UpdateNotifier carries the list, kind and bundle
	 * to the handler thread.
	 */
	private static void dispatchUpdate(List<UpdateListener> listenerList, UpdateKind kind, Bundle bundle) {
		if (!CollectionUtils.isEmpty(listenerList)) {
			final UpdateNotifier notifier = new UpdateNotifier(listenerList, kind, bundle);
			runOnUiThread(notifier);
		}
	}

	/**
	 * Each kind triggers one refresh request, in the given order; kinds without a case, such as
	 * AuthError, do nothing. Only Favorites for an account without a user id notifies listeners
	 * directly instead of requesting.
	 */
	public static void update(UpdateKind... kinds) {
		for (UpdateKind kind : kinds) {
			switch (kind) {
			case Favorites:
				if (isFullAccount()) {
					getUserInfoManager().refreshLoggedIn();
				} else {
					notifyUpdate(kind);
				}
				break;
			case Profile:
				getUserInfoManager().refreshUserInfo();
				break;
			case Cards:
				getUserInfoManager().refreshCardList();
				break;
			case CardsFast:
				getUserInfoManager().refreshProfile();
				break;
			case ProfileFast:
				getUserInfoManager().requestUserInfo(new RequestListener[0]);
				break;
			case Identity:
				getUserInfoManager().refreshUserPayments(new RequestListener[0]);
				break;
			case BaseDictionaries:
				getCatalogsUpdateManager().requestCatalogs();
				break;
			case MultiStepPayments:
				getUserInfoManager().refreshCardLogos();
				break;
			case MdmCards:
				getUserInfoManager().refreshCardDetails();
				break;
			case Insurances:
				getUserInfoManager().refreshMdmCards();
				break;
			}
		}
	}

    public static void reloadOnPullToRefresh() {
        // Refreshes five kinds; Favorites, Profile and Cards are not among them.
        MelneLinApplication.update(UpdateKind.CardsFast, UpdateKind.ProfileFast, UpdateKind.Identity, UpdateKind.BaseDictionaries, UpdateKind.MultiStepPayments);
    }

	/**
	 * Enables the listener before adding it, and adds it at most once per kind, so a second
	 * registration does not duplicate it.
	 */
	public static void registerUpdateListener(UpdateSubscriber listener) {
		listener.setEnabled(true);
		for (UpdateKind kind : getUpdateKinds(listener)) {
			ConcurrentLinkedQueue<UpdateListener> listenerList = updateListeners.get(kind);
			if (!listenerList.contains(listener)) {
				listenerList.add(listener);
			}
		}
	}

	private static List<UpdateKind> getUpdateKinds(UpdateSubscriber listener)
	{
		List<UpdateKind> updateKinds;
		if(listener.getKinds().isEmpty()) // если пустой, то подписываем на всё
		{
			updateKinds = Arrays.asList(UpdateKind.values());
		}
		else
		{
			updateKinds = listener.getKinds();
		}
		return updateKinds;			
	}
	
	/**
	 * Uses the same kind list as registration, so a listener whose kinds changed after registering
	 * stays in the queues it no longer lists.
	 */
	public static void unregisterUpdateListener(UpdateSubscriber listener) {
		listener.setEnabled(false);
		for (UpdateKind kind : getUpdateKinds(listener)) {
			ConcurrentLinkedQueue<UpdateListener> listenerList = updateListeners.get(kind);
			if (listenerList != null) {
				listenerList.remove(listener);
			}
		}
	}

	/**
	 * Live query, unlike isNotConnected: no active network, or one that is not connected, gives
	 * true.
	 */
	public static boolean isNoNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}
	
	/**
	 * Exact negation of isNoNetworkAvailable.
	 */
	public static boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	private void registerConnectivityReceiver() {
        // Seeds the cached flag before the receiver is registered, so it holds a real value before
        // the first broadcast arrives.
        NO_NETWORK.set(isNoNetworkAvailable());

		IntentFilter connectivityFilter = new IntentFilter();
		connectivityFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, connectivityFilter);
	}

	private void registerLocaleReceiver() {
		IntentFilter localeFilter = new IntentFilter(Intent.ACTION_LOCALE_CHANGED);
		LanguageChangeReceiver localeReceiver = new LanguageChangeReceiver();
		registerReceiver(localeReceiver, localeFilter);
	}

	private void registerSmsReceiver() {
        IntentFilter smsFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Receivers with a higher filter priority are offered ordered broadcasts before those with
        // a lower one.
        smsFilter.setPriority(9999);
        SmsReceiver smsReceiver = new SmsReceiver();
        registerReceiver(smsReceiver, smsFilter);
	}

	private void registerUpdateListeners() {
		// Both listeners are marked ready before registration; the balance listener is queued
		// under Cards, MdmCards and AuthError.
		UpdateSubscriber favoritesListener = new FavoritesUpdateListener(this, UpdateKind.Favorites);
		favoritesListener.setReady(true);
		registerUpdateListener(favoritesListener);

		UpdateSubscriber balanceUpdateListener = new BalanceUpdateListener(this, UpdateKind.Cards, UpdateKind.MdmCards, UpdateKind.AuthError);
		balanceUpdateListener.setReady(true);
		registerUpdateListener(balanceUpdateListener);
	}

    /**
     * Reads instance, so it must not be called before onCreate.
     */
    public static boolean isDevBuild() {
        return instance.devBuild;
    }

    /**
     * Plain static field written by onActivityResume and onActivityPause; it holds only the latest
     * call, not a count of resumed activities.
     */
    private static boolean activityResumed;

    public static void onActivityResume() {
        activityResumed = true;
    }

    public static void onActivityPause() {
        activityResumed = false;
    }

    public static boolean isActivityResumed() {
        return activityResumed;
    }

	/**
	 * Applies the language before handing the context to the font cache.
	 */
	private void initLocalization() {
		LanguageManager.getInstance().applyLanguage(this);
		typefacesHolder.setContext(this);
	}

    private void redirectStdout() {
        System.setOut(new PrintStream(new LogOutputStream(this)));
    }

	// Accessors for LocalizationInitTask, which retries localization through the main handler.

	public static Handler getHandler(MelneLinApplication application) {
		return application.handler;
	}

	public static void runLocalization(MelneLinApplication application) {
		application.initLocalization();
	}
}
