/*
 * A dropdown popup with four video-type tabs (hot, latest, follow, nearby) that hides whichever
 * tab is currently selected. A click maps the tab id to a VideoType and asks the Listener; a true
 * return makes that tab the selection. The popup closes on every click, and the Listener also gets
 * the dismiss event because setListener registers it as the OnDismissListener. show refreshes
 * which tab is hidden and then centres the fixed-width popup below the anchor.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.garbetix.vision.R;
import com.garbetix.vision.frag.VideoType;

import java.util.ArrayList;
import java.util.List;

public class CommunityPopWindow implements View.OnClickListener {

    public interface Listener extends PopupWindow.OnDismissListener{
        boolean onItemClick(VideoType videoType);
    }

    private PopupWindow popupWindow;
    private int popupWidth;
    private Listener listener = null;
    private List<View> tabViews = new ArrayList<>(4);
    /**
     * Starts at the hot tab, so the first show lists only latest, follow and nearby.
     */
    private int selectedTabId = R.id.tv_hot;

    public CommunityPopWindow(Context mContext) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.community_video_popup, null);
        View view = contentView.findViewById(R.id.tv_hot);
        view.setOnClickListener(this);
        tabViews.add(view);
        view = contentView.findViewById(R.id.tv_latest);
        view.setOnClickListener(this);
        tabViews.add(view);
        view = contentView.findViewById(R.id.tv_follow);
        view.setOnClickListener(this);
        tabViews.add(view);
        view = contentView.findViewById(R.id.tv_nearby);
        view.setOnClickListener(this);
        tabViews.add(view);
        popupWindow = new PopupWindow(contentView);
        popupWidth = mContext.getResources().getDimensionPixelSize(R.dimen.community_video_popup_width);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with setFocusable(true) lets outside touches and the back
        // key close the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.update();
    }

    void resetTabVisibility(){
        for (View view:tabViews){
            if(view.getId() == selectedTabId) {
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setListener(Listener listener){
        this.listener = listener;
        popupWindow.setOnDismissListener(listener);
    }

    public void show(View anchor){
        // Centres the popup under the anchor. A 400px anchor with a 300px popup gives an xOff of
        // 50; a popup wider than the anchor gives a negative offset.
        int xOff = (anchor.getWidth() - popupWidth) / 2;
        resetTabVisibility();
        PopupWindowCompat.showAsDropDown(popupWindow, anchor, xOff, 0, Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        boolean select = false;
        if(listener != null) {
            switch (v.getId()) {
                case R.id.tv_hot:
                    select = listener.onItemClick(VideoType.Hot);
                    break;
                case R.id.tv_latest:
                    select = listener.onItemClick(VideoType.Latest);
                    break;
                case R.id.tv_follow:
                    select = listener.onItemClick(VideoType.Follow);
                    break;
                case R.id.tv_nearby:
                    select = listener.onItemClick(VideoType.Nearby);
                    break;
            }
        }
        // With no listener, or a false return, the selection stays as it was and the popup still
        // closes.
        if(select){
            selectedTabId = v.getId();
        }
        popupWindow.dismiss();
    }
}
