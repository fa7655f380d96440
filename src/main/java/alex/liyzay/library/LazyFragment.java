/*
 * Delays a fragment's data loading until the fragment is both resumed and marked visible to the
 * user. onResume and setUserVisibleHint each call tryLazyLoad, which runs onLazyLoad only when
 * canLoad holds and lazy loading is enabled; onPause clears the resumed flag, so loading can
 * repeat on each return to the foreground.
 */
package alex.liyzay.library;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 非预加载Fragment(ViewPager适宜),数据在切换进来的时候进行加载
 */
public abstract class LazyFragment extends Fragment {

    /**
     * Set in onResume and cleared in onPause.
     */
    private boolean resumed = false;
    /**
     * When false, tryLazyLoad never calls onLazyLoad.
     */
    private boolean lazyEnabled = true;

    /**
     * @return 返回当前Fragment的layoutId，会在它的onCreateView方法中来获取layoutId来生成View
     */
    public abstract int getLayoutId();

    /**
     * view生成、findById之后调用,用来初始化view的事件处理等。
     */
    public abstract void afterCreate(View root);

    /**
     * 切换到当前Fragment，且触发了初始化，或重新回到前台时，实现数据加载
     */
    public abstract void onLazyLoad();


    @Override
    @Nullable
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        afterCreate(view);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Catches a page whose visibility hint was set true before it resumed.
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // If this arrives before onResume, resumed is still false and loading waits for onResume.
        tryLazyLoad();
    }

    private void tryLazyLoad() {
        if (canLoad() && lazyEnabled) {
            onLazyLoad();
        }
    }

    /**
     * 是否已经能够加载数据
     */
    protected boolean canLoad() {
        return resumed && getUserVisibleHint();
    }


    /**
     * 设置是否需要懒加载，默认状态为可懒加载
     *
     * @param lazyEnabled true为懒加载方式
     */
    protected void setLazyEnabled(boolean lazyEnabled) {
        this.lazyEnabled = lazyEnabled;
    }
}
