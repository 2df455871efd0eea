package melnelin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.WrapperListAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.torrelio.MelneLinApplication;
import com.torrelio.ui.common.MelneLinActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Static view, keyboard, thread and navigation helpers. Every view argument may be null; the call
 * then does nothing (or reports false).
 */
public final class UiUtils {

    private static final String LOG_TAG = UiUtils.class.getSimpleName();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Handlers of activities started through startActivityWithCallback, by request code. An entry
     * is removed when MelneLinActivity.onActivityResult hands its result over.
     */
    private static final SparseArray<ResultHandler> resultHandlers = new SparseArray<ResultHandler>();

    private UiUtils() {
    }

    // ---- visibility, size and state

    /**
     * False hides with GONE, so the view takes no space.
     */
    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public static void setVisible(View root, int id, boolean visible) {
        if (root != null) {
            setVisible(root.findViewById(id), visible);
        }
    }

    public static void setVisible(Activity activity, int id, boolean visible) {
        if (activity != null) {
            setVisible(activity.findViewById(id), visible);
        }
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Empty or null text hides the view; any other text is set and shown.
     */
    public static void setTextOrHide(TextView textView, CharSequence text) {
        if (textView != null) {
            if (TextUtils.isEmpty(text)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setText(text);
                textView.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void setEnabled(View view, boolean enabled) {
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    public static void setLeftMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.leftMargin = margin;
            view.setLayoutParams(params);
        }
    }

    public static void setPaddingTop(View view, int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), padding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    public static void setPaddingBottom(View view, int padding) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }
    }

    public static void fitSystemWindows(View view) {
        if (view != null) {
            ViewCompat.setFitsSystemWindows(view, true);
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * Makes the view and all its descendants clickable.
     */
    public static void setClickableRecursive(View view) {
        if (view != null) {
            view.setClickable(true);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    setClickableRecursive(group.getChildAt(i));
                }
            }
        }
    }

    /**
     * Puts the span on the first occurrence of the string linkResId inside the view's current
     * text and lets the view follow links. Text without that part stays as it is.
     */
    public static void setClickableSpan(TextView textView, int linkResId, ClickableSpan span) {
        if (textView != null) {
            SpannableString text = new SpannableString(textView.getText());
            String link = getString(linkResId);
            int start = text.toString().indexOf(link);
            if (start >= 0) {
                text.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    // ---- listeners

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setOnClickListener(View root, int id, View.OnClickListener listener) {
        if (root != null) {
            setOnClickListener(root.findViewById(id), listener);
        }
    }

    public static void setOnClickListener(Activity activity, int id, View.OnClickListener listener) {
        if (activity != null) {
            setOnClickListener(activity.findViewById(id), listener);
        }
    }

    public static void removeOnGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (view != null) {
            removeOnGlobalLayoutListener(view.getViewTreeObserver(), listener);
        }
    }

    /**
     * A dead observer cannot be changed any more, so it is left alone.
     */
    @SuppressWarnings("deprecation")
    public static void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (observer != null && observer.isAlive()) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                observer.removeOnGlobalLayoutListener(listener);
            } else {
                observer.removeGlobalOnLayoutListener(listener);
            }
        }
    }

    // ---- focus and keyboard

    public static void requestFocus(View view) {
        if (view != null) {
            view.requestFocus();
        }
    }

    public static void requestFocus(View root, int id) {
        if (root != null) {
            requestFocus(root.findViewById(id));
        }
    }

    public static boolean hasFocus(View view) {
        return view != null && view.hasFocus();
    }

    public static boolean hasSelection(TextView textView) {
        return textView != null && textView.hasSelection();
    }

    /**
     * Gives the focus to the next focusable view in the direction, if there is one.
     */
    public static void moveFocus(View view, int direction) {
        if (view != null) {
            requestFocus(view.focusSearch(direction));
        }
    }

    /**
     * Inside the root view of view, each of the ids passes the focus on to the next one, with the
     * keyboard's next action and with a move down.
     */
    public static void linkFocusChain(View view, int[] ids) {
        if (view != null) {
            View root = view.getRootView();
            for (int i = 0; i + 1 < ids.length; i++) {
                View current = root.findViewById(ids[i]);
                if (current != null) {
                    current.setNextFocusForwardId(ids[i + 1]);
                    current.setNextFocusDownId(ids[i + 1]);
                }
            }
        }
    }

    public static void hideSoftInput(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has the focus.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            View focused = activity.getCurrentFocus();
            hideSoftInput(focused != null ? focused : activity.getWindow().getDecorView());
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        if (activity != null && view != null) {
            view.requestFocus();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    // ---- scrolling

    /**
     * True when the content is moved away from its top. A sticky list is judged by the list it
     * wraps.
     */
    public static boolean isScrolled(View view) {
        if (view instanceof StickyListHeadersListView) {
            view = ((StickyListHeadersListView) view).getWrappedList();
        }
        return view != null && ViewCompat.canScrollVertically(view, -1);
    }

    /**
     * True when the view shows the top of its content; an empty list is at its top.
     */
    public static boolean isAtTop(View view) {
        return !isScrolled(view);
    }

    public static void smoothScrollToPosition(AbsListView listView, int position) {
        if (listView != null) {
            listView.smoothScrollToPosition(position);
        }
    }

    public static void smoothScrollToPosition(StickyListHeadersListView listView, int position) {
        if (listView != null) {
            listView.smoothScrollToPosition(position);
        }
    }

    /**
     * The adapter behind a header/footer wrapper, or the list's adapter itself.
     */
    public static ListAdapter getWrappedAdapter(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        return adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
        }
    }

    // ---- measures

    public static int getScreenWidth() {
        return MelneLinApplication.getApplicationResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return MelneLinApplication.getApplicationResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The dimension that the theme gives for attr, for example android.R.attr.listPreferredItemHeight.
     */
    public static float getListItemHeight(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)) {
            return value.getDimension(context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * The distance from the top of ancestor to the top of view, summed over the views between.
     */
    public static int getTopRelativeTo(View view, View ancestor) {
        int top = 0;
        View current = view;
        while (current != null && current != ancestor) {
            top += current.getTop();
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return top;
    }

    /**
     * The first view of the given type in the tree under root (root included, depth first), or
     * null when there is none.
     */
    public static <T extends View> T findChildOfType(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = findChildOfType(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- strings

    public static String getString(int resId) {
        return MelneLinApplication.getApplicationResources().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return MelneLinApplication.getApplicationResources().getString(resId, formatArgs);
    }

    // ---- threads

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void postOnMainThread(Runnable runnable) {
        postOnMainThread(runnable, false);
    }

    /**
     * With alwaysPost the runnable is queued even on the main thread, so it runs after the
     * current work there.
     */
    public static void postOnMainThread(Runnable runnable, boolean alwaysPost) {
        if (!alwaysPost && isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    // ---- activities

    public static void startActivity(Activity activity, Intent intent) {
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, Class<?> activityClass) {
        startActivity(activity, activityClass, (Bundle) null);
    }

    public static void startActivity(Activity activity, Class<?> activityClass, Bundle extras) {
        if (activity != null) {
            Intent intent = new Intent(activity, activityClass);
            if (extras != null) {
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Starts activityClass with the action, data, flags and extras of the given intent.
     */
    public static void startActivity(Activity activity, Class<?> activityClass, Intent source) {
        if (activity != null) {
            Intent intent = new Intent(source);
            intent.setClass(activity, activityClass);
            activity.startActivity(intent);
        }
    }

    public static void startActivity(Activity activity, Class<?> activityClass, ResultHandler handler) {
        startActivityWithCallback(activity, new Intent(activity, activityClass), handler);
    }

    /**
     * Starts activityClass with the extras that started activity.
     */
    public static void startActivityWithExtras(Activity activity, Class<?> activityClass) {
        startActivity(activity, activityClass, activity.getIntent().getExtras());
    }

    public static void startAndFinish(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Finishes the activity together with the activities below it in its task.
     */
    public static void finishActivity(Activity activity) {
        ActivityCompat.finishAffinity(activity);
    }

    /**
     * Starts the intent for a result that deliverActivityResult later hands to handler.
     */
    public static void startActivityWithCallback(Activity activity, Intent intent, ResultHandler handler) {
        int requestCode = NumberUtils.nextId();
        synchronized (resultHandlers) {
            resultHandlers.put(requestCode, handler);
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (RuntimeException e) {
            synchronized (resultHandlers) {
                resultHandlers.remove(requestCode);
            }
            throw e;
        }
    }

    /**
     * Called from MelneLinActivity.onActivityResult; results of other request codes are ignored.
     */
    public static void deliverActivityResult(MelneLinActivity activity, int requestCode, int resultCode, Intent data) {
        ResultHandler handler;
        synchronized (resultHandlers) {
            handler = resultHandlers.get(requestCode);
            resultHandlers.remove(requestCode);
        }
        if (handler != null) {
            handler.dispatchResult(activity, resultCode, data);
        }
    }

    /**
     * Like startActivityWithCallback; when no application takes the intent, this is logged and
     * nothing starts.
     */
    public static boolean startActivitySafely(Activity activity, Intent intent, ResultHandler handler) {
        try {
            startActivityWithCallback(activity, intent, handler);
            return true;
        } catch (ActivityNotFoundException e) {
            MelneLinLog.logError(LOG_TAG, "No activity for " + intent, e);
            return false;
        }
    }

    /**
     * Like startActivityWithCallback; when no application takes the intent, errorMessageId is
     * shown as a toast.
     */
    public static void startActivitySafely(Activity activity, Intent intent, ResultHandler handler, int errorMessageId) {
        if (!startActivitySafely(activity, intent, handler)) {
            ToastUtils.showStringToast(errorMessageId, Toast.LENGTH_LONG);
        }
    }

    /**
     * Starts the intent; when no application takes it, errorMessageId is shown as a toast.
     */
    public static void startActivitySafely(Activity activity, Intent intent, int errorMessageId) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            MelneLinLog.logError(LOG_TAG, "No activity for " + intent, e);
            ToastUtils.showStringToast(errorMessageId, Toast.LENGTH_LONG);
        }
    }

    /**
     * Opens the store page of packageName in the store app, or in the browser without one.
     */
    public static void openMarket(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * A chooser for target that leaves out the applications of excludedPackages. When every
     * application is left out, or none takes target, the plain chooser is returned.
     */
    public static Intent createChooser(Intent target, String[] excludedPackages, Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<String> excluded = Arrays.asList(excludedPackages);
        List<Intent> intents = new ArrayList<Intent>();
        for (ResolveInfo info : packageManager.queryIntentActivities(target, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!excluded.contains(packageName)) {
                Intent intent = new Intent(target);
                intent.setClassName(packageName, info.activityInfo.name);
                intents.add(new LabeledIntent(intent, packageName, info.loadLabel(packageManager), info.icon));
            }
        }
        if (intents.isEmpty()) {
            return Intent.createChooser(target, null);
        }
        Intent chooser = Intent.createChooser(intents.remove(0), null);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toArray(new Intent[intents.size()]));
        return chooser;
    }

    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        if (context != null && receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                MelneLinLog.logDebug(LOG_TAG, "Receiver was not registered", e);
            }
        }
    }

    // ---- Google Play services

    public static boolean isGooglePlayServicesAvailable() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(MelneLinApplication.getContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * The availability status of Play services. On failure the reason is logged; the caller runs
     * its own fallback.
     */
    public static int checkGooglePlayServices(Activity activity, Runnable fallback) {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            MelneLinLog.logError(LOG_TAG, "Google Play services unavailable: "
                    + GooglePlayServicesUtil.getErrorString(status));
        }
        return status;
    }
}
