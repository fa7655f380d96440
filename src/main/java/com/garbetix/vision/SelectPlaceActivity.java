/*
 * Lets the user pick a destination city from name lists fetched from the server, then posts the
 * choice over EventBus and closes. Three GET requests go to the same URL and differ only by the
 * type parameter: 0 for hot cities, 1 for the top list and 2 for the bottom list. The hot-city
 * request must finish first, whether it succeeds or fails, because it builds the grid header that
 * the top list then attaches. The bottom list is fetched in parallel and is only shown when its
 * toggle is tapped. isBottomMode, sortAdapter and headerView are shared by the list builders and
 * the listeners, so the one-row header offset applies only in top mode.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.SortAdapter;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.selectplace.CharacterParser;
import com.garbetix.vision.selectplace.CitySortModel;
import com.garbetix.vision.selectplace.PinyinComparator;
import com.garbetix.vision.selectplace.SideBar;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPlaceActivity extends BaseActivity {
    @Bind(R.id.et_search)
    EditText searchEdit;
    @Bind(R.id.btn_back)
    ImageButton backButton;
    @Bind(R.id.btn_complete)
    ImageButton completeButton;

    @Bind(R.id.country_lvcountry)
    ListView sortListView;
    @Bind(R.id.dialog)
    TextView dialogText;
    @Bind(R.id.sidrbar)
    SideBar sideBar;

    @Bind(R.id.rel_destination_foreign_top)
    RelativeLayout foreignTopLayout;
    @Bind(R.id.rel_destination_foreign_bottom)
    RelativeLayout foreignBottomLayout;


    /**
     * Set to the latest created activity in onCreate and never cleared anywhere in this class.
     */
    public static SelectPlaceActivity instance;
    /**
     * Built by createHeaderView once hot cities arrive or fail. showForeignTopList attaches it and
     * showForeignBottomList removes it, so it must exist before the top list is shown.
     */
    View headerView;
    /**
     * Replaced on every mode switch; the side bar and item-click listeners read this field, so
     * they index into the list currently on screen.
     */
    SortAdapter sortAdapter;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    private List<CitySortModel> sortModels;

    public static void callMe(Activity activity) {
        Intent intent = new Intent(activity, SelectPlaceActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_select);
        ButterKnife.bind(this);
        instance = this;

        // The indicator is hidden only from the network callbacks of the top-list and bottom-list
        // requests.
        showLoadingGif(true);

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag); //统计页面
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
        MobclickAgent.onPause(this);
    }

    private void initViews() {
        //隐藏键盘
        ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);

        characterParser = CharacterParser.getInstance();

        sideBar.setTextView(dialogText);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = sortAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // In top mode the header occupies list row 0, so a section at adapter index 3
                    // is list row 4.
                    if (isBottomMode) {
                        sortListView.setSelection(position);
                    } else {
                        sortListView.setSelection(position + 1);
                    }
                } else if (position == -1 && s.equals("#") && !isBottomMode){
                    sortListView.setSelection(0);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isBottomMode) {
                    // The choice goes out as one string, the fixed prefix joined directly to the
                    // city name, so subscribers must strip the prefix to recover the name.
                    EventBus.getDefault().post("destination_select_changed" +
                            ((CitySortModel)sortAdapter.getItem(position)).getName());
                } else {
                    // Row 0 is the hot-city header in top mode. Taps on it are ignored here
                    // because its grid handles its own clicks, and other rows shift back by one to
                    // the adapter index.
                    if (position < 1) {
                        return;
                    }
                    EventBus.getDefault().post("destination_select_changed" +
                            ((CitySortModel)sortAdapter.getItem(position - 1)).getName());
                }

                finish();
            }
        });

        // Only the hot-city request chains into the top list; the bottom-list request runs
        // independently and just stores names for later.
        loadHotCities();
        loadForeignBottomCities();
    }

    /**
     * False means the top list with the hot-city header, true means the bottom list without it.
     * Read by the side bar, the item-click handler and buildSortModels.
     */
    boolean isBottomMode = false;
    @OnClick(R.id.rel_destination_foreign_bottom)
    void onForeignBottomClick() {
        isBottomMode = true;
        showForeignBottomList();
    }

    @OnClick(R.id.rel_destination_foreign_top)
    void onForeignTopClick() {
        isBottomMode = false;
        showForeignTopList();
    }

    @OnClick(R.id.et_search)
    void onSearchClick() {
        SearchDestAct.callMe(this);
    }

    @OnClick(R.id.btn_complete)
    void onCompleteClick() {
        SearchDestAct.callMe(this);
    }

    /**
     * Top mode shows the toggle for the bottom list, rebuilds and pinyin-sorts the top names, and
     * re-attaches the header. addHeaderView comes before setAdapter, which older ListView versions
     * require.
     */
    final void showForeignTopList() {
        foreignBottomLayout.setVisibility(View.VISIBLE);
        foreignTopLayout.setVisibility(View.GONE);
        sortModels = buildSortModels(foreignTopNames);
        Collections.sort(sortModels, new PinyinComparator());
        sortAdapter = new SortAdapter(this, sortModels);
        sortListView.addHeaderView(headerView);
        sortListView.setAdapter(sortAdapter);

        // 40dp converted to pixels for the current density, e.g. 80 px at density 2.0; the list
        // then leaves that much space at its bottom edge.
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.setMargins(0, 0, 0, bottom);

        sortListView.setLayoutParams(params);
    }

    /**
     * The header is removed before the new adapter is set, so row 0 is the first city, matching
     * the unshifted positions used when isBottomMode is true.
     */
    private void showForeignBottomList() {
        sortListView.removeHeaderView(headerView);
        foreignBottomLayout.setVisibility(View.GONE);
        foreignTopLayout.setVisibility(View.VISIBLE);
        sortModels = buildSortModels(foreignBottomNames);
        Collections.sort(sortModels, new PinyinComparator());
        sortAdapter = new SortAdapter(this, sortModels);
        sortListView.setAdapter(sortAdapter);

        // Same 40dp conversion, applied as a top margin instead of a bottom one.
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        params.setMargins(0, top, 0, 0);

        sortListView.setLayoutParams(params);
    }

    /**
     * Wraps each name in a CitySortModel and files it under the upper-cased first letter of its
     * pinyin. A name whose pinyin starts outside A-Z gets no sort letter and no side-bar entry.
     * Each letter enters the index once, e.g. 'beijing' and 'baoding' give a single 'B'. As a side
     * effect it replaces the side bar's letters, so the last call wins: the hot-city call from
     * createHeaderView is overwritten by the top-list call that follows it.
     */
    private List<CitySortModel> buildSortModels(List<String> foreignNames) {
        List<CitySortModel> source = new ArrayList<>();
        ArrayList<String> indexString = new ArrayList<String>();
        for (int i = 0; i < foreignNames.size(); i++) {
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(foreignNames.get(i));
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(foreignNames.get(i));
            // getSelling must return at least one character here, since substring(0, 1) throws on
            // an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // A name whose pinyin starts with 'zhongqing' is filed under C instead of Z.
                if (pinyin.startsWith("zhongqing")) {
                    sortString = "C";
                    sortModel.setSortLetters(sortString);
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }
                if (!indexString.contains(sortString)) {
                    indexString.add(sortString);
                }
            }
            source.add(sortModel);
        }
        // '#' is added only in top mode with hot cities present, where it points at the header.
        // Being ASCII 35, it sorts ahead of every capital letter and so tops the side bar.
        if (!isBottomMode && !hotCityNames.isEmpty()) {
            indexString.add("#");
        }
        Collections.sort(indexString);
        sideBar.setIndexText(indexString);
        return source;
    }

    /**
     * Stays empty if the hot-city request fails or returns a null response; the header then hides
     * its grid and title.
     */
    List<String> hotCityNames = new ArrayList<>();
    void loadHotCities() {
        String url = APPConstant.destNamesUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, String.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // If hot cities fail, the top list still loads, with a header showing no hot
                // cities.
                createHeaderView();
                loadForeignTopCities();
            }
        }, new BasicListRequest.ListResponseListener<String>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<String> response) {
                if (response != null) {
                    hotCityNames = response.getContent();
                }
                // The header is built before loadForeignTopCities so that showForeignTopList has a
                // view to attach.
                createHeaderView();
                loadForeignTopCities();
            }
        });
        // type selects which list the shared endpoint returns: 0 here, 1 and 2 in the other two
        // loaders.
        request.addParam("type", "0");
        request.setAcceptVersion("1.0");
        // All three loaders queue their requests under this same tag string.
        addToRequestQueue(request, tag + "loadLocationData");
        LogUtil.d(tag, "loadLocationData");
    }

    void loadForeignTopCities() {
        String url = APPConstant.destNamesUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, String.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<String>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<String> response) {
                if (response != null) {
                    foreignTopNames = response.getContent();
                    showForeignTopList();
                }
                // Runs on any response, including a null one; with a null body the top list is not
                // built.
                showLoadingGif(false);
            }
        });
        request.addParam("type", "1");
        request.setAcceptVersion("1.0");
        addToRequestQueue(request, tag + "loadLocationData");
        LogUtil.d(tag, "loadLocationData");
    }

    void loadForeignBottomCities() {
        String url = APPConstant.destNamesUrl;
        BasicListRequest request = new BasicListRequest(Request.Method.GET, url, String.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showLoadingGif(false);
            }
        }, new BasicListRequest.ListResponseListener<String>() {
            @Override
            public void onResponse(int statusCode, BasicResponse<String> response) {
                if (response != null) {
                    // Only stored here. The list is built when the user taps the bottom toggle,
                    // and a tap before this arrives builds it from the empty initial list.
                    foreignBottomNames = response.getContent();
                    // Here the indicator is hidden only when the body is non-null.
                    showLoadingGif(false);
                }
            }
        });
        request.addParam("type", "2");
        request.setAcceptVersion("1.0");
        addToRequestQueue(request, tag + "loadLocationData");
        LogUtil.d(tag, "loadLocationData");
    }

    List<String> foreignTopNames = new ArrayList<>();
    List<String> foreignBottomNames = new ArrayList<>();
    private final String tag = "SelectPlaceActivity";

    private MyAdapter hotAdapter;
    List<CitySortModel> hotModels;
    /**
     * Inflates a fresh header on each call. With no hot cities, the grid and its title layout are
     * hidden. Otherwise the grid gets a pinyin-sorted adapter and is sized to show every row.
     */
    final View createHeaderView(){
        headerView = getLayoutInflater().inflate(R.layout.headerview_select_place_layout, null);
        final GridView gridview = (GridView) headerView.findViewById(R.id.gridview_hot);
        final RelativeLayout headerDestinationLayout =
                (RelativeLayout) headerView.findViewById(R.id.rel_destination_hot);

        if (hotCityNames.isEmpty()) {
            gridview.setVisibility(View.GONE);
            headerDestinationLayout.setVisibility(View.GONE);
        } else {
            hotModels = buildSortModels(hotCityNames);
            Collections.sort(hotModels, new PinyinComparator());

            // The adapter shares hotModels, so a click position in the grid maps to the same
            // sorted entry read by the listener below.
            hotAdapter = new MyAdapter(SelectPlaceActivity.this, hotModels);

            gridview.setAdapter(hotAdapter);
            // Sizing reads the grid's adapter, so it must come after setAdapter.
            setListViewHeightBasedOnChildren(gridview);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    EventBus.getDefault().post("destination_select_changed" + hotModels.get(position).getName());
                    finish();
                }
            });
        }
        return headerView;
    }

    /**
     * Sets the grid's height to the sum of one measured item per row of three, so the grid shows
     * in full inside the scrolling list. For example, 7 items measure positions 0, 3 and 6, giving
     * three rows. The variable totalWidth holds that height. Returns unchanged when no adapter is
     * set. The cast requires layout params that support margins, and 10 px margins are applied on
     * every side.
     */
    public void setListViewHeightBasedOnChildren(GridView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalWidth = 0;
        for (int i = 0; i < listAdapter.getCount(); i+=3) { //listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each item reports its natural height.
            listItem.measure(0, 0); //计算子项View 的宽高
            totalWidth += listItem.getMeasuredHeight(); //累计每行的高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalWidth;
        ((ViewGroup.MarginLayoutParams)params).setMargins(10, 10, 10, 10);

        listView.setLayoutParams(params);
    }

    /**
     * Backs the hot-city grid and reuses item views through a ViewHolder stored in the view's tag;
     * a null list yields zero items.
     */
    class MyAdapter extends BaseAdapter {
        private Context context;
        private List<CitySortModel> cities;

        public MyAdapter(Context context, List<CitySortModel> cities) {
            this.context = context;
            this.cities = cities;
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities == null ? null : cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_select_place_gridview, null, false);
                holder.nameView = (TextView)convertView.findViewById(R.id.tx_place_name);
                holder.lineView = (LinearLayout)convertView.findViewById(R.id.line_select_place);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if (cities != null) {
                holder.nameView.setText(cities.get(position).getName());
                // Hides the divider for items past the last complete row of three. With 7 cities,
                // 7/3*3-1 is 5, so only position 6 hides it; with 6 cities, none do.
                if (position > cities.size()/3*3-1) {
                    holder.lineView.setVisibility(View.GONE);
                } else {
                    holder.lineView.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
        private class ViewHolder {
            TextView nameView;
            LinearLayout lineView;
        }
    }
}
