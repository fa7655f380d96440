/*
 * Lets the user pick a point of interest and returns it to the caller as the "poiItem" result.
 * Callers start it through callMe, optionally with a ready POI list that is shown first. Typing a
 * keyword runs a paged AMap POI search around the given point; when that search finds nothing on
 * its first page, the screen switches to paged requests against the app server. Both modes share
 * pageNum, keyword and the addresses list behind the adapter, and load-more keeps using the
 * current mode until doSearch resets it.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.PoiItemHolder;
import com.garbetix.vision.adapter.PoiListAdapter;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.loadmore.VideoLocationFooterFactory;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.PoiAddress;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择位置
 */
public class ChooseLocationAct extends BaseActivity implements PoiSearch.OnPoiSearchListener {
	private final String tag = "ChooseLocationAct";
	@Bind(R.id.et_search) EditText searchEdit;
	@Bind(R.id.recycler_view) RecyclerView recyclerView;
	private String city;
	private LatLonPoint point;
	/**
	 * POIs passed in the intent; they are only read in onCreate to seed addresses.
	 */
	private ArrayList<PoiItem> poiItems = new ArrayList<>();

	String regionId;
	/**
	 * Backing list of PoiListAdapter; every search mode clears or appends to this same list and
	 * then notifies loadMoreAdapter.
	 */
	List<PoiAddress> addresses = new ArrayList<>();
	private String keyword;
	LoadMoreAdapter loadMoreAdapter = null;
	RecyclerViewHelper recyclerHelper = null;
	/**
	 * The latest AMap query; onPoiSearched compares results against it to drop answers from a
	 * superseded search.
	 */
	private PoiSearch.Query query = null;
	/**
	 * Next page to request, shared by AMap and server searches; doSearch resets it to 0, and it
	 * only advances when a page brings items.
	 */
	int pageNum = 0;

	/**
	 * Cleared in onDestroy so AMap callbacks that arrive after the activity is gone do nothing.
	 */
	private boolean active = false;
	/**
	 * Set when AMap's first page is empty; while true, searchPois sends every load-more to the
	 * server instead of AMap.
	 */
	private boolean exhausted = false;

    /**
     * Starts the picker for a result, passing the POI list inside a bundle under "tag", plus the
     * region id, city and search centre.
     */
    public static void callMe(Activity act, int requestCode, ArrayList<PoiItem> list, String id, String city, LatLonPoint point) {
        Intent intent = new Intent(act, ChooseLocationAct.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("data", list);
        intent.putExtra("tag", bundle);
        intent.putExtra("id", id);
        intent.putExtra("city", city);
        intent.putExtra("point", point);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

	/**
	 * Variant without a preloaded list or region id; onCreate then shows an empty list until a
	 * search runs.
	 */
	public static void callMe(Activity act, String city, LatLonPoint point, int requestCode) {
		Intent intent = new Intent(act, ChooseLocationAct.class);
		intent.putExtra("city", city);
		intent.putExtra("point", point);
		act.startActivityForResult(intent, requestCode);
		act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
	}

    @Override
    public void finish() {
        super.finish();
	    // Hides the keyboard that the search field may have opened, using the field's window
	    // token.
	    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
	    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_choose_location);
		ButterKnife.bind(this);

		active = true;
		PoiListAdapter poiAdapter = new PoiListAdapter(this, addresses, new PoiItemHolder.ItemListener() {
			@Override
			public void onItemClick(PoiAddress item) {
				returnAddress(item);
			}
		});
		loadMoreAdapter = new LoadMoreAdapter(poiAdapter);
		recyclerView.setAdapter(loadMoreAdapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Any editor action, not only search, runs doSearch; returning true consumes it.
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				doSearch();
				return true;
			}
		});
		recyclerHelper = new RecyclerViewHelper(recyclerView, new VideoLocationFooterFactory());
		recyclerHelper.setLoadMoreEnable(true);
	    city = getIntent().getStringExtra("city");
	    point = getIntent().getParcelableExtra("point");
	    regionId = getIntent().getStringExtra("id");
	    Bundle bundle = getIntent().getBundleExtra("tag");
	    // the overload without a POI list passes no "tag" bundle
	    if (bundle != null) {
	        ArrayList<PoiItem> list = bundle.getParcelableArrayList("data");
	        if (list != null) {
	            poiItems.addAll(list);
	        }
	    }
	    // Seeds the list with the caller's POIs and tags each with regionId; addresses from later
	    // searches get no region.
	    for(PoiItem poiItem : poiItems) {
			PoiAddress poiAddress = PoiAddress.fromPoiItem(poiItem);
			poiAddress.setRegion(regionId);
			addresses.add(poiAddress);
		}
	    loadMoreAdapter.notifyDataSetChanged();
		// Scrolling to the end repeats searchPois with the last keyword and the current pageNum,
		// so it continues whichever mode is active.
		recyclerHelper.setLoadMoreListener(new ILoadMoreListener() {
			@Override
			public void onLoadMore() {
				searchPois(keyword);
			}
		});
    }

	/**
	 * Reads the keyword and starts over from page 0 in AMap mode; an empty field leaves the
	 * current list and mode untouched.
	 */
	@OnClick(R.id.btn_complete) void doSearch() {
		keyword = searchEdit.getText().toString();
		if(!TextUtils.isEmpty(keyword)) {
			pageNum = 0;
			exhausted = false;
			searchPois(keyword);
		}
	}

	/**
	 * Returns the chosen address to the caller with RESULT_OK and closes the screen; a null item
	 * is ignored.
	 */
	void returnAddress(PoiAddress poiAddress) {
		if (poiAddress != null) {
			Intent intent = new Intent();
			intent.putExtra("poiItem", poiAddress);
			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}


	/**
	 * An empty keyword only ends the pending load-more. This covers a load-more before any search,
	 * when keyword is still null.
	 */
	void searchPois(String keyword) {
		if (TextUtils.isEmpty(keyword)) {
			recyclerHelper.onRefreshComplete(true);
		} else {
			if(exhausted) { //没有更多数据了，不用再搜索了
				searchServerPois();
			} else {
				// Requests pages of 20 in the given city. A new Query object is made each time, so
				// results for an older one fail the equality test in onPoiSearched.
				query = new PoiSearch.Query(keyword, "", city);
				query.setPageNum(pageNum);
				query.setPageSize(20);
				PoiSearch poiSearch = new PoiSearch(this, query);
				poiSearch.setOnPoiSearchListener(this);
				if (point != null) {
					// With a known centre, results are limited to a circle of radius 10000 around
					// that point.
					poiSearch.setBound(new PoiSearch.SearchBound(point, 10000));
				}
				poiSearch.searchPOIAsyn();
				showDialog();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		active = false;
	}

	/**
	 * Runs when AMap answers. Only code 1000 with a query is handled; any other answer shows an
	 * error toast. Example: a keyword gives 20 hits, so the list is replaced and pageNum goes from
	 * 0 to 1; the next load-more asks for page 1 and appends.
	 */
	@Override public void onPoiSearched(PoiResult poiResult, int i) {
		if(active) {
			if (i == 1000 && poiResult != null && poiResult.getQuery() != null) {
				// Results for an older query are dropped, but they still end the refresh and
				// dismiss the dialog below.
				if (poiResult.getQuery().equals(query)) {
					ArrayList<PoiItem> items = poiResult.getPois();
					if(pageNum == 0) { //重新搜索了，就把旧数据清空
						addresses.clear();
					}
					if (items != null && !items.isEmpty()) { //取到了数据
						pageNum++;
						for(PoiItem poiItem : items) {
							PoiAddress poiAddress = PoiAddress.fromPoiItem(poiItem);
							addresses.add(poiAddress);
						}
					} else if(pageNum == 0) { //没有取到数据
						exhausted = true;
						searchServerPois();
						// Returns early because searchServerPois shows its own dialog and ends the
						// refresh and the dialog when the server answers.
						return;
					}
					loadMoreAdapter.notifyDataSetChanged();
				}
			} else {
				AppUtils.showToast(getApplicationContext(), R.string.error_unknown);
			}
			recyclerHelper.onRefreshComplete(true);
			dismissDialog();
		}
	}

	@Override public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	/**
	 * Asks the server for page pageNum of 20 addresses matching keyword. On a response, items are
	 * appended and pageNum advances; onRefreshComplete gets false once the list holds at least
	 * getTotalElements entries, true otherwise. Example: a total of 45 gives pages of 20, 20 and
	 * 5, and after the third page the list holds 45, so false is passed. On failure the refresh is
	 * marked failed and the error goes to handleVolleyError.
	 */
	void searchServerPois() {
		final BasicListRequest<PoiAddress> request = new BasicListRequest<>(Request.Method.GET, APPConstant.poisSearchUrl,
				PoiAddress.class, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				recyclerHelper.onRefreshFailed();
				handleVolleyError(error);
				dismissDialog();
			}
		}, new BasicListRequest.ListResponseListener<PoiAddress>() {

			@Override
			public void onResponse(int statusCode, BasicResponse<PoiAddress> response) {
				if (response != null) {
					List<PoiAddress> videos = response.getContent();
					if (videos != null && !videos.isEmpty()) {
						pageNum++;
						addresses.addAll(videos);
					}
					if (addresses.size() >= response.getTotalElements()) {
						recyclerHelper.onRefreshComplete(false);
					} else {
						recyclerHelper.onRefreshComplete(true);
					}
					loadMoreAdapter.notifyDataSetChanged();
				}
				dismissDialog();
			}
		});
		request.addParam("page", String.valueOf(pageNum));
		request.addParam("size", String.valueOf(20));
		request.addParam("keyword", keyword);
		addToRequestQueue(request, tag+"loadFixLocation");
		showDialog();
		LogUtil.d(tag, "loadFixLocation");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start/end and resume/pause are paired so analytics times this screen as tag.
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
