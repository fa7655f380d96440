/*
 * Shows three subscription pages in a ViewPager tied to a TabLayout, and opens only for a
 * logged-in user. onCreate binds the views, then initFragments fills the fragments list, builds a
 * pager adapter over it, labels the tabs by index and keeps the selected tab's label bold.
 * setTabTextStyle finds a tab's text view by walking child indexes inside the TabLayout.
 * customizeTabStrip reads a private TabLayout field by reflection to give every tab equal width
 * and margins.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.frag.SubscriptionRecommendFrag;
import com.garbetix.vision.frag.SubscriptionUserFrag;
import com.garbetix.vision.util.UserPreference;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SubscriptionManageAct extends BaseActivity {

    private final String logTag = SubscriptionManageAct.class.getSimpleName();

    @Bind(R.id.tablayout_subscription)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    private FragmentPagerAdapter pagerAdapter;

    public static void callMe(Activity activity){
        // Does nothing at all when no logged-in user is stored.
        if(UserPreference.hasUserWithLogin(activity)) {
            Intent intent = new Intent(activity, SubscriptionManageAct.class);
            // Brings an existing instance of this activity to the front instead of stacking a new
            // one.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            activity.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_manage);
        ButterKnife.bind(this);

        initFragments();
    }

    /**
     * The order of adding sets each tab index: 0 is recommended, 1 is all users, 2 is subscribed
     * users, and the labels set by index below depend on this order.
     */
    protected void initFragments(){
        Fragment frag = new SubscriptionRecommendFrag();
        SubscriptionUserFrag subscriptionUserFrag = new SubscriptionUserFrag();
        subscriptionUserFrag.setType(SubscriptionUserFrag.Type.AllUser);

        SubscriptionUserFrag subscribedFrag = new SubscriptionUserFrag();
        subscribedFrag.setType(SubscriptionUserFrag.Type.SubscriptionUser);

        fragments.add(frag);
        fragments.add(subscriptionUserFrag);
        fragments.add(subscribedFrag);

        // getItem returns the same instances held in fragments, so each page keeps the type set on
        // it above.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per adapter page, so getTabAt for 0 to 2 finds a tab
        // only because exactly three fragments were added.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText("推荐");
        tabLayout.getTabAt(1).setText("全部");
        tabLayout.getTabAt(2).setText("我的");
        tabLayout.setTabTextColors(0xAA363636, 0xFF000000);
        // The first page shows on start, so tab 0 is bolded by hand before any selection event.
        setTabTextStyle(tabLayout, true, 0);
        // Selecting a tab bolds it and moves the pager to its page; the tab left behind goes back
        // to normal weight.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                setTabTextStyle(tabLayout, true, position);
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabTextStyle(tabLayout, false, tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * A field initializer, so it exists before onCreate calls initFragments even though it is
     * declared below it.
     */
    List<Fragment> fragments = new ArrayList<>();

    /**
     * Assumes the TabLayout's first child is the tab strip and each tab is a LinearLayout whose
     * text view is at index 1; a count above 0 does not prove index 1 exists, and getChildAt then
     * returns null, which the null check covers.
     */
    public static void setTabTextStyle(TabLayout tabLayout, boolean selected, int position) {
        try {
            LinearLayout slidingTabStrip = (LinearLayout) tabLayout.getChildAt(0);
            LinearLayout tab = (LinearLayout) slidingTabStrip.getChildAt(position);
            if(tab != null && tab.getChildCount() > 0) {
                View child = tab.getChildAt(1);
                if(child != null && child instanceof AppCompatTextView){
                    if(selected){
                        ((AppCompatTextView)child).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    } else {
                        ((AppCompatTextView)child).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    }
                }
            }
        } catch (Exception e) {
            // Any cast or lookup failure leaves the label style unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Gives each tab zero padding, weight 1 with zero width so all tabs share the row equally, and
     * 20 pixel left and right margins.
     */
    private void customizeTabStrip(){
        Class<?> tablayout = tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tablayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(tabLayout);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
                // 设置tab间的间距
                params.leftMargin = 20;
                params.rightMargin = 20;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            // If the field is missing or cannot be read, the tabs keep their default layout.
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
