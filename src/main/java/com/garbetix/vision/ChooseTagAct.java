/*
 * Shows a grid of video tags fetched from the server and returns the tapped tag to the caller
 * under "data" with RESULT_OK. onCreate sets up TagGridAdapter over the tags list and the item
 * click handler, then loadTagData fills tags and refreshes the grid. A failed request leaves the
 * grid empty.
 */
package com.garbetix.vision;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.VideoTag;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.volley.BasicListRequest;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择标签
 */
public class ChooseTagAct extends BaseActivity {
	private final String tag = "ChooseTagAct";
	@Bind(R.id.grid_view) GridView gridView;
	TagGridAdapter gridAdapter = null;
	/**
	 * Backing list read directly by TagGridAdapter; each successful load replaces its whole
	 * content.
	 */
	ArrayList<VideoTag> tags = new ArrayList<>();

    /**
     * Starts the picker for a result; it needs no input extras.
     */
    public static void callMe(Activity act, int requestCode) {
        Intent intent = new Intent(act, ChooseTagAct.class);
        act.startActivityForResult(intent, requestCode);
        act.overridePendingTransition(R.anim.push_up_in, R.anim.disappear);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.appear, R.anim.push_down_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_tag);
		ButterKnife.bind(this);

		gridAdapter = new TagGridAdapter();
		gridView.setAdapter(gridAdapter);
	    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			    // Logs the tapped tag and reports an analytics event named after the tag's name
			    // before returning it.
			    VideoTag tag = (VideoTag) parent.getAdapter().getItem(position);
			    Log.e("ChooseTagAct", tag.toString());
			    MobclickAgent.onEvent(ChooseTagAct.this, tag.getName());
			    Intent intent = new Intent();
			    intent.putExtra("data", tag);
			    setResult(Activity.RESULT_OK, intent);
			    finish();
		    }
	    });
		loadTagData();
    }

	/**
	 * Requests page 0 of up to 6 tags with type 0, allowing the response to be cached with a limit
	 * of DAY_IN_MILLIS. The loading dialog shown here is dismissed by both the success and the
	 * error listener.
	 */
	void loadTagData() {
		BasicListRequest<VideoTag> request = new BasicListRequest<>(Request.Method.GET, APPConstant.videoTagsUrl,
				VideoTag.class, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				handleVolleyError(error);
				dismissDialog();
			}
		}, new BasicListRequest.ListResponseListener<VideoTag>() {

			@Override
			public void onResponse(int statusCode, BasicResponse<VideoTag> response) {
				// A null response or null content keeps the current tags; otherwise they are
				// replaced, not appended.
				if (response != null && response.getContent() != null) {
					List<VideoTag> videoTags = response.getContent();
					tags.clear();
					tags.addAll(videoTags);
					gridAdapter.notifyDataSetChanged();
				}
				dismissDialog();
			}
		});
		request.addParam("page", String.valueOf(0));
		request.addParam("size", String.valueOf(6));
		request.addParam("type", String.valueOf(0));
		request.setShouldCache(true);
		request.setCacheLimit(DateUtils.DAY_IN_MILLIS);
		addToRequestQueue(request, tag+"loadTagData");
		showDialog();
		LogUtil.d("ChooseTagAct:loadTagData");
	}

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

	/**
	 * Adapter over the activity's tags list; item ids are simply the positions.
	 */
	class TagGridAdapter extends BaseAdapter {

		@Override public int getCount() {
			return tags.size();
		}

		@Override
		public VideoTag getItem(int position) {
			return tags.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView as a TextView, so the root of video_tag_grid_item must be a TextView;
		 * each cell shows the tag's name.
		 */
		@Override public View getView(int position, View convertView, ViewGroup parent) {
			TextView tv = null;
			if(convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(ChooseTagAct.this);
				tv = (TextView) inflater.inflate(R.layout.video_tag_grid_item, parent, false);
			} else {
				tv = (TextView) convertView;
			}
			tv.setText(getItem(position).getName());
			return tv;
		}
	}
}
