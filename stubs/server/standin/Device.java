/*
 * Stand-in of the Android device that hosts the app: Robolectric is the device. It starts the app
 * from its launcher as Android does, keeps the app's activity stack (results, finishing, cleared
 * tasks), runs the services that the app starts, and takes a user's actions: tap, type, back, show,
 * open, sms, push, widget, launch, pick, scroll, pull, location, wait (the user's time passes: alarms fire as
 * their time comes). After each action it runs the main looper and the started services
 * until idle and prints the screen: the activity and each visible view's id name and text.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.torrelio.GlobalSettings;
import com.torrelio.data.requestmanager.RequestManager;

import melnelin.DebugSettings;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Device {

    /** Thrown where the app ends its own process. */
    static final class ProcessEnded extends SecurityException {
        ProcessEnded() {
            super("the app ended its process");
        }
    }

    private static final class Task {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        boolean stopped;

        Task(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
        }
    }

    private static final Pattern SMS_LOG = Pattern.compile("SMS to (\\+?\\d+): (.*)");
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The sender that the server's texts arrive from. */
    private static final String SMS_SENDER = "Code";

    private final Application app = RuntimeEnvironment.getApplication();
    private final PrintStream out;
    private final File png;
    private Server server;
    private final Queue<String[]> texts = new ConcurrentLinkedQueue<>();
    private final List<Task> stack = new ArrayList<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final List<Integer> widgets = new ArrayList<>();
    private int startId;
    /** What the app asked of an app outside, for a result. */
    private Intent picking;
    private boolean ended;

    public Device(PrintStream out, File png) {
        this.out = out;
        this.png = png;
    }

    /**
     * The log that the server stand-in writes: the SMS that it sends ("SMS to NUMBER: TEXT") also
     * reach this phone, which has a SIM, as a network would deliver them.
     */
    public PrintStream network() {
        return new PrintStream(out, true) {
            @Override
            public void println(String line) {
                super.println(line);
                Matcher sms = SMS_LOG.matcher(line);
                if (sms.matches()) {
                    texts.add(new String[] {sms.group(1), sms.group(2)});
                }
            }
        };
    }

    /**
     * The dev build's server as the developer page sets it, the fixed hosts of the code through the
     * JVM's proxy to the stand-in, then the launcher.
     */
    public void start(Server server) throws IOException {
        this.server = server;
        // installed at target SDK 22: the manifest's permissions are granted; a SIM is in
        try {
            shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ShadowTelephonyManager sim = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        sim.setSimState(TelephonyManager.SIM_STATE_READY);
        sim.setSubscriberId("250990000000001");
        // and a dialer, which takes tel: addresses
        ComponentName dialer = new ComponentName("com.android.dialer", "com.android.dialer.DialtactsActivity");
        IntentFilter dial = new IntentFilter(Intent.ACTION_DIAL);
        dial.addCategory(Intent.CATEGORY_DEFAULT);
        dial.addDataScheme("tel");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(dialer);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(dialer, dial);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        DebugSettings.getInstance().setServerName(GlobalSettings.Server.LocalTest.name());
        DebugSettings.getInstance().setTestServerAddress(server.getAddress());
        GlobalSettings.defaultServer = GlobalSettings.Server.LocalTest;
        GlobalSettings.Server.LocalTest.setServer(server.getAddress());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getTunnelPort()));
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ProcessEnded();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        launch();
        settle();
        show();
    }

    /** A tap on the app's icon in the launcher. */
    private void launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        app.startActivity(launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The device is put away: exits are the JVM's again. */
    public void end() {
        System.setSecurityManager(null);
    }

    /**
     * One action a line; false once the app has ended its process.
     */
    public boolean act(String line) throws IOException {
        String[] words = line.trim().split("\\s+", 2);
        String arg = words.length > 1 ? words[1] : "";
        out.println("> " + line.trim());
        try {
            switch (words[0]) {
                case "tap":
                    Notification notification = notification(arg);
                    if (notification != null) {
                        notification.contentIntent.send();
                    } else if (arg.matches("\\S+ in \".+\"")) {
                        // a view by its id name in the list row that shows the words (a list's rows share their ids)
                        View row = find(arg.substring(arg.indexOf('"') + 1, arg.length() - 1), true);
                        while (row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                            row = (View) row.getParent();
                        }
                        View inRow = find(row, arg.substring(0, arg.indexOf(' ')), false);
                        if (inRow == null) {
                            throw new IllegalArgumentException("no view \"" + arg + "\" on the screen");
                        }
                        tap(inRow);
                    } else if (arg.startsWith("\"") && arg.endsWith("\"") && arg.length() > 1) {
                        // a field by "its hint or the label above it", as type finds it
                        tap(field(arg.substring(1, arg.length() - 1)));
                    } else {
                        tap(find(arg, true));
                    }
                    break;
                case "type":
                    // the field by its id name, or "by its hint or the label above it"
                    boolean quoted = arg.startsWith("\"") && arg.indexOf('"', 1) > 0;
                    String field = quoted ? arg.substring(1, arg.indexOf('"', 1)) : arg.split("\\s+", 2)[0];
                    String text = arg.substring(Math.min(arg.length(), field.length() + (quoted ? 2 : 0))).trim();
                    field(field).setText(text);
                    break;
                case "enter":
                    // the keyboard's action key (search, go, done) on the field
                    EditText entered = field(arg.startsWith("\"") ? arg.substring(1, arg.length() - 1) : arg);
                    entered.onEditorAction(entered.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                    break;
                case "swipe":
                    // a finger across the pager around the view: to the right shows the page before
                    View swiped = find(arg.split("\\s+")[0], true);
                    while (!(swiped instanceof ViewPager)) {
                        swiped = (View) swiped.getParent();
                    }
                    ((ViewPager) swiped).setCurrentItem(((ViewPager) swiped).getCurrentItem() + (arg.endsWith("right") ? -1 : 1), false);
                    break;
                case "pull":
                    pull(find(arg, true));
                    break;
                case "back":
                    back();
                    break;
                case "show":
                    break;
                case "wait":
                    pass(Duration.ofSeconds(Long.parseLong(arg)));
                    break;
                case "open":
                    open(arg);
                    break;
                case "sms":
                    String[] senderText = arg.split("\\s+", 2);
                    sms(senderText[0], senderText.length > 1 ? senderText[1] : "");
                    break;
                case "push":
                    push(arg);
                    break;
                case "location":
                    location(arg);
                    break;
                case "widget":
                    widget(arg);
                    break;
                case "launch":
                    launch();
                    break;
                case "turn":
                    // the phone is turned: the top activity is built again from its saved state
                    stack.get(stack.size() - 1).controller.recreate();
                    break;
                case "pick":
                    pick(arg);
                    break;
                case "scroll":
                    // a swipe up the list (by its id name) to its last row
                    View list = find(arg, false);
                    try {
                        int rows = (Integer) list.getClass().getMethod("getCount").invoke(list);
                        list.getClass().getMethod("setSelection", int.class).invoke(list, rows - 1);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("no list \"" + arg + "\" to scroll", e);
                    }
                    break;
                default:
                    out.println("unknown action: " + words[0]);
                    return true;
            }
            settle();
        } catch (ProcessEnded e) {
            ended = true;
        } catch (RuntimeException | PendingIntent.CanceledException e) {
            out.println("action failed: " + e);
            settle();
        }
        if (ended || ShadowProcess.wasKilled(Process.myPid())) {
            ended = true;
            out.println("the app ended its process; its next process starts with:");
            settleNextProcess();
        }
        show();
        return !ended;
    }

    /** The top activity. */
    public Activity activity() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    /** The screen as text: the activity, the top window, each visible view's id name and text. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        Activity top = activity();
        text.append("screen: ").append(top == null ? "(none)" : top.getClass().getName()).append('\n');
        View window = topWindow();
        if (window != null && (top == null || window != top.getWindow().getDecorView())) {
            text.append("window on top:\n");
        }
        if (window != null) {
            describe(window, 1, text);
        }
        for (int id : widgets) {
            text.append("widget ").append(id).append(" on the home screen:\n");
            describe(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id), 1, text);
        }
        for (Notification shown : notifications()) {
            text.append("notification: \"").append(shown.extras.getCharSequence(Notification.EXTRA_TITLE))
                    .append("\" \"").append(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        if (ShadowToast.getLatestToast() != null) {
            CharSequence said = ShadowToast.getTextOfLatestToast();
            View own = ShadowToast.getLatestToast().getView();
            if (said == null && own != null && own.findViewById(android.R.id.message) instanceof TextView) {
                // a toast of the app's own view says what its message view holds
                said = ((TextView) own.findViewById(android.R.id.message)).getText();
            }
            text.append("toast: ").append(said).append('\n');
            if (said == null && own != null) {
                // else that view's words
                describe(own, 1, text);
            }
        }
        return text.toString();
    }

    private void show() throws IOException {
        // drawing moves views that scroll as they draw (a drawer): drawn once before the screen is read
        draw();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        out.print(screen());
        ShadowToast.reset();
        Bitmap bitmap = draw();
        if (png == null || bitmap == null) {
            return;
        }
        png.getParentFile().mkdirs();
        try (OutputStream file = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        out.println("picture: " + png.getPath());
    }

    /** The activity with the window on top of it, as the display shows them. */
    private Bitmap draw() {
        View window = topWindow();
        if (window == null || window.getWidth() == 0) {
            return null;
        }
        Activity top = activity();
        View base = top != null ? top.getWindow().getDecorView() : window;
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        if (window != base) {
            canvas.translate((base.getWidth() - window.getWidth()) / 2f, (base.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        return bitmap;
    }

    private void describe(View view, int depth, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return;
        }
        String id = idName(view);
        String words = null;
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if (shown.length() == 0 && view instanceof EditText && ((EditText) view).getHint() != null) {
                shown = "(" + ((EditText) view).getHint() + ")";
            }
            words = shown.toString().replace('\n', ' ');
        } else if (view.getContentDescription() != null) {
            words = "[" + view.getContentDescription() + "]";
        }
        if (view instanceof WebView) {
            words = "web page " + shadowOf((WebView) view).getLastLoadedUrl();
        }
        if (view instanceof Checkable) {
            words = (((Checkable) view).isChecked() ? "[x] " : "[ ] ") + (words == null ? "" : words);
        }
        boolean listed = id != null || (words != null && !words.isEmpty());
        if (listed) {
            for (int i = 0; i < depth; i++) {
                text.append("  ");
            }
            text.append(view.getClass().getSimpleName());
            if (id != null) {
                text.append(" #").append(id);
            }
            if (words != null && !words.isEmpty()) {
                text.append(" \"").append(words).append('"');
            }
            text.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), listed ? depth + 1 : depth, text);
            }
        }
    }

    /** A page of a pager that is not the one on screen. */
    private static boolean offPage(View view) {
        if (!(view.getParent() instanceof ViewPager)) {
            return false;
        }
        ViewPager pager = (ViewPager) view.getParent();
        int left = view.getLeft() - pager.getScrollX();
        return left >= pager.getWidth() || left + view.getWidth() <= 0;
    }

    private static String idName(View view) {
        if (view.getId() == View.NO_ID || (view.getId() >>> 24) == 0) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The last window shown: a dialog or popup over the activity, else the activity's. */
    private View topWindow() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            Activity owner = owner(root == null ? null : root.getContext());
            // a window of a finished activity goes with it
            if (root != null && root.isShown() && root.getWindowVisibility() == View.VISIBLE
                    && (owner == null || owner == activity())) {
                return root;
            }
        }
        Activity top = activity();
        return top == null ? null : top.getWindow().getDecorView();
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** A notification in the shade by its title or text, when no view on the screen has it. */
    private Notification notification(String words) {
        View window = topWindow();
        if (window != null && (find(window, words, false) != null || find(window, words, true) != null)) {
            return null;
        }
        for (Notification shown : notifications()) {
            if (words.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))
                    || words.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)))) {
                return shown;
            }
        }
        return null;
    }

    /** A visible view of the top window by its id name, else by its text or description. */
    private View find(String name, boolean byText) {
        View window = topWindow();
        View found = window == null ? null : find(window, name, false);
        if (found == null && byText && window != null) {
            found = find(window, name, true);
        }
        // else a widget's view on the home screen
        for (int i = 0; found == null && i < widgets.size(); i++) {
            View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgets.get(i));
            found = find(widget, name, false);
        }
        if (found == null) {
            throw new IllegalArgumentException("no view \"" + name + "\" on the screen");
        }
        return found;
    }

    private static View find(View view, String name, boolean byText) {
        if (view.getVisibility() != View.VISIBLE || offPage(view)) {
            return null;
        }
        if (!byText && name.equals(idName(view))) {
            return view;
        }
        if (byText && ((view instanceof TextView && name.equalsIgnoreCase(((TextView) view).getText().toString().trim()))
                || (view.getContentDescription() != null && name.equalsIgnoreCase(view.getContentDescription().toString())))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = find(group.getChildAt(i), name, byText);
                if (child != null) {
                    return child;
                }
            }
        }
        return null;
    }

    /** An input field by its id name, its hint, or the label before it in its row. */
    private EditText field(String name) {
        View window = topWindow();
        View byId = window == null ? null : find(window, name, false);
        if (byId instanceof EditText) {
            return (EditText) byId;
        }
        List<View> views = new ArrayList<>();
        collect(window, views);
        boolean labelSeen = false;
        for (View view : views) {
            if (view instanceof EditText && (labelSeen || (((EditText) view).getHint() != null
                    && name.equalsIgnoreCase(((EditText) view).getHint().toString())))) {
                return (EditText) view;
            }
            labelSeen |= view instanceof TextView && !(view instanceof EditText)
                    && name.equalsIgnoreCase(((TextView) view).getText().toString().trim());
        }
        throw new IllegalArgumentException("no field \"" + name + "\" on the screen");
    }

    private static void collect(View view, List<View> views) {
        if (view == null || !view.isShown() || offPage(view)) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** A tap reaches the view or the first ancestor that takes it: a list's row, a clickable. */
    private static void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof TabHost) {
                // Robolectric's TabHost keeps each tab's indicator as its own child, after its
                // layout, and takes no tap on it: the tap selects the tab
                TabHost host = (TabHost) v.getParent();
                int tab = 0;
                for (int i = 0; i < host.indexOfChild(v); i++) {
                    tab += host.getChildAt(i).findViewById(android.R.id.tabcontent) == null ? 1 : 0;
                }
                host.setCurrentTab(tab);
                return;
            }
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                // an expandable list takes its rows' taps itself (a group opens, a child is chosen)
                if (list.getOnItemClickListener() != null || list instanceof ExpandableListView) {
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
            }
            if (v.hasOnClickListeners() || v.isClickable()) {
                // a disabled view takes the tap and does nothing
                if (v.isEnabled()) {
                    v.performClick();
                }
                return;
            }
        }
        view.performClick();
    }

    private void back() {
        View window = topWindow();
        Activity top = activity();
        if (window != null && (top == null || window != top.getWindow().getDecorView())) {
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (top != null) {
            top.onBackPressed();
        }
    }

    /**
     * A finger down the view by half the window's height (a list's pull to refresh): the touches go
     * to its window, as a finger's do.
     */
    private static void pull(View view) {
        View window = view.getRootView();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 4f;
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y + step * window.getHeight() / 20f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y + window.getHeight() / 2f, 0));
    }

    /**
     * The web page on screen goes to the address, as a browser does on a form's submit: the app's
     * client may take each address, the first one and each that a server redirects to.
     */
    private void open(String address) {
        WebView web = (WebView) findType(topWindow(), WebView.class);
        if (web == null) {
            // no web page: a link tapped outside the app (a message's), which the phone opens
            app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return;
        }
        WebViewClient client = shadowOf(web).getWebViewClient();
        for (String next = address; next != null; ) {
            if (client != null && client.shouldOverrideUrlLoading(web, next)) {
                return;
            }
            address = next;
            next = Browser.request(address, null);
        }
        ((Browser) Shadow.extract(web)).show(address);
        if (client != null) {
            client.onPageStarted(web, address, null);
            client.onPageFinished(web, address);
        }
    }

    private static View findType(View view, Class<?> type) {
        if (view == null || type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A bank SMS: into the inbox, then the broadcast that Android sends of it. */
    private void sms(String sender, String text) {
        ContentValues message = new ContentValues();
        message.put("address", sender);
        message.put("body", text);
        message.put("date", System.currentTimeMillis());
        app.getContentResolver().insert(Uri.parse("content://sms/inbox"), message);
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", Sms.deliverPdus(sender, text)).putExtra("format", "3gpp"));
    }

    /** The app outside that the app asked for a result (a gallery) gives back the file picked there, as its media store's address. */
    private void pick(String file) {
        if (picking == null) {
            throw new IllegalArgumentException("no app outside waits for a pick");
        }
        shadowOf(activity()).receiveResult(picking, Activity.RESULT_OK, new Intent().setData(file.contains("://") ? Uri.parse(file)
                : ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Media.add(new File(file).getAbsoluteFile()))));
        picking = null;
    }

    /** A push from the push service: its extras as key=value words. */
    private void push(String keyValues) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        for (String pair : keyValues.split("\\s+")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                push.putExtra(pair.substring(0, eq), pair.substring(eq + 1).replace('_', ' '));
            }
        }
        app.sendOrderedBroadcast(push, null);
    }

    /** A position fix from the phone's network location: the last known one, and to the app's listeners. */
    private void location(String latLng) {
        String[] parts = latLng.split(",");
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(Double.parseDouble(parts[0]));
        fix.setLongitude(Double.parseDouble(parts[1]));
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    /** The home screen adds a widget of the provider, and opens its configuration screen where it has one. */
    private void widget(String provider) throws IOException {
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            ActivityInfo info = receiver.activityInfo;
            if (!info.name.endsWith(provider) || info.metaData == null) {
                continue;
            }
            int layout = 0;
            String configure = null;
            try (XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER))) {
                for (int event = xml.next(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                    if (event == XmlPullParser.START_TAG && "appwidget-provider".equals(xml.getName())) {
                        layout = xml.getAttributeResourceValue(ANDROID, "initialLayout", 0);
                        configure = xml.getAttributeValue(ANDROID, "configure");
                    }
                }
            } catch (XmlPullParserException e) {
                throw new IOException(e);
            }
            int id;
            try {
                id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(
                        Class.forName(info.name).asSubclass(AppWidgetProvider.class), layout);
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
            widgets.add(id);
            if (configure != null) {
                app.startActivity(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                        .setClassName(app, configure.startsWith(".") ? app.getPackageName() + configure : configure)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return;
        }
        throw new IllegalArgumentException("no widget provider " + provider);
    }

    /**
     * The user's time passes: the device's clock and the wall clock that the app reads (the JVM's,
     * so the time is slept) move on by the time, and each alarm fires as its time comes on the way.
     */
    private void pass(Duration time) {
        long end = SystemClock.elapsedRealtime() + time.toMillis();
        for (long now; (now = SystemClock.elapsedRealtime()) < end && !ended; ) {
            long step = end - now;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
                step = Math.max(0, Math.min(step, alarm.triggerAtTime - clock(alarm)));
            }
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            settle();
        }
    }

    /** Fires an alarm whose time has come: its intent is sent, and a repeating one set again for its next time. */
    private boolean fireAlarm() {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms().getScheduledAlarms()) {
            if (alarm.triggerAtTime <= clock(alarm)) {
                alarms().fireAlarm(alarm);
                return true;
            }
        }
        return false;
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The clock that the alarm's type counts on: the wall clock that the app reads, or the time since boot. */
    private static long clock(ShadowAlarmManager.ScheduledAlarm alarm) {
        return alarm.type == AlarmManager.RTC || alarm.type == AlarmManager.RTC_WAKEUP ? System.currentTimeMillis() : SystemClock.elapsedRealtime();
    }

    /**
     * Runs the started services, the activity changes and the main looper until nothing more
     * happens: no new service or activity, no request in flight, no background task.
     */
    public void settle() {
        int quiet = 0;
        int waited = 0;
        for (int round = 0; round < 600 && quiet < 6; round++) {
            boolean busy = runServices() | runActivities() | fireAlarm();
            String[] text;
            while ((text = texts.poll()) != null) {
                sms(SMS_SENDER, text[1]);
                busy = true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            busy |= RequestManager.hasPendingRequests() || running(AsyncTask.THREAD_POOL_EXECUTOR);
            // a task due soon is waited for, up to three seconds of the device's time (not a ticking timer)
            Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
            if (!busy && next.toMillis() > 0 && next.toMillis() - SystemClock.uptimeMillis() < 500 && waited++ < 30) {
                busy = true;
            }
            if (ShadowProcess.wasKilled(Process.myPid())) {
                ended = true;
                return;
            }
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 30 : 25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    private void settleNextProcess() {
        try {
            // the next process begins with its application, as Android starts it
            app.onCreate();
            runActivities();
        } catch (ProcessEnded e) {
            // already ending
        }
    }

    private static boolean running(Object executor) {
        if (!(executor instanceof ThreadPoolExecutor)) {
            return false;
        }
        ThreadPoolExecutor pool = (ThreadPoolExecutor) executor;
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    private boolean runServices() {
        boolean started = false;
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            started = true;
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : resolveService(intent);
            if (name == null) {
                continue;
            }
            ServiceController<? extends Service> service = services.get(name);
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                try {
                    service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                } catch (ClassNotFoundException e) {
                    out.println("no service " + name);
                    continue;
                }
                services.put(name, service);
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
        return started;
    }

    private String resolveService(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    /** Starts the activities asked for and ends the finished ones, delivering their results. */
    private boolean runActivities() {
        boolean changed = false;
        ShadowActivity.IntentForResult next;
        while ((next = nextStarted()) != null) {
            changed = true;
            launch(next.intent, next.requestCode);
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Task task = stack.get(i);
            Activity activity = task.controller.get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                continue;
            }
            changed = true;
            stack.remove(i);
            boolean wasTop = i == stack.size();
            if (!activity.isDestroyed()) {
                if (wasTop) {
                    task.controller.pause().stop();
                }
                task.controller.destroy();
            }
            if (i > 0 && task.requestCode >= 0) {
                shadowOf(stack.get(i - 1).controller.get()).receiveResult(task.intent,
                        shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            }
            if (wasTop && !stack.isEmpty()) {
                Task below = stack.get(stack.size() - 1);
                if (below.stopped) {
                    below.stopped = false;
                    below.controller.restart().resume().topActivityResumed(true);
                }
            }
        }
        return changed;
    }

    private static ShadowActivity.IntentForResult nextStarted() {
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            next.setAccessible(true);
            return (ShadowActivity.IntentForResult) next.invoke(instrumentation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private void launch(Intent intent, int requestCode) {
        Class<? extends Activity> type = activityClass(intent);
        if (type == null) {
            out.println("outside the app: " + intent + (intent.getData() != null ? " at " + intent.getDataString() : ""));
            // an app outside (a gallery) answers with what the user picks there
            picking = requestCode >= 0 ? intent : null;
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
            finishAbove(-1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == type
                        && ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 || i == stack.size() - 1)) {
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) == 0 && standard(stack.get(i).controller.get())) {
                        // clear-top of a standard activity: that one ends too and a new one takes the intent
                        finishAbove(i - 1);
                        break;
                    }
                    finishAbove(i);
                    Task existing = stack.get(i);
                    existing.controller.newIntent(intent);
                    if (existing.stopped) {
                        existing.stopped = false;
                        existing.controller.restart().resume().topActivityResumed(true);
                    }
                    return;
                }
            }
        }
        if (!stack.isEmpty()) {
            Task top = stack.get(stack.size() - 1);
            if (!top.stopped && !top.controller.get().isFinishing()) {
                top.controller.pause().stop();
                top.stopped = true;
            }
        }
        // the activity gets its own copy of the intent, as on a phone: what the controller (the component)
        // or the app (a link's data) sets in it leaves the started intent, by which a result finds its caller
        Task task = new Task(Robolectric.buildActivity(type, new Intent(intent)), intent, requestCode);
        if (requestCode >= 0 && !stack.isEmpty()) {
            // started for a result: the activity knows its caller, as on a phone
            shadowOf(task.controller.get()).setCallingActivity(stack.get(stack.size() - 1).controller.get().getComponentName());
        }
        stack.add(task);
        task.controller.setup().visible().topActivityResumed(true);
    }

    private void finishAbove(int index) {
        for (int i = stack.size() - 1; i > index; i--) {
            Task task = stack.remove(i);
            if (!task.controller.get().isDestroyed()) {
                if (!task.stopped) {
                    task.controller.pause().stop();
                }
                task.controller.destroy();
            }
        }
    }

    private static boolean standard(Activity activity) {
        try {
            return activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).launchMode == ActivityInfo.LAUNCH_MULTIPLE;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    private Class<? extends Activity> activityClass(Intent intent) {
        String name = null;
        if (intent.getComponent() != null) {
            name = intent.getComponent().getClassName();
        } else {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            ActivityInfo activity = info == null ? null : info.activityInfo;
            if (activity != null && app.getPackageName().equals(activity.packageName)) {
                name = activity.targetActivity != null ? activity.targetActivity : activity.name;
            }
        }
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
