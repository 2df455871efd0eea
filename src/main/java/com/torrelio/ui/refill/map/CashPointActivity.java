/*
 * Finds cash-refill points through three views that share one fragment container: a Google map, a
 * metro station list and station details. Tabs and the Back key switch between them. showVisual
 * checks Google Play services for the map, createFragment makes each fragment lazily, and
 * swapFragment replaces the container contents, records currentVisual and toggles the tab
 * selectors. Metro data comes from a cancellable task that updateMetro starts, and showing the
 * list always triggers it. Public static accessors expose private state (city, address, fragments,
 * flags, tab button) to code outside the class.
 */
package com.torrelio.ui.refill.map;

import android.content.DialogInterface;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.torrelio.R;
import com.torrelio.MelneLinApplication;
import com.torrelio.data.model.MetroStationPoint;
import com.torrelio.ui.profile.IdentificationHelpActivity;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import melnelin.CashPointMetroListener;
import melnelin.CashPointRefillListener;
import melnelin.CashPointRefreshRunnable;
import melnelin.CashinLimitDialogRunnable;
import melnelin.CashPointLoadTask;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import melnelin.MetroTabClickListener;
import melnelin.GoogleMapsTabClickListener;
import android.support.v4.app.FragmentManager.OnBackStackChangedListener;
import melnelin.StringCallback;
import melnelin.PointRefillCallback;
import melnelin.MetroOperationHandler;
import melnelin.DialogHelper;
import melnelin.GeoHelper;
import melnelin.MelneLinLog;
import melnelin.ExecutableTask;
import melnelin.UiUtils;

public class CashPointActivity extends CashPointMapBaseActivity {

    /**
     * Тег для логгирования
     */
    private static final String LOG_TAG = CashPointActivity.class.getSimpleName();

    /**
     * Request codes come from DialogHelper when the class loads; unsupportedCityDialogCode is
     * passed to the info dialog and identificationHelpCode is compared in onNoClicked.
     */
    private static final int unsupportedCityDialogCode = DialogHelper.nextRequestCode();

    private static final int identificationHelpCode = DialogHelper.nextRequestCode();

    /**
     * Metro stations grouped by a String key; the map is created here and reached from outside
     * only through getMetroStations, which returns this same instance.
     */
    private Map<String, Collection<MetroStationPoint>> metroStationsByCity = new HashMap<String, Collection<MetroStationPoint>>();

    /**
     * Фрагмент с гуглокартой
     */
    GMapFragment mapFragment;

    private MetroFragment metroFragment;

    private MetroDetailsFragment metroDetailsFragment;

    /**
     * Идентификатор контейнера фрагментов
     */
    private final int containerId = R.id.fragment_container;

    /**
     * Экземпляр задачи, загружающей данные о метро
     */
    private ExecutableTask<Void, Void, String> metroLoadTask;

    private MetroOperationHandler mapCallbacks = new MetroOperationHandler(this);

    /**
     * Null until the first swapFragment; onBackPressed and isReadyForPull branch on it.
     */
    private Visual currentVisual;

    private Button metroTabButton;

    /**
     * When true, the next swapFragment pushes its transaction onto the back stack; onBackPressed
     * clears it when leaving the details view.
     */
    private boolean addToBackStack = false;

    private FragmentManager fragmentManager;

    private String city;
    
    private String address;
    
    private Geocoder geocoder;

    /**
     * Kept in a field because getMetroTabClickListener hands out this same instance.
     */
    private View.OnClickListener metroTabClickListener;

    /**
     * Слушатель нажатий на метро и пополнение
     */
    private StringCallback metroListListener = new CashPointMetroListener(this);

    private PointRefillCallback metroDetailsListener = new CashPointRefillListener(this);

    /**
     * Registered in onCreate so that every back-stack change can refresh the map.
     */
    private final OnBackStackChangedListener backStackListener = new CashPointActivity$1(this);

    /**
     * Runs when Google Play services or the maps initializer is unavailable; it is also handed to
     * checkGooglePlayServices.
     */
    private final Runnable mapUnavailableFallback = new CashPointRefreshRunnable(this);

    public static String setCity(CashPointActivity activity, String city) {
        activity.city = city;
        return city;
    }

    public static void requestVisual(CashPointActivity activity, Visual visual) {
        activity.showVisual(visual);
    }

    public static boolean setAddToBackStack(CashPointActivity activity, boolean addToBackStack) {
        activity.addToBackStack = addToBackStack;
        return addToBackStack;
    }

    public static String setAddress(CashPointActivity activity, String address) {
        activity.address = address;
        return address;
    }

    public static Map getMetroStations(CashPointActivity activity) {
        return activity.metroStationsByCity;
    }

    public static MetroDetailsFragment getMetroDetailsFragment(CashPointActivity activity) {
        return activity.metroDetailsFragment;
    }

    public static FragmentManager getFragmentManagerOf(CashPointActivity activity) {
        return activity.fragmentManager;
    }

    public static String getResolvedAddress(CashPointActivity activity) {
        return activity.resolveAddress();
    }

    public static String getCity(CashPointActivity activity) {
        return activity.city;
    }

    public static MetroFragment getMetroFragment(CashPointActivity activity) {
        return activity.metroFragment;
    }

    public static Button getMetroTabButton(CashPointActivity activity) {
        return activity.metroTabButton;
    }

    public static String getAddress(CashPointActivity activity) {
        return activity.address;
    }

    public static MetroOperationHandler getMapCallbacks(CashPointActivity activity) {
        return activity.mapCallbacks;
    }

    public static Visual getCurrentVisual(CashPointActivity activity) {
        return activity.currentVisual;
    }

    public static boolean isAddToBackStack(CashPointActivity activity) {
        return activity.addToBackStack;
    }

    public static View.OnClickListener getMetroTabClickListener(CashPointActivity activity) {
        return activity.metroTabClickListener;
    }

    public static int getIdentificationHelpCode() {
        return identificationHelpCode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setActionBarTitleResId(R.string.refill_cash_action_bar_title);

        // The Geocoder is fixed to the Russian locale, so locality names come back in Russian
        // whatever the device language is.
        geocoder = new Geocoder(this, new Locale("ru", "RU"));
        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(backStackListener);
        // The tabs are wired after the base onCreate has called setContentView, because setupTabs
        // looks the buttons up by id.
        setupTabs();
    }

    /**
     * Reverse-geocodes the map center to a locality name through GeoHelper, falling back to the
     * device location or the default coordinates when no center is set.
     */
    private String resolveAddress() {
        LatLng location = getMapCenterOrDeviceLocation();
        String addressStr = GeoHelper.getLocality(geocoder, location.latitude, location.longitude);
        return addressStr;
    }

    @Override
    protected void showLandingScreen() {
        showAvailableBalance();
    }

    /**
     * Shows the limit dialog only when a balance is known. With balance 500 and credit limit 300
     * the amount is 300; with no limit it is 500.
     */
    private void showAvailableBalance() {
        BigDecimal balance = MelneLinApplication.getUserInfoManager().getBalance();
        if (balance != null) {
            // The limit, if present, caps the balance
            BigDecimal balanceReserved = MelneLinApplication.getUserInfoManager().getCreditLimitValue();
            BigDecimal balanceDayLimit = balanceReserved == null ? balance : balanceReserved.min(balance);
            // Posting to the tab button's queue runs the dialog later on the UI thread, after the
            // current callback returns.
            metroTabButton.post(new CashinLimitDialogRunnable(this, balanceDayLimit));
        }
    }

    @Override
    public int getPinIconResId() {
        return R.drawable.pin_melnelin;
    }

    @Override
    public View getTrackSelectorOverlay() {
        return findViewById(R.id.track_selector_overlay);
    }

    @Override
    public int isLoginGateActive() {
        // Supplies the layout id that the base class passes to setContentView.
        return R.layout.activity_cash;
    }

    /**
     * This flag and dismissProgressOverlay are forwarded by the base class into
     * RequestFactory.geoCashPointRequest when points are requested.
     */
    @Override
    public boolean isActionBarShowing() {
        return false;
    }

    @Override
    public void refreshMetroData() {
        updateMetro();
    }

    @Override
    public boolean dismissProgressOverlay() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Every resume goes back to the map view, whichever view was showing before.
        showVisual(Visual.GoogleMaps);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any metro load still running so it does not outlive the activity.
        if (metroLoadTask != null) {
            metroLoadTask.cancel(true);
            metroLoadTask = null;
        }
    }

    /**
     * Synchronized and cancels first, so at most one metro load task is referenced at a time; a
     * dead activity gets no new task.
     */
    public synchronized void updateMetro() {
        if (metroLoadTask != null) {
            metroLoadTask.cancel(true);
            metroLoadTask = null;
        }
        if (!isDead()) {
            metroLoadTask = new CashPointLoadTask(this);
            metroLoadTask.executeTask();
        }
    }

    @Override
    public void onNoClicked(int requestCode, Bundle extras) {
        super.onNoClicked(requestCode, extras);
        // Only the identification-help dialog reacts to No, by opening the help screen; other
        // codes get only the base handling.
        if (requestCode == identificationHelpCode) {
            UiUtils.startActivity(this, IdentificationHelpActivity.class);
        }
    }

    @Override
    public void onBackPressed() {
        // From details, Back pops the details transaction only if it was pushed (addToBackStack)
        // and the stack is non-empty. It then clears the flag and shows the list instead of
        // leaving the screen.
        if (currentVisual == Visual.MetroDetails) {
            if (fragmentManager.getBackStackEntryCount() > 0 && addToBackStack) {
                fragmentManager.popBackStack();
            }
            addToBackStack = false;
            showVisual(Visual.MetroList);
        } else {
            // Otherwise the default Back runs first; if the metro list is then in the container,
            // the tab selectors are set for the list tab.
            super.onBackPressed();
            Fragment currentFragment = fragmentManager.findFragmentById(R.id.fragment_container);
            if (currentFragment != null && currentFragment.equals(metroFragment)) {
                navigateBack(Visual.MetroList.isLeftTab());
            }
            hideProgressDialog();
        }
    }

    private void setupTabs() {
        metroTabButton = (Button) findViewById(R.id.tab_metro);
        // The metro tab starts disabled.
        UiUtils.setEnabled(metroTabButton, false);
        Button mapTab = (Button) findViewById(R.id.tab_map);

        metroTabClickListener = new MetroTabClickListener(this);
        metroTabButton.setOnClickListener(metroTabClickListener);
        mapTab.setOnClickListener(new GoogleMapsTabClickListener(this));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Creates each fragment at most once and reuses it afterwards; any value other than the two
     * metro cases gets the map fragment, as GoogleMaps does.
     */
    public void createFragment(Visual visual) {
        switch (visual) {
            case MetroList: {
                if (metroFragment == null) {
                    metroFragment = MetroFragment.getInstance();
                    metroFragment.setClickListener(metroListListener);
                }
                break;
            }
            case MetroDetails: {
                if (metroDetailsFragment == null) {
                    metroDetailsFragment = MetroDetailsFragment.getInstance();
                    metroDetailsFragment.setListener(metroDetailsListener);
                }
                break;
            }
            case GoogleMaps:
            default: {
                if (mapFragment == null) {
                    mapFragment = new GMapFragment();
                }
                break;
            }
        }
    }

    private void showVisual(Visual visual) {
        if (visual == Visual.GoogleMaps) {
            // The map needs both Google Play services and a successful MapsInitializer; if either
            // check fails, the fallback runs and no fragment is swapped.
            if (UiUtils.checkGooglePlayServices(this, mapUnavailableFallback) != ConnectionResult.SUCCESS) {
                mapUnavailableFallback.run();
                return;
            }

            boolean ready = MapsInitializer.initialize(this) == ConnectionResult.SUCCESS;
            if (!ready) {
                MelneLinLog.logError(LOG_TAG, "Google play services are not available while try to show maps");
                mapUnavailableFallback.run();
                return;
            }
        }

        createFragment(visual);

        Fragment newFragment;

        switch (visual) {
            case MetroDetails: {
                newFragment = metroDetailsFragment;
                break;
            }
            case MetroList: {
                // Choosing the list restarts the metro load every time.
                updateMetro();
                newFragment = metroFragment;
                break;
            }
            case GoogleMaps:
            default: {
                newFragment = mapFragment;
                break;
            }
        }
        swapFragment(visual, newFragment);
    }

    private void swapFragment(Visual visual, Fragment newFragment) {
        // Analytics: the map view logs its own event, and both metro views share the other one.
        final int eventTitleResId = visual == Visual.GoogleMaps ? R.string.analytics_event_refill_cash_map :
                R.string.analytics_event_refill_cash_metrostations;
        trackEvent(R.string.analytics_group_refill, eventTitleResId);

        navigateBack(visual.isLeftTab());
        currentVisual = visual;
        // An empty container gets the new fragment added. A different fragment is removed, and the
        // new one is shown if the manager already holds a fragment with its tag, or added under
        // visual.name() if not. When the same fragment is already there, the transaction is never
        // committed.
        Fragment oldFragment = fragmentManager.findFragmentById(containerId);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        if (oldFragment == null) {
            transaction.add(containerId, newFragment, visual.name()).commitAllowingStateLoss();
        } else if (oldFragment != newFragment) {
            transaction.remove(oldFragment);
            Fragment restoredFragment = fragmentManager.findFragmentByTag(newFragment.getTag());
            if (restoredFragment == null)
                transaction.add(containerId, newFragment, visual.name());
            else
                transaction.show(restoredFragment);
            // commitAllowingStateLoss lets the swap go through even after state has been saved,
            // accepting that it may be missing after a restore.
            transaction.commitAllowingStateLoss();
        }
        // Running pending transactions now makes the container current before updateMap is called.
        fragmentManager.executePendingTransactions();
        if (mapFragment != null) {
            mapFragment.updateMap();
        }

    }

    /**
     * The selectors are set opposite to each other: GoogleMaps, the only left tab, shows the right
     * selector and hides the left one, and the metro views do the reverse.
     */
    private void navigateBack(boolean leftTab) {
        UiUtils.setVisible(this, R.id.cards_selector_left, !leftTab);
        UiUtils.setVisible(this, R.id.cards_selector_right, leftTab);
    }

    /**
     * The preference flag is set before the dialog is shown, so the dialog appears only while that
     * stored flag is false.
     */
    public void showUnsupportedCityInfoDialog() {
        if (!MelneLinApplication.getPreferencesManager().isMetroDialog()) {
            MelneLinApplication.getPreferencesManager().setMetroDialog(true);
            DialogHelper.showInfoDialogDefault(this, unsupportedCityDialogCode, R.string.dialog_title_info, R.string.refill_cash_metro_dialog);
        }
    }

    @Override
    public boolean isReadyForPull() {
        // Pull is allowed only when the visible metro list is scrolled to its top, and never on
        // the map; before any view is chosen, the superclass decides.
        if (currentVisual == Visual.MetroList && metroFragment != null) {
            return UiUtils.isAtTop(metroFragment.getListView());
        } else if (currentVisual == Visual.MetroDetails && metroDetailsFragment != null) {
            return UiUtils.isAtTop(metroDetailsFragment.getListView());
        } else if (currentVisual == Visual.GoogleMaps) {
            return false;
        }
        return super.isReadyForPull();
    }

    /**
     * leftTab tells navigateBack which selector to show; only GoogleMaps is a left tab.
     */
    public enum Visual {
        GoogleMaps(true), MetroList(false), MetroDetails(false);
        private final boolean leftTab;

        Visual(boolean leftTab) {
            this.leftTab = leftTab;
        }

        public boolean isLeftTab() {
            return leftTab;
        }
    }
}
