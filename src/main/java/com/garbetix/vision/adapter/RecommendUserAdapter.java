/*
 * Binds each User to a grid cell with avatar and name, and shows exactly one of the follow and
 * followed buttons according to isFollowed. UserHolder remembers the bound user and routes avatar,
 * follow and followed taps to the ClickListener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

/**
 * Grid of recommended users: avatar, name, and a follow or followed button by the user's state.
 */
public class RecommendUserAdapter extends RecyclerView.Adapter<RecommendUserAdapter.UserHolder> {

    public interface ClickListener {
        void onUserIconClick(User user);

        void onFollowClick(User user);

        void onFollowedClick(User user);
    }

    private final Context context;
    private final List<User> users;
    private final ClickListener listener;

    public RecommendUserAdapter(Context context, List<User> users, ClickListener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_recommend_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        User user = users.get(position);
        holder.user = user;
        AsyncImage.loadHead(context, user.getImageHref(), holder.head);
        holder.name.setText(user.getName());
        // The two buttons always get opposite visibilities, so a recycled cell never shows both.
        // Showing a changed follow state needs that item to be rebound.
        holder.followButton.setVisibility(user.isFollowed() ? View.GONE : View.VISIBLE);
        holder.followedButton.setVisibility(user.isFollowed() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return users == null ? 0 : users.size();
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView head;
        final TextView name;
        final View followButton;
        final View followedButton;
        /**
         * The User last bound; the click handler reports this one.
         */
        User user;

        UserHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.iv_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            followButton = view.findViewById(R.id.btn_follow);
            followedButton = view.findViewById(R.id.btn_followed);
            head.setOnClickListener(this);
            followButton.setOnClickListener(this);
            followedButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored when no listener was given or nothing has been bound yet.
            if (listener == null || user == null) return;
            // Anything that is neither the avatar nor the follow button is taken as the followed
            // button, the only other view given this listener. The name and the cell itself get no
            // listener here.
            if (v == head) listener.onUserIconClick(user);
            else if (v == followButton) listener.onFollowClick(user);
            else listener.onFollowedClick(user);
        }
    }
}
