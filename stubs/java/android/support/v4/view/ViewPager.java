// Stand-in for the ProGuard-shrunk support-library ViewPager: AndroidX's ViewPager under the letters the app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewPager extends androidx.viewpager.widget.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private aa adapter;

    /** setAdapter */
    public void a(aa adapter) {
        this.adapter = adapter;
        setAdapter(adapter == null ? null : adapter.adapter);
    }

    /** getAdapter */
    public aa b() {
        return adapter;
    }

    /** setCurrentItem(item, smoothScroll) */
    public void a(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /** getCurrentItem */
    public int c() {
        return getCurrentItem();
    }

    /** setOnPageChangeListener */
    @SuppressWarnings("deprecation")
    public void a(final e listener) {
        setOnPageChangeListener(listener == null ? null : new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                listener.a(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                listener.a(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.b(state);
            }
        });
    }

    /** setPageTransformer(reverseDrawingOrder, transformer) */
    public void a(boolean reverseDrawingOrder, f transformer) {
        setPageTransformer(reverseDrawingOrder, transformer == null ? null : transformer::a);
    }

    /** OnPageChangeListener */
    public interface e {
        /** onPageScrolled */
        void a(int position, float positionOffset, int positionOffsetPixels);

        /** onPageSelected */
        void a(int position);

        /** onPageScrollStateChanged */
        void b(int state);
    }

    /** PageTransformer */
    public interface f {
        /** transformPage */
        void a(View page, float position);
    }
}
