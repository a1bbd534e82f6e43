/*
 * Callback for pager page selection, scroll offset and scroll state changes.
 */
package app.pager;

public interface PageChangeListener {
    void onPageSelected(int position);

    void onPageScrolled(int position, float offset);

    void onPageScrollStateChanged(int state);
}
