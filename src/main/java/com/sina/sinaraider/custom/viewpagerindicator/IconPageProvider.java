package com.sina.sinaraider.custom.viewpagerindicator;

/**
 * A pager adapter that names an icon for each page.
 */
public interface IconPageProvider {
    /**
     * Returns a drawable resource for each position from 0 to count - 1.
     */
    int getPageIconId(int position);
}
