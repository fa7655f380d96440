/*
 * Shows recommended users in a RecyclerView, each row with an avatar, a name, an optional
 * recommendation tag and a follow checkbox. The adapter inflates rows into ItemHolder and fills
 * them from the user at the position. It then gives each holder that user and the shared listener,
 * and the holder turns avatar and checkbox clicks into listener calls. setUpdateData swaps the
 * whole list and redraws every row.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class UserRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    public interface Listener{
        void onHeadClick(User user);
        void onCheckBox(User user);
    }
    public UserRecommendAdapter.Listener listener;
    private List<User> users;

    public UserRecommendAdapter(Activity activity,List<User> users,UserRecommendAdapter.Listener listener) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
    }
    /**
     * Stores the caller's list reference itself, so later reads see that list, and then refreshes
     * all rows.
     */
    public void setUpdateData(List<User> users){
        this.users = users;
        this.notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_user_recommend_layout,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        User user = users.get(position);
        AsyncImage.loadHead(activity,user.getImageHref(),itemHolder.headImage);
        itemHolder.nameText.setText(user.getName()!=null?user.getName():"");
        // The tag line is hidden when the recommendation is null or empty. Visibility is set in
        // both branches because a recycled row still carries the previous user's state.
        if(user.getRecommended()!=null && !TextUtils.isEmpty(user.getRecommended())) {
            itemHolder.tagsText.setVisibility(View.VISIBLE);
            itemHolder.tagsText.setText(user.getRecommended());
        }else{
            itemHolder.tagsText.setVisibility(View.GONE);
        }
        itemHolder.checkBox.setChecked(user.isFollowed());
        // Rebinding refreshes the holder's user, so clicks on a recycled row act on the user now
        // shown.
        itemHolder.setUp(user,listener);
    }

    @Override
    public int getItemCount() {
        return users.size()!=0?users.size():0;
    }

    /**
     * The four view fields are filled by ButterKnife.bind in the constructor. user and listener
     * stay null until onBindViewHolder calls setUp.
     */
    class ItemHolder extends RecyclerView.ViewHolder{
        @Bind(R.id.img_head)ImageView headImage;
        @Bind(R.id.tv_name)TextView nameText;
        @Bind(R.id.tv_tags)TextView tagsText;
        @Bind(R.id.checkbox_select)CheckBox checkBox;
        private UserRecommendAdapter.Listener listener;
        private User user;
        ItemHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void setUp(User user,UserRecommendAdapter.Listener listener){
            this.user= user;
            this.listener = listener;
        }

        @OnClick(R.id.img_head)
        void handleHeadClick(){
            if(listener!=null)
                listener.onHeadClick(user);
        }

        @OnClick(R.id.checkbox_select)
        void handleCheckBoxClick(){
            if(listener!=null) {
                // The toggled state is copied into the user before the listener sees it. With no
                // listener, the toggle only shows on screen and the user is left unchanged.
                user.setFollowed(checkBox.isChecked());
                listener.onCheckBox(user);
            }
        }

    }

}
