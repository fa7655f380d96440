/*
 * Builds one item view per entry in filterNames the first time the fragment lazily loads, and adds
 * each to itemLayout. A tap reports the item's index to an OnFilterItemClickListener and passes
 * the item to changeSelected. changeSelected keeps at most one item highlighted by swapping the
 * image background between a red box and an empty box.
 */
package com.garbetix.vision.frag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoFilterFrag extends BaseFragment{
    public final String tag = "VideoFilterFrag";
    
    @Bind(R.id.ll_item) LinearLayout itemLayout;
    
    /**
     * Null until the first onLazyLoad. Once it is set, later lazy loads skip adding the views
     * again.
     */
    private List<VideoFilter> filters; 
    
    private LayoutInflater inflater;
    
    private View selectedView;
    
    OnFilterItemClickListener listener;
    
    /**
     * Names are in index order. Index i also picks the drawable filter_i and is the value passed
     * to the listener.
     */
    String[] filterNames = {"无滤镜", "白肤", "自然", "小清新", "青春靓丽", "甜美可人", "怀旧", "蓝调", "老照片", "樱花", "阳光", "复古", "胶片"};
    
    public interface OnFilterItemClickListener{
    	public void onItemClick(int postion);
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_filter;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ButterKnife.bind(this, view);
        
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        
    }

    @Override
    public void onLazyLoad() {
    	if(filters == null) {
    		filters = new ArrayList<VideoFilter>();
    		
    		addFilterViews();
    	}
    }

    private void addFilterViews() {
    	int dp17 = AppUtils.dp2Px(getActivity(), 17);
    	int dp16 = AppUtils.dp2Px(getActivity(), 16);
    	
    	for(int i = 0; i < filterNames.length; i++) {
    		final int position = i;
    		VideoFilter filter = new VideoFilter();
    		filter.setName(filterNames[i]);
    		filters.add(filter);
    		
    		final View view = inflater.inflate(R.layout.video_filter_item, null, false);
    		ImageView imgView = (ImageView) view.findViewById(R.id.iv_img);
    		// getIdentifier returns 0 when no drawable named filter_i exists.
    		imgView.setImageResource(getResources().getIdentifier("filter_" + i, "drawable", getActivity().getPackageName()));
    		
    		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    		// The first item gets 17dp on the left, the last gets 16dp left and 17dp right, and
    		// all others get 16dp left, so both ends of the row have 17dp.
    		if (i == 0) {
    			params.leftMargin = dp17;
    		} else if (i == filterNames.length - 1){
    			params.leftMargin = dp16;
    			params.rightMargin = dp17;
    		} else {
    			params.leftMargin = dp16;
    		}
    		view.setLayoutParams(params);
    		
    		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
    		tv_name.setText(filterNames[i]);
    		
    		view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a listener, a tap neither reports the index nor moves the highlight.
					if(listener != null) {
						listener.onItemClick(position);
			    		changeSelected(view);
					}
				}
			});
    		itemLayout.addView(view);
    	}
    	
    	
}  
    
    /**
     * Passing null clears the current highlight. Tapping the item that is already selected returns
     * early. Otherwise the old item's box is emptied and the new item gets the red box.
     */
    public void changeSelected(View item){
    	if(item == null){
			if(selectedView != null){
	    		ImageView img_last = (ImageView) selectedView.findViewById(R.id.iv_img);
	    		img_last.setBackgroundResource(R.drawable.record_select_null_box);
	    		selectedView = null;
			}
    	} else {
	    	if (selectedView == null){
				selectedView = item;
			} else if (selectedView != item){
				ImageView img_last = (ImageView) selectedView.findViewById(R.id.iv_img);
				img_last.setBackgroundResource(R.drawable.record_select_null_box);
				selectedView = item;
			} else {
				return;
			}
			
			ImageView img_current = (ImageView) selectedView.findViewById(R.id.iv_img);
			img_current.setBackgroundResource(R.drawable.record_select_red_box);
    	}
    }
    
    public class VideoFilter{
    	private String name;
    	private int resource;
    	
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public int getResource() {
			return resource;
		}
		public void setResource(int resource) {
			this.resource = resource;
		}
    	
    }

    public OnFilterItemClickListener getOnFilterItemClickListener() {
		return listener;
	}

	public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
		this.listener = listener;
	}

}
