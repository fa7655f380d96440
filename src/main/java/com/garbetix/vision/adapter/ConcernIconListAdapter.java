/*
 * Shows a row of user avatars from ConcernUser entries and reports avatar taps. onCreateViewHolder
 * inflates an icon row and finds its two image views. onBindViewHolder loads the user's head image
 * and shows or hides a marker image by role. It also sets a click listener that passes the
 * adapter's userId and the row position to IconClickListerner. The FriendListener constructor
 * builds an adapter with no click listener.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbetix.vision.R;
import com.garbetix.vision.model.ConcernUser;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

public class ConcernIconListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ConcernUser> users;
    private Context context;
    /**
     * Same for every row, so each tap reports this id and not the tapped user's.
     */
    String userId;
    IconClickListerner listener;

    public ConcernIconListAdapter(List<ConcernUser> users, Context context, IconClickListerner listener, String userId) {
        this.users = users;
        this.context = context;
        this.listener = listener;
        this.userId = userId;
    }

    /**
     * Avatars only: taps report nothing.
     */
    public ConcernIconListAdapter(List<ConcernUser> users, Context context, FriendListener friendListener, String userId) {
        // The cast selects the first constructor. A bare null would match both constructors and
        // not compile.
        this(users, context, (IconClickListerner) null, userId);
    }

    @Override
    public int getItemCount() {
        return users != null ? users.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_concern_list_icon, parent, false);
        return new ConcernIconHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        ConcernIconHolder holder = (ConcernIconHolder) viewHolder;
        User user = users.get(position).getUser();
        // A null user clears the image, so a recycled row does not show the previous avatar.
        if (user != null)
            AsyncImage.loadHead(context, user.getImageHref(), holder.icon);
        else
            holder.icon.setImageDrawable(null);
        // Recreated on each bind so the captured position matches the current row. With a null
        // listener the tap is ignored.
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.iconClick(userId, position);
            }
        });
        // The marker is shown only for role 1 and hidden otherwise, including when the user is
        // null, so a recycled row never keeps a stale marker.
        if (user != null && user.getRole() == 1)
            holder.centerMark.setVisibility(View.VISIBLE);
        else
            holder.centerMark.setVisibility(View.GONE);
    }

    static class ConcernIconHolder extends RecyclerView.ViewHolder {
        private ImageView icon, centerMark;

        public ConcernIconHolder(View itemView, IconClickListerner listener) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.item_concern_list_icon);
            centerMark = (ImageView) itemView.findViewById(R.id.media_center_mark);
        }
    }

    public interface FriendListener {
        boolean isFriend(String uid);
    }

    public interface IconClickListerner {
        void iconClick(String userId, int position);
    }
}
