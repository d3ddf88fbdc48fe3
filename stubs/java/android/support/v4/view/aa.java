// Stand-in for the ProGuard-shrunk support-library PagerAdapter (aa): feeds an AndroidX PagerAdapter from the letters the app overrides.
package android.support.v4.view;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public abstract class aa {

    /** What the AndroidX pager is given. */
    final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return b();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return a(view, object);
        }

        @Override
        public int getItemPosition(Object object) {
            return a(object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            a((View) container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return a(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            a(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            b((View) container);
        }

        @Override
        public Parcelable saveState() {
            return a();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            a(state, loader);
        }
    };

    /** getCount */
    public abstract int b();

    /** isViewFromObject */
    public abstract boolean a(View view, Object object);

    /** getItemPosition; -1 is POSITION_UNCHANGED */
    public int a(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /** startUpdate */
    public void a(View container) {
    }

    /** instantiateItem */
    public Object a(ViewGroup container, int position) {
        return a((View) container, position);
    }

    /** instantiateItem, the older form */
    public Object a(View container, int position) {
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /** destroyItem */
    public void a(ViewGroup container, int position, Object object) {
        a((View) container, position, object);
    }

    /** destroyItem, the older form */
    public void a(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /** finishUpdate */
    public void b(View container) {
    }

    /** saveState */
    public Parcelable a() {
        return null;
    }

    /** restoreState */
    public void a(Parcelable state, ClassLoader loader) {
    }
}
