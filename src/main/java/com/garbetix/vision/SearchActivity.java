/*
 * Runs a search screen with a query box, a two-tab pager of video and user results, and an overlay
 * container that shows a recommendation fragment until a search hides it. The shared fields
 * lastQuery, searchPending and pageSearched decide which pages need fresh results. Text edits mark
 * pages stale, and runSearch loads only the visible page when it is stale. Each load saves a
 * SearchRecord and passes the query to the page's fragment through ISearch. Switching tabs calls
 * examineSearch so the newly shown page loads for the current text.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.SearchVideoRecommendFrag;
import com.garbetix.vision.frag.UserFansFrag;
import com.garbetix.vision.frag.UserVideoFrag;
import com.garbetix.vision.model.SearchRecord;
import com.garbetix.vision.util.AppUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity {
    private final String tag = "SearchActivity";

    public static void callMe(Activity activity){
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Bind(R.id.et_search) EditText searchInput;
    @Bind(R.id.search_tablayout) TabLayout tabLayout;
    @Bind(R.id.search_view_pager) ViewPager viewPager;
    @Bind(R.id.lay_container) FrameLayout container;

    private FragmentPagerAdapter pagerAdapter;
    private InputMethodManager inputMethodManager;

    /**
     * List order matches the pager and tab positions: index 0 holds the video results and index 1
     * the user results.
     */
    List<Fragment> fragments = new ArrayList<>();
    String lastQuery = "";
    /**
     * Set when the box holds text that differs from lastQuery, meaning results on screen are out
     * of date.
     */
    boolean searchPending = false;
    /**
     * An entry is true when the page at that pager index already holds results for the current
     * text; runSearch checks it by viewPager.getCurrentItem().
     */
    public boolean[] pageSearched = {false, false, false};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Binding must come before initViews, which uses the bound fields.
        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initViews();
        // The recommendation fragment fills the overlay container and covers the results until a
        // search or the back key hides it.
        addFragment(R.id.lay_container, new SearchVideoRecommendFrag(), tag);
    }




    private void initViews(){
        UserVideoFrag videoFrag = new UserVideoFrag();
        videoFrag.setSearch();
        UserFansFrag userFrag = new UserFansFrag();
        userFrag.setType(UserFansFrag.Type.SearchUser);
        fragments.add(videoFrag);
        fragments.add(userFrag);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearch();
                }
                // Returning false leaves the editor's default action handling in place.
                return false;
            }
        });
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        viewPager.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        // Tabs are built from the adapter here, so getTabAt(0) and getTabAt(1) exist only after
        // this call.
        tabLayout.setupWithViewPager(viewPager);
        // locate 1st tab for video
        tabLayout.getTabAt(0).setText("视频");
        // locate 2nd tab for users
        tabLayout.getTabAt(1).setText("用户");
        // Unselected tabs get a semi-transparent dark grey and the selected tab gets black.
        tabLayout.setTabTextColors(0xaa363636, Color.BLACK);
        customizeTabStrip();
        // The listener switches the pager itself, then examineSearch loads the new page if it is
        // stale.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0){
                    viewPager.setCurrentItem(0);
                } else if (tab.getPosition() == 1){
                    viewPager.setCurrentItem(1);
                }
                examineSearch();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        searchInput.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text marks every page as done, so switching tabs triggers no load.
            if (TextUtils.isEmpty(s.toString())){
                searchPending = false;
                pageSearched[0] = true;
                pageSearched[1] = true;
                pageSearched[2] = true;
            } else {
                // Typing back to the last query, for example "cat" to "ca" to "cat", clears the
                // pending state without marking pages stale.
                if (lastQuery.equals(s.toString())) {
                    searchPending = false;
                } else {
                    searchPending = true;
                    pageSearched[0] = false;
                    pageSearched[1] = false;
                    pageSearched[2] = false;
                }
            }
        }
    };

    @OnClick(R.id.btn_complete)
    void onSearch(){
        String key = searchInput.getText().toString();
        if (TextUtils.isEmpty(key)){
            AppUtils.showToast(this, "请输入搜索内容");
        } else {
            if (null != container && container.getVisibility() == View.VISIBLE){
                container.setVisibility(View.GONE);
            }
            inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
            pageSearched[viewPager.getCurrentItem()] = false;
            runSearch(key);
        }
    }

    /**
     * Runs a query given by other code by filling the box. setText triggers afterTextChanged
     * first: if query equals lastQuery, the flags stay as they are and runSearch reloads nothing,
     * but a new query marks every page stale.
     */
    public void onSearch(String query){
        searchPending = true;
        container.setVisibility(View.GONE);
        inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        searchInput.setText(query);
        // Puts the cursor after the inserted text.
        searchInput.setSelection(query.length());
        runSearch(query);
    }

    public void examineSearch(){
        if (null != container && container.getVisibility() == View.VISIBLE){
            container.setVisibility(View.GONE);
        }
        // Pending text with all three pages marked done needs no load. In every other case
        // runSearch decides, and it does nothing when the current page is already done.
        if (searchPending && pageSearched[0] && pageSearched[1] && pageSearched[2]){
            searchPending = false;
        } else {
            runSearch(searchInput.getText().toString());
        }
    }

    void runSearch(String query){
        // Updated even when the query is empty, so afterTextChanged compares against whatever was
        // tried last.
        lastQuery = query;
        if (TextUtils.isEmpty(query)){
            AppUtils.showToast(this, "请输入搜索内容");
        } else {
            // Only a stale page loads. Each load saves a record, so "cat" searched on both tabs
            // stores two records.
            if (!pageSearched[viewPager.getCurrentItem()]){
                pageSearched[viewPager.getCurrentItem()] = true;
                SearchRecord record = new SearchRecord(query);
                DBManager.getInstance(getApplicationContext()).saveSearchRecord(record);
                Fragment f = fragments.get(viewPager.getCurrentItem());
                if (null != f && f instanceof ISearch){
                    ((ISearch)f).setSearch(query);
                }
            }
        }
    }





    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void customizeTabStrip(){
        // Reflection reads the private mTabStrip field of the TabLayout instance's exact class,
        // since getDeclaredField does not search superclasses.
        Class<?> tabLayout = this.tabLayout.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) tabStrip.get(this.tabLayout);
            // Each tab view gets zero padding, an equal weight-1 share of the width and 60-pixel
            // side margins.
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.leftMargin = 60;
                params.rightMargin = 60;
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event counts, not key repeats. It closes the overlay if visible,
        // otherwise finishes, and returns true to consume the key.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (container.getVisibility() == View.VISIBLE){
                container.setVisibility(View.GONE);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}
