package com.torrelio.ui.welcome;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;

import com.torrelio.R;

import java.lang.ref.WeakReference;

import android.support.v4.app.FragmentManager;
import melnelin.WelcomeResourcesCreator;

/**
 * Основной адаптер, содержащий "слайды".
 * Он может сохранять объекты слайдов, но не значения отображаемых полей,
 * так что при пересоздании будут использоваться значения из аргументов.
 */
public class WelcomeAdapter extends FragmentStatePagerAdapter {
    /**
     * These are weak references keyed by position, so parallax can reach live fragments without
     * keeping alive those the state adapter has dropped. getItem overwrites the entry when a
     * position is recreated.
     */
    private SparseArray<WeakReference<WelcomeFragment>> fragmentRefs = new SparseArray<WeakReference<WelcomeFragment>>(5);
    private WelcomeFragmentResources fragmentResources;

    public WelcomeAdapter(FragmentManager fm, Context context) {
        super(fm);
        // The count 5 must match getCount.
        fragmentResources = new WelcomeFragmentResources(context, 5);
    }

    @Override
    public Fragment getItem(int i) {
        // The same resources object is put into every fragment's arguments.
        WelcomeFragment result = WelcomeFragment.newInstance(i, fragmentResources);
        fragmentRefs.put(i, new WeakReference<WelcomeFragment>(result));
        return result;
    }

    @Override
    public int getCount() {
        // Fixed at 5 slides. welcome_main_image_ids and welcome_zoom_ids need 5 entries;
        // welcome_title_fonts needs 10.
        return 5;
    }

    /**
     * Возвращает хранимое значение фрагмента для позиции.
     * Если фрагмент отсутствует или уже был удален сборщиком мусора, то возвращает null
     *
     * @param i позиция интересующего фрагмента
     * @return нужный фрагмент
     */
    public WelcomeFragment getFragment(int i) {
        WeakReference<WelcomeFragment> res = fragmentRefs.get(i);
        return res == null ? null : res.get();
    }

    /**
     * Класс ссылок на ресурсы.
     * Находится здесь, так как используется только адаптером, и хранит
     * необходимые ID для каждого слайда, а также читает данные из ресурсов.
     * Реализует Parcelable для передачи фрагментам
     */
    public static class WelcomeFragmentResources implements Parcelable {
        /**
         * ID центральных фоновых изображений.
         */
        public final int[] mainImageIds;
        /**
         * ID масштабируемых краевых фоновых изображений.
         */
        public final int[] zoomImageIds;
        /**
         * Значения ориентации масштабируемых изображений.
         */
        public final String[] zoomPositions;
        /**
         * Заголовки (два на каждый слайд)
         */
        public final String[] titles;
        /**
         * Шрифты заголовков (два на каждый слайд)
         */
        public final int[] titleFonts;

        /**
         * Reads exactly count image IDs and 2*count fonts. A missing image ID becomes 0, and a
         * missing font falls back to proxima_regular. zoomPositions and titles keep their full
         * array lengths.
         */
        public WelcomeFragmentResources(Context packageContext, int count) {
            final Resources r = packageContext.getResources();
            zoomPositions = r.getStringArray(R.array.welcome_zoom_position);
            titles = r.getStringArray(R.array.welcome_titles);
            TypedArray ta = r.obtainTypedArray(R.array.welcome_main_image_ids);
            mainImageIds = new int[count];
            for (int i = 0; i < count; i++)
                mainImageIds[i] = ta.getResourceId(i, 0);
            // Each TypedArray is recycled before the next one is obtained.
            ta.recycle();
            ta = r.obtainTypedArray(R.array.welcome_zoom_ids);
            zoomImageIds = new int[count];
            for (int i = 0; i < count; i++)
                zoomImageIds[i] = ta.getResourceId(i, 0);
            ta.recycle();
            ta = r.obtainTypedArray(R.array.welcome_title_fonts);
            // Two fonts per slide: index 2*pos is the title and 2*pos+1 the subtitle. For example,
            // slide 2 uses indexes 4 and 5.
            titleFonts = new int[2 * count];
            for (int i = 0; i < count * 2; i++)
                titleFonts[i] = ta.getResourceId(i, R.string.proxima_regular);
            ta.recycle();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        //
        // Parcelable, см. WelcomeResourcesCreator
        //

        public WelcomeFragmentResources(Parcel p) {
            // The read order must match writeToParcel exactly.
            this.mainImageIds = p.createIntArray();
            this.zoomImageIds = p.createIntArray();
            this.zoomPositions = p.createStringArray();
            this.titles = p.createStringArray();
            this.titleFonts = p.createIntArray();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeIntArray(mainImageIds);
            dest.writeIntArray(zoomImageIds);
            dest.writeStringArray(zoomPositions);
            dest.writeStringArray(titles);
            dest.writeIntArray(titleFonts);
        }

        /**
         * Загрузчик из Parcel.
         */
        public static final Parcelable.Creator<WelcomeFragmentResources> CREATOR = new WelcomeResourcesCreator();

        //
        // конец Parcelable
        //
    }
}
