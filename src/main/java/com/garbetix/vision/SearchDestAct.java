/*
 * Destination search screen. Typed text, the keyboard's search action and the completion button
 * all call loadSearchResults, which queues a GET request; the success listener fills data and
 * refreshes the adapter. The isSearched flag is shared with the text watcher and stops live
 * searching after a non-empty result. A list click posts the chosen destination on the EventBus
 * and closes the screen.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchDestAct extends BaseActivity {
    private static final String TAG = "SearchDestAct";
    @Bind(R.id.et_search)
    EditText et_search;
    @Bind(R.id.btn_complete)
    ImageButton img_complete;
    @Bind(R.id.search_dest_listview)
    ListView mListview;
    @Bind(R.id.tv_noContent_hint)
    TextView tv_hint;

    /**
     * The adapter wraps the data list itself, so listeners change data in place and then call
     * notifyDataSetChanged to update the rows.
     */
    ArrayAdapter<String> adapter;
    List<String> data = new ArrayList<>();
    /**
     * Becomes true after a search returns results, and false again when the search box is emptied.
     */
    boolean isSearched = false;

    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, SearchDestAct.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_dest);
        // Binding must come before initViews, which attaches listeners to the bound views.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, data);
        mListview.setAdapter(adapter);
        et_search.addTextChangedListener(new SearchDestAct$1(this));
        et_search.setOnEditorActionListener(new SearchDestAct$2(this));
        mListview.setOnItemClickListener(new SearchDestAct$3(this));
        img_complete.setOnClickListener(new SearchDestAct$4(this));
    }

    final void loadSearchResults(String keyword, final boolean isReset) {
        // An empty keyword sends no request and leaves the indicator and list as they are.
        if (keyword.length() != 0) {
            BasicListRequest listRequest = new BasicListRequest(
                    Request.Method.GET, APPConstant.SEARCH_DEST_URL, String.class,
                    new SearchDestAct$5(this), new SearchDestAct$6(this, isReset));
            listRequest.addParam("keyword", keyword);
            listRequest.setAcceptVersion("1.0");
            addToRequestQueue(listRequest, TAG + "loadSearchKeyWord");
            // The indicator is hidden again by the error callback or by a non-null success
            // response.
            showLoadingGif(true);
            LogUtil.d(TAG, "loadSearchKeyWord");
        }
    }

    @OnClick(R.id.btn_back)
    void onBackDest() {
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(INPUT_METHOD_SERVICE);
        // Hides the soft keyboard tied to the search box before the screen finishes.
        inputMethodManager.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
        SearchDestAct.this.finish();
    }
}
