/*
 * Static UI helpers: finding the Activity behind a context, setting text on a view found by id,
 * testing an int against a set of values, and showing toasts. Toasts use a custom layout on a
 * coloured background near the top of the screen. The toast helpers take the application context
 * and resources, so callers pass no context.
 */
package melnelin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torrelio.R;
import com.torrelio.MelneLinApplication;

public abstract class ToastUtils {

    /**
     * The activity behind a context, looking through context wrappers; null when there is none.
     */
    public static Activity unwrapActivity(Context context) {
        // Walks down the chain of base contexts; the loop stops at the first context that is not a
        // wrapper and returns null. Example: a ContextThemeWrapper around an Activity yields the
        // Activity on the second step.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * toastTextId is a string resource id, resolved with the application's resources.
     */
    public static void showStringToast(int toastTextId, int duration) {
        String message = MelneLinApplication.getApplicationResources().getString(toastTextId);
        showToast(message, duration);
    }

    /**
     * Sets the text of the TextView with the given id in the activity's layout.
     */
    public static void setText(Activity activity, int viewId, CharSequence text) {
        ((TextView) activity.findViewById(viewId)).setText(text);
    }

    /**
     * textResId is a string resource id; the view found by viewId must be a TextView, or the cast
     * throws.
     */
    public static void setText(Activity activity, int viewId, int textResId) {
        ((TextView) activity.findViewById(viewId)).setText(textResId);
    }

    /**
     * Linear scan; with no candidates the result is false. Example: isOneOf(3, 1, 3) returns true.
     */
    public static boolean isOneOf(int value, int... candidates) {
        for (int candidate : candidates) {
            if (candidate == value) {
                return true;
            }
        }
        return false;
    }

    public static void show(CharSequence message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(CharSequence message, int duration) {
        LayoutInflater inflater = LayoutInflater.from(MelneLinApplication.getContext());
        // Inflated with no parent, so the root's layout params from the XML are not applied; the
        // toast takes the view as it is.
        View layout = inflater.inflate(R.layout.ubtoast, null);

        // The ubtoast layout must contain a TextView with the id android.R.id.message.
        TextView text = (TextView) layout.findViewById(android.R.id.message);
        text.setText(message);

        // A new drawable for each toast fills the background with the toast_background colour.
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(
                MelneLinApplication.getApplicationResources().getColor(R.color.toast_background));

        layout.setBackgroundDrawable(shape);

        Toast toast = new Toast(MelneLinApplication.getContext());
        // Placed at the top, moved down by the toast_top_padding dimension in pixels, with no
        // horizontal offset.
        toast.setGravity(Gravity.TOP, 0, MelneLinApplication.getApplicationResources().getDimensionPixelSize(R.dimen.toast_top_padding));
        // duration is passed straight through; show uses Toast.LENGTH_SHORT.
        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
