/*
 * Full-screen popup that shows a titled list of choices from a ChooseListItems source and reports
 * the clicked item back to that source. setDataSource must be called before show, because
 * updateContent reads the source for the title, the adapter and the list height. show slides the
 * header and list up while fading in a dark background; dismiss plays the reverse and closes the
 * window only when that animation ends, through PopupDismissAnimatorListener calling superDismiss.
 * Tapping the content area around the list goes through the same animated dismiss.
 */
package melnelin;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torrelio.R;
import com.torrelio.data.model.NameValue;

public class ChoicePopup extends AnchoredPopup implements AdapterView.OnItemClickListener {
    /**
     * One DefaultPopupLayout shared by every popup and handed to showWithDelay.
     */
    private final static PopupLayoutProvider animationFactory = new DefaultPopupLayout();

    private View contentView;
    private TextView headerText;
    private ListView listView;
    private ChooseListItems dataSource;
    private Context context;
    /**
     * Screen and status bar heights are read once in the constructor and cap the list height in
     * updateContent.
     */
    private int screenHeight;
    private int statusBarHeight;
    private AnimatorSet animatorSet;
    private BaseAdapter adapter;
    /**
     * When true, clicking an item also starts the animated dismiss.
     */
    private boolean dismissOnItemClick = true;

    public ChoicePopup(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        // A PopupWindow needs a background drawable for outside touches to dismiss it; this empty
        // one draws nothing.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);

        final LayoutInflater inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.popup_choose_list, null);
        contentView.setOnClickListener(new PopupDismissClickListener(this));
        setContentView(contentView);
        setHeight(LayoutParams.MATCH_PARENT);
        setWidth(LayoutParams.MATCH_PARENT);
        listView = ((ListView) contentView.findViewById(android.R.id.list));
        headerText = (TextView) contentView.findViewById(R.id.header_text);
        listView.setOnItemClickListener(this);
        screenHeight = UiUtils.getScreenHeight();
        // The context is cast to Activity, so the popup must be built with an Activity context or
        // this throws ClassCastException.
        statusBarHeight = UiUtils.getStatusBarHeight((Activity) this.context);
    }

    public void setDataSource(ChooseListItems dataSource) {
        this.dataSource = dataSource;
        updateContent();
    }

    /**
     * Saves and restores the list's scroll state around updateContent, which sets a fresh adapter
     * that would otherwise reset the position.
     */
    public void refreshKeepingScroll() {
        final Parcelable state = listView.onSaveInstanceState();
        updateContent();
        listView.onRestoreInstanceState(state);
    }

    public void updateContent() {
        headerText.setText(dataSource.getTitle());
        // Measured against the full screen width so its height is known before layout; show and
        // dismiss add that height to the slide distance.
        headerText.measure(View.MeasureSpec.makeMeasureSpec(UiUtils.getScreenWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        adapter = dataSource.getAdapter();

        final int itemHeight = context.getResources().
                getDimensionPixelSize(R.dimen.popup_choose_item_min_height);

        // the list takes at most half of the screen below the status bar
        final int maxHeight = (screenHeight - statusBarHeight) / 2;
        // Example: 48px items, 20 items, 1920px screen, 80px status bar give an ideal of 960 and a
        // cap of (1920 − 80) / 2 = 920, so the list is 920px and scrolls.
        final int idealHeight = itemHeight * adapter.getCount();
        final int height = idealHeight <= maxHeight ? idealHeight : maxHeight;
        listView.getLayoutParams().height = height;
        listView.setAdapter(adapter);
    }

    /**
     * The window appears after the delay and the animation starts after the same delay, so the two
     * begin together.
     */
    public void show(Activity activity, long delay) {
        showWithDelay(activity, animationFactory, delay);

        // Stops any earlier animation, a running dismiss included, and drops its listeners so its
        // end callback cannot close the newly shown window.
        cancelAnimation();
        animatorSet = new AnimatorSet();
        // Header and list start this far below their places, e.g. 920 + 100 + 80 = 1100px, and
        // slide up to 0.
        int maxTop = listView.getLayoutParams().height + headerText.getMeasuredHeight()
                + UiUtils.getStatusBarHeight(activity);

        final ObjectAnimator animatorTop = ObjectAnimator.ofFloat(headerText,
                "translationY", maxTop, 0);
        final ObjectAnimator animatorList = ObjectAnimator.ofFloat(listView,
                "translationY", maxTop, 0);
        final ObjectAnimator animatorBackground = ObjectAnimator.ofInt(contentView,
                "backgroundColor", 0x0, ImageUtils.PRESSED_DARK_COLOR);
        animatorBackground.setEvaluator(new ArgbEvaluator());

        animatorSet.setStartDelay(delay);
        animatorSet.setDuration(300);
        animatorSet.playTogether(animatorTop, animatorList, animatorBackground);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.start();
    }

    @Override
    public void dismiss() {
        // A dismiss that arrives while any animation is still running is ignored, so repeated taps
        // do not stack closing animations.
        if (animatorSet == null || !animatorSet.isRunning()) {
            animatorSet = new AnimatorSet();

            // Same distance as in show, so the content slides back to where it started.
            final int minTop = listView.getLayoutParams().height + headerText.getMeasuredHeight()
                    + UiUtils.getStatusBarHeight(getActivity());

            final ObjectAnimator animatorTop = ObjectAnimator.ofFloat(headerText,
                    "translationY", 0, minTop);
            final ObjectAnimator animatorList = ObjectAnimator.ofFloat(listView,
                    "translationY", 0, minTop);
            final ObjectAnimator animatorBackground = ObjectAnimator.ofInt(contentView,
                    "backgroundColor", ImageUtils.PRESSED_DARK_COLOR, 0x0);
            animatorBackground.setEvaluator(new ArgbEvaluator());

            animatorSet.setDuration(300);
            animatorSet.playTogether(animatorTop, animatorList, animatorBackground);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            // The window closes only when the animation ends; superDismiss skips this override so
            // no new animation starts.
            animatorSet.addListener(new PopupDismissAnimatorListener(this));
            animatorSet.start();
        }
    }

    // Dismisses the popup without the closing animation.
    void superDismiss() {
        super.dismiss();
    }

    private void cancelAnimation() {
        if (animatorSet != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // for a dismiss animation would close the window.
            animatorSet.removeAllListeners();
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The adapter's items are cast to NameValue, so the source's adapter must hold NameValue
        // items or this throws ClassCastException.
        final NameValue selectedItem = (NameValue) adapter.getItem(position);
        dataSource.onItemSelected(position, selectedItem);
        // The source is told first; with dismissOnItemClick false the popup stays open after the
        // selection.
        if (dismissOnItemClick) {
            dismiss();
        }
    }

    public void setDismissOnItemClick(boolean dismissOnItemClick) {
        this.dismissOnItemClick = dismissOnItemClick;
    }
}
