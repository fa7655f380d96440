/*
 * Shows a drop-down list of video folders and reports which one the user picks. bindData copies
 * folders into the list the inner adapter reads, and show opens the popup below an anchor view. A
 * tap records the row as selected, notifies the Listener only when the row changed, and dismisses
 * the popup every time. The Listener is also the popup's dismiss listener, so it hears onDismiss
 * after each tap as well as on other dismissals.
 */
package com.garbetix.vision;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garbetix.vision.model.StoreVideo;
import com.garbetix.vision.model.StoreVideoFolder;
import com.garbetix.vision.util.AsyncImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaVideoPopup implements AdapterView.OnItemClickListener {

	/**
	 * Extends the dismiss listener so one object receives both the picked folder and the popup
	 * closing.
	 */
	public interface Listener extends PopupWindow.OnDismissListener {

		void onItemClick(int position, StoreVideoFolder videoFolder);

	}

	// Variables
	private PopupWindow popupWindow = null;
	private ListView listView = null;
	private ListDirAdapter dirAdapter = null;
	private List<StoreVideoFolder> folders = new ArrayList<StoreVideoFolder>();
	/**
	 * Starts at 0, so the first row shows as selected before any tap; bindData does not reset it.
	 */
	private int selectedIndex = 0;
	private Listener listener = null;

	public MediaVideoPopup(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.media_photo_popup, null);
		this.listView = (ListView) view.findViewById(R.id.list_view);
		this.dirAdapter = new ListDirAdapter(context);
		this.listView.setAdapter(this.dirAdapter);
		this.listView.setOnItemClickListener(this);

		this.popupWindow = new PopupWindow(view);
		this.popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.popupWindow.setFocusable(true);
		// An empty but non-null background lets a focusable PopupWindow close on outside touches
		// and the back key on older Android versions.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable((Resources) null, (Bitmap) null));
		this.popupWindow.update();
	}

	public void bindData(List<StoreVideoFolder> folders) {
		// Copies the elements, so later changes to the caller's list do not reach the adapter;
		// null leaves the popup empty.
		this.folders.clear();
		if (folders != null) {
			this.folders.addAll(folders);
		}
		this.dirAdapter.notifyDataSetChanged();
	}

	public void show(View anchor) {
		this.popupWindow.showAsDropDown(anchor);
	}

	public void setListener(Listener listener) {
		this.listener = listener;
		// Also becomes the dismiss listener; passing null clears both.
		this.popupWindow.setOnDismissListener(this.listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the already selected row skips the callback but still dismisses.
		if (selectedIndex != position) {
			selectedIndex = position;
			if (listener != null) {
				StoreVideoFolder dir = (StoreVideoFolder) parent.getAdapter().getItem(position);
				listener.onItemClick(position, dir);
			}
		}
		popupWindow.dismiss();
	}

	// ******************************************************************************
	// sub classes
	// ******************************************************************************
	class ListDirAdapter extends BaseAdapter {

		private Context context;

		public ListDirAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return folders.size();
		}

		@Override
		public StoreVideoFolder getItem(int position) {
			return folders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are reused through the holder kept in the view tag, so findViewById runs only when
		 * a row is first inflated.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListDirHolder holder = null;
			if (convertView == null) {
				holder = new ListDirHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.choose_photo_dir_item, parent, false);
				holder.cover = (ImageView) convertView.findViewById(R.id.iv_photo);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.countView = (TextView)convertView.findViewById(R.id.tv_content);
				holder.indicator = (ImageView) convertView.findViewById(R.id.iv_indicator);
				convertView.setTag(holder);
			} else {
				holder = (ListDirHolder) convertView.getTag();
			}

			StoreVideoFolder folder = getItem(position);
			String coverPath = "";
			String name = "";
			String count = "";
			List<StoreVideo> list = folder.getVideoList();
			// A folder with a null or empty video list shows a blank name and count and passes an
			// empty path for the cover; otherwise the first video's path is the cover, and for 3
			// videos the count string is formatted with 3.
			if (list != null && list.isEmpty() == false) {
				coverPath = list.get(0).getPath();
				name = folder.getName();
				count = context.getResources().getString(R.string.video_count_params, list.size());
			}
			// The cover is requested at 100 by 100.
			AsyncImage.loadPhotoMedia(context, new File(coverPath), holder.cover, 100, 100);
			holder.nameView.setText(name);
			holder.countView.setText(count);

			if (selectedIndex == position) {
				holder.indicator.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether
				// or not they are selected.
				holder.indicator.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
	}

	/**
	 * Caches one row's four views so getView can rebind recycled rows without looking them up
	 * again.
	 */
	static class ListDirHolder {

		public ImageView cover;
		public TextView nameView;
		public TextView countView;
		public ImageView indicator;
	}
}
