/*
 * Shows a four-page swipeable introduction and, when the user leaves it, records that the guide
 * was seen and opens the main screen. The inner adapter inflates one layout per entry of layoutIds
 * and wires any "done" image on a page to enterMain. The ViewPager's touch listener watches only
 * the last page, and the back key leads to enterMain too. enterMain saves the guide flag, starts
 * MainActivity and finishes this activity, so each of the three ways out marks the guide as seen.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.GuidePreference;
import com.umeng.analytics.MobclickAgent;

public class GuideAct extends BaseActivity {
    private final String tag = "GuideAct";

    ViewPager viewPager = null;
    GuideAdapter adapter = null;
    /**
     * Array order is page order; getCount returns its length, so the last page index is 4 - 1 = 3,
     * which the touch listener compares against.
     */
    private int[] layoutIds = {
            R.layout.guide_item_01,
            R.layout.guide_item_02,
            R.layout.guide_item_03,
            R.layout.guide_item_04
    };

    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, GuideAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Translucent status and navigation bars let the guide pages draw behind the system bars;
        // the flags are only added when AppUtils.isAfterAPI19 returns true, and they are set
        // before setContentView.
        if (AppUtils.isAfterAPI19()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        setContentView(R.layout.activity_guide);

        viewPager = (ViewPager)findViewById(R.id.view_pager);
        adapter = new GuideAdapter();
        viewPager.setAdapter(adapter);
        // A left swipe of at least 100px on the last page finishes the guide
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches are only tracked on the last page; on every other page they pass through
                // untouched.
                if (viewPager.getCurrentItem() == adapter.getCount() - 1) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            touchStartX = event.getX();
                            break;
                        case MotionEvent.ACTION_UP:
                            float touchEndX = event.getX();
                            // Example: DOWN at x=500 and UP at x=380 give 120, which is at least
                            // 100, so enterMain runs; UP at x=450 gives only 50 and the start is
                            // reset to 0.
                            if (touchStartX - touchEndX >= 100) {
                                enterMain();
                            } else {
                                touchStartX = 0;
                            }
                            break;
                    }
                }
                // Returning false leaves every event to the ViewPager, so normal paging still
                // works alongside the swipe check.
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Each page is freshly inflated, and the view itself serves as the page key, which is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    class GuideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int layoutId = layoutIds[position];
            // attachToRoot is false because the view is added to the container explicitly below.
            View layout = LayoutInflater.from(GuideAct.this).inflate(layoutId, container, false);
            // Only layouts that contain img_guide_done get a finish action; on other pages the
            // lookup returns null and nothing is wired.
            View finishView = layout.findViewById(R.id.img_guide_done);
            if (finishView != null) {
                finishView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMain();
                    }
                });
            }

            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object instanceof View) {
                container.removeView((View)object);
            }
        }
    }

    /**
     * Start x of the current touch on the last page; written on DOWN and read on the following UP.
     */
    float touchStartX = 0;

    /**
     * Back skips the rest of the guide instead of returning to the previous screen, and still
     * marks the guide as seen.
     */
    @Override
    public void onBackPressed() {
        enterMain();
    }


    /**
     * Stores true through GuidePreference, then opens MainActivity and finishes this activity so
     * it does not stay in the back stack.
     */
    void enterMain() {
        GuidePreference.saveGuide(getApplicationContext(), true);
        MainActivity.callMe(this);
        finish();
    }
    /**
     * onResume and onPause pair the analytics page start and end under the same tag.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }
}
