/*
 * Keeps a position-to-fragment map in step with the pager: instantiateItem records the fragment
 * the base adapter returns, destroyItem drops it, and getFragment reads the map.
 */
package alex.liyzay.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

/**
 * FragmentStatePagerAdapter that remembers the pages it currently holds, so getFragment(position)
 * returns the live fragment of a page (null when that page is not held).
 */
public abstract class TabFragPageStateAdapter extends FragmentStatePagerAdapter {
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public TabFragPageStateAdapter(FragmentManager fm) {
        super(fm);
    }

    public abstract Fragment createFragment(int position);

    @Override
    public Fragment getItem(int position) {
        return createFragment(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded after super so the map holds the instance super returns, which may be one the
        // base adapter already held rather than a new createFragment result.
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before super destroys the page, so from then on getFragment returns null for
        // this position.
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }
}
