/*
 * Binds User entries to item_subscription_user rows showing avatar, name and a follow button.
 * Whole-row taps go to the listener's onItemClick. Taps on the button go to onSubscription. Both
 * pass the user and the holder's current adapter position, not the position it was bound at. The
 * adapter only reads the list; after a callback changes it, the caller must notify the adapter.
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
 * Row of media users: avatar and name open the user, the button subscribes or unsubscribes
 * (selected while subscribed). Positions are list indices.
 */
public class SubscriptionUserAdapter extends RecyclerView.Adapter<SubscriptionUserAdapter.UserHolder> {

    public interface Listener {
        void onItemClick(User user, int position);

        void onSubscription(User user, int position);
    }

    private final Context context;
    private final List<User> users;
    private final Listener listener;

    public SubscriptionUserAdapter(Context context, List<User> users, Listener listener) {
        this.context = context;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public UserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserHolder(LayoutInflater.from(context).inflate(R.layout.item_subscription_user, parent, false));
    }

    @Override
    public void onBindViewHolder(UserHolder holder, int position) {
        User user = users.get(position);
        AsyncImage.loadHead(context, user.getImageHref(), holder.head);
        holder.name.setText(user.getName());
        // The selected state and the label both come from isFollowed, so the button is redrawn
        // only when this row is bound again.
        holder.subscriptionButton.setSelected(user.isFollowed());
        holder.subscriptionButton.setText(user.isFollowed() ? R.string.subscribed : R.string.subscribe);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty here, but onBindViewHolder and onClick index it
        // directly.
        return users == null ? 0 : users.size();
    }

    class UserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView head;
        final TextView name;
        final TextView subscriptionButton;

        UserHolder(View view) {
            super(view);
            head = (ImageView) view.findViewById(R.id.iv_head);
            name = (TextView) view.findViewById(R.id.tv_name);
            subscriptionButton = (TextView) view.findViewById(R.id.btn_subscription);
            // The holder handles both the row and the button. onClick tells them apart by the view
            // it receives.
            view.setOnClickListener(this);
            subscriptionButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at tap time, so the index stays correct after items above
            // this row were inserted or removed.
            int position = getAdapterPosition();
            // NO_POSITION comes while the item is being removed or during a pending layout. The
            // tap is dropped then instead of indexing the list with -1.
            if (listener == null || position == RecyclerView.NO_POSITION) return;
            if (v == subscriptionButton) listener.onSubscription(users.get(position), position);
            else listener.onItemClick(users.get(position), position);
        }
    }
}
