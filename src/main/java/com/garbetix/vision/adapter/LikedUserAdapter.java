/*
 * Adapter for a list widget that shows only the head images of users who liked something. Each row
 * is inflated once and then reused, with its holder kept in the view's tag. getCount caps the
 * visible rows when a positive limit is set. getView loads the head image and hands the user to
 * the holder, and tapping the head opens that user's home screen using the adapter's context.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

/**
 * 点赞用户头像。
 */
public class LikedUserAdapter extends BaseAdapter {
    /**
     * Maximum number of rows; zero or less means no cap. For example, limit 5 with 8 users gives 5
     * rows, and limit 5 with 3 users gives 3.
     */
    private final int limit;
    private List<User> users;
    private Context context;

    public LikedUserAdapter(Context context, List<User> users) {
        this(context, users, 0);
    }

    public LikedUserAdapter(Context context, List<User> users, int limit) {
        this.context = context;
        this.users = users;
        this.limit = limit;
    }

    @Override
    public int getCount() {
        // If the limit is setup, make sure users.size is less or equal than limit.
        return users != null ? (limit > 0 && users.size() > limit ? limit : users.size()) : 0;
    }

    @Override
    public User getItem(int position) {
        return this.users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder = null;
        // A recycled row already carries its holder in the tag, so inflating and binding views
        // happen only for new rows.
        if (null == convertView) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.liked_user_item, parent, false);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else
            holder = (ItemHolder) convertView.getTag();

        User user = this.getItem(position);
        AsyncImage.loadHead(this.context, user.getImageHref(), holder.headImage);
        // The user must be set again on every bind, or a reused row would open the previous user's
        // page when tapped.
        holder.setupUI(user);
        return convertView;
    }

    /**
     * Non-static inner class, so onHeadClick can reach the adapter's context field.
     */
    class ItemHolder {
        @Bind(R.id.iv_head) ImageView headImage;
        private User user;

        public ItemHolder(View view) {
            ButterKnife.bind(this, view);
        }

        public void setupUI(User user) {
            this.user = user;
        }

        @OnClick(R.id.iv_head)
        void onHeadClick() {
            UserHomeAct.callMe(context, user.getId());
        }
    }
}
