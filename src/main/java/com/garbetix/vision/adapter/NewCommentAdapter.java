/*
 * RecyclerView adapter for a comment list. Every row is a NewCommenItemHolder inflated from one
 * layout. On bind, each holder gets its comment, a fixed colour for quoted names and the shared
 * listener. The comments list must be non-null, because getItemCount calls size on it directly.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garbetix.vision.R;
import com.garbetix.vision.model.Comment;

import java.util.List;

public class NewCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private NewCommenItemHolder.CommentListener listener;
    private Context context;
    private List<Comment> comments;
    private final String textColor = "#2f2f2f";

    public NewCommentAdapter(Context context,
                             List<Comment> comments,
                             NewCommenItemHolder.CommentListener listener) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.newcomment_list_item, viewGroup, false);
        NewCommenItemHolder commentHolder = new NewCommenItemHolder(itemView);
        return commentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever creates NewCommenItemHolder, so this cast holds for every
        // holder this adapter receives.
        Comment comment = comments.get(position);
        ((NewCommenItemHolder) holder).setupView(this.context, comment, textColor, listener);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }


    /**
     * Gives subclasses the context that was passed to the constructor.
     */
    protected Context getContext() {
        return context;
    }
}
