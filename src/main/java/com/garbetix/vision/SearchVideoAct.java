/*
 * Video search screen that swaps two fragment pages in one container: page 0 shows recommendations
 * and page 1 shows results. A search from the button, the keyboard action or a hot keyword passed
 * to onSearch(String) hides the keyboard and saves the keyword as a search record. It then
 * switches to page 1 and passes the keyword to that fragment when it implements ISearch. On resume
 * and pause, the screen reports page views to the Umeng analytics agent.
 */
package com.garbetix.vision;

import alex.liyzay.library.adapter.TabFragmentAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.adapter.ISearch;
import com.garbetix.vision.db.DBManager;
import com.garbetix.vision.frag.EmptyFragment;
import com.garbetix.vision.frag.SearchVideoFrag;
import com.garbetix.vision.frag.SearchVideoRecommendFrag;
import com.garbetix.vision.model.SearchRecord;
import com.umeng.analytics.MobclickAgent;

public class SearchVideoAct extends BaseActivity {
    @Bind(R.id.et_search)
    EditText et_search;
    String[] tabTitles;
    private MyAdapter pagerAdapter;
    private InputMethodManager inputMethodManager;
    private final String TAG = "SearchVideoAct";

    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, SearchVideoAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_video);
        ButterKnife.bind(this);
        tabTitles = getResources().getStringArray(R.array.search_tab);
        pagerAdapter = new MyAdapter(getSupportFragmentManager(), R.id.lay_container);
        et_search.setOnEditorActionListener(new SearchVideoAct$1(this));
        // Fetched once here so that both onSearch overloads can hide the keyboard.
        inputMethodManager = ((InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE));
        // The screen opens on the recommendation page.
        pagerAdapter.instantiateItem(0);
    }

    @OnClick(R.id.btn_complete)
    void onSearch() {
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        doSearch(et_search.getText().toString());
    }

    /**
     * Used for a hot keyword. The box is filled with the keyword so the shown text matches the
     * search that runs.
     */
    public void onSearch(String hotKey) {
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        et_search.setText(hotKey);
        doSearch(hotKey);
    }

    void doSearch(String kw) {
        // TextUtils.isEmpty treats null and "" alike, so neither is saved nor switches the page.
        if (!TextUtils.isEmpty(kw)) {
            SearchRecord record = new SearchRecord(kw);
            DBManager.getInstance(getApplicationContext()).saveSearchRecord(record);
            // Page 1 is instantiated first and then looked up, so that it can receive the keyword.
            pagerAdapter.instantiateItem(1);
            Fragment fragment = pagerAdapter.findFragment(1);
            // The keyword is passed on only when the found fragment implements ISearch; otherwise
            // the page switches without a search.
            if (fragment != null && fragment instanceof ISearch) {
                ((ISearch) fragment).setSearch(kw);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TAG names this page in analytics, and the matching onPageEnd in onPause closes the same
        // page.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    private class MyAdapter extends TabFragmentAdapter<Integer> {
        public MyAdapter(FragmentManager fm, int containerId) {
            super(fm, containerId);
        }

        @Override
        public Fragment getItem(Integer position) {
            Fragment fragment;
            switch (position) {
                case 0:
                    fragment = new SearchVideoRecommendFrag();
                    break;
                case 1:
                    fragment = new SearchVideoFrag();
                    break;
                default:
                    fragment = new EmptyFragment();
                    break;
            }
            return fragment;
        }
    }
}
