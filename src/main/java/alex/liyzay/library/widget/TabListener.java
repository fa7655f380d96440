/*
 * Callback that NavigationTab fires when setCurrentItem or a tab click selects a tab.
 */
package alex.liyzay.library.widget;

public interface TabListener {
    public void onTabChanged(int index);
}
