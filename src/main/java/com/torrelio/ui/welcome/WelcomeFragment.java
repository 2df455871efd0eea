/*
 * Displays one welcome slide. The position and the shared resource tables travel in the fragment
 * arguments and are read back in onCreate. onCreateView uses them to decode the main image, to
 * place or hide the zoom image, and to set the title and subtitle with their fonts and a shadow.
 * onDestroyView recycles the bitmaps and clears the view fields. onPageScrolled shifts the titles
 * and the zoom image for parallax, and does nothing while the views are absent.
 */
package com.torrelio.ui.welcome;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torrelio.R;
import com.torrelio.ui.widgets.TextViewWithCustomFont;

import melnelin.ImageUtils;

/**
 * Фрагмент, используемый для отображения информации на стартовом экране.
 * <p/>
 * Основная задача фрагмента: в зависимости от <code>mPosition</code> определить, какие
 * ресурсы отображать (см. <code>newInstance()</code>).
 * Кроме того, фрагмент управляет эффектом параллакса за счет
 * смещения на <code>onPageScrolled()</code>
 */
public class WelcomeFragment extends Fragment {

	private TextViewWithCustomFont mTitle;
	private TextViewWithCustomFont mSubtitle;
	private ImageView mMainView;
	private ImageView mZoomView;

	private int mPosition;
	private WelcomeAdapter.WelcomeFragmentResources mFragmentResources;

	/**
	 * Values are passed through arguments because the framework recreates fragments with the
	 * no-argument constructor and restores getArguments.
	 */
	public static WelcomeFragment newInstance(int position, WelcomeAdapter.WelcomeFragmentResources resources) {
		WelcomeFragment result = new WelcomeFragment();
		Bundle args = new Bundle();
		args.putInt("EXTRA_POSITION", position);
		args.putParcelable("EXTRA_RESOURCES", resources);
		result.setArguments(args);
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mPosition = getArguments().getInt("EXTRA_POSITION");
		mFragmentResources = getArguments().getParcelable("EXTRA_RESOURCES");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View result = inflater.inflate(R.layout.fragment_welcome, container, false);
		mMainView = (ImageView) result.findViewById(R.id.welcome_main_image);
		// mPosition must be below the length of each resource array. The title arrays must also
		// hold index mPosition * 2 + 1.
		Bitmap b = BitmapFactory.decodeResource(getResources(), mFragmentResources.mainImageIds[mPosition]);
		mMainView.setImageBitmap(b);
		mZoomView = (ImageView) result.findViewById(R.id.welcome_zoom_image);
		boolean displayZoom;
		// The match is exact and case-sensitive. Any value other than "Left", "Right" or "Center",
		// such as "left", hides the zoom view.
		boolean left = "Left".equals(mFragmentResources.zoomPositions[mPosition]);
		boolean right = false;
		if (!left)
			right = "Right".equals(mFragmentResources.zoomPositions[mPosition]);
		boolean center = false;
		if (!left && !right)
			center = "Center".equals(mFragmentResources.zoomPositions[mPosition]);
		displayZoom = left || right || center;
		if (displayZoom) {
			b = BitmapFactory.decodeResource(getResources(), mFragmentResources.zoomImageIds[mPosition]);
			mZoomView.setImageBitmap(b);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mZoomView.getLayoutParams();
			// Each branch sets its own alignment and clears two conflicting rules by passing 0, so
			// alignments from the layout do not combine with the chosen one.
			if (left) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			} else if (right) {
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
			} else {
				lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_LEFT, 0);
				lp.addRule(RelativeLayout.ALIGN_RIGHT, 0);
			}
			mZoomView.setLayoutParams(lp);
		} else {
			mZoomView.setVisibility(ImageView.GONE);
		}

		// Both values are converted from dip to pixels. At a display density of 2, d is 2 px and
		// radius is 2.6 px.
		float d = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.3f, getResources().getDisplayMetrics());

		mTitle = (TextViewWithCustomFont) result.findViewById(R.id.welcome_title);
		// Titles and fonts hold two entries per slide, the title at position * 2 and the subtitle
		// after it. Slide 2 uses entries 4 and 5.
		mTitle.setText(mFragmentResources.titles[mPosition * 2]);
		mTitle.setCustomFont(mFragmentResources.titleFonts[mPosition * 2]);
		mTitle.setShadowLayer(radius, 0.0f, d, getResources().getColor(R.color.welcome_title_shadow));

		mSubtitle = (TextViewWithCustomFont) result.findViewById(R.id.welcome_subtitle);
		mSubtitle.setText(mFragmentResources.titles[mPosition * 2 + 1]);
		mSubtitle.setCustomFont(mFragmentResources.titleFonts[mPosition * 2 + 1]);
		mSubtitle.setShadowLayer(radius, 0.0f, d, getResources().getColor(R.color.welcome_title_shadow));

		// Both text views are drawn in a software layer, so their shadows are rendered by the
		// software pipeline.
		mTitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mSubtitle.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		return result;
	}

	@Override
	public void onDestroyView() {
		// The bitmaps are recycled before the references are dropped. After this, onPageScrolled
		// does nothing because of its null checks.
		ImageUtils.recycleViewBitmap(mMainView);
		ImageUtils.recycleViewBitmap(mZoomView);
		mTitle = null;
		mSubtitle = null;
		mMainView = null;
		mZoomView = null;
		super.onDestroyView();
	}

	/**
	 * Задает смещение заголовков/фона.
	 *
	 * @param offset значение смещения; заголовки смещаются на треть его, фон — с коэффициентом 1.5
	 */
	public void onPageScrolled(int offset) {
		// The zoom view is non-null even when GONE, so this check fails only before onCreateView
		// or after onDestroyView.
		if (mTitle != null && mSubtitle != null && mZoomView != null) {
			// This is integer division: an offset of 100 gives -33 for the titles. The zoom view
			// uses float division and moves by -66.67.
			mTitle.setTranslationX(-offset / 3);
			mSubtitle.setTranslationX(-offset / 3);
			mZoomView.setTranslationX(-offset / 1.5f);
		}
	}
}
