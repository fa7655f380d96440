package alex.liyzay.library.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

/**
 * Shows one fragment per key in a single container, like tabs: instantiateItem(key) creates the
 * key's fragment on first use (getItem) and puts it in the container, and takes out the other
 * fragments of this adapter, by hiding them (hide = true) or detaching them (hide = false).
 * Fragments are tagged with makeFragmentTag, so those restored by the FragmentManager are reused.
 */
public abstract class TabFragmentAdapter<T> {
    private final FragmentManager fm;
    private final boolean hide;
    private final int containerId;

    public TabFragmentAdapter(FragmentManager fm, boolean hide, int containerId) {
        this.fm = fm;
        this.hide = hide;
        this.containerId = containerId;
    }

    public TabFragmentAdapter(FragmentManager fm, int containerId) {
        this(fm, false, containerId);
    }

    public abstract Fragment getItem(T key);

    public String makeFragmentTag(T key) {
        return "tab:" + containerId + ":" + key;
    }

    public Fragment findFragment(T key) {
        return fm.findFragmentByTag(makeFragmentTag(key));
    }

    public void instantiateItem(T key) {
        String tag = makeFragmentTag(key);
        FragmentTransaction ft = fm.beginTransaction();
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.getTag() != null && f.getTag().startsWith("tab:" + containerId + ":") && !tag.equals(f.getTag())) {
                if (hide) ft.hide(f); else ft.detach(f);
            }
        }
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = getItem(key);
            if (fragment != null) ft.add(containerId, fragment, tag);
        } else if (hide) {
            ft.show(fragment);
        } else {
            ft.attach(fragment);
        }
        ft.commitNowAllowingStateLoss();
    }

    /**
     * Shows the key's tab; false when there is no fragment for it.
     */
    public boolean showTab(T key) {
        instantiateItem(key);
        return findFragment(key) != null;
    }

    /**
     * The content view of the key's fragment, or null while it has none.
     */
    public View getContent(T key) {
        Fragment fragment = findFragment(key);
        return fragment == null ? null : fragment.getView();
    }
}
