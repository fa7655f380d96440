/*
 * Adapts a list of comments to a RecyclerView with an optional header view at position 0; item
 * rows use comment_list_item_back, are bound through CommentItemHolder, and report taps to the
 * listener passed in.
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

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Comment> comments;
    private final String defaultColor = "#2f2f2f";
    private Context context;
    private CommentItemHolder.CommentListener listener;
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * When set, the header takes position 0 and shifts every comment down by one; addHeadView does
     * not notify, so set it before the adapter is attached or call notifyDataSetChanged.
     */
    private View headView;


    public CommentAdapter(Context context, List<Comment> comments, CommentItemHolder.CommentListener listener ) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder just wraps headView; the anonymous subclass is needed because
        // RecyclerView.ViewHolder is abstract.
        if (headView != null && viewType == VIEW_TYPE_HEADER) {

            RecyclerView.ViewHolder mHeaderHolder = new RecyclerView.ViewHolder(headView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return mHeaderHolder;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item_back, parent, false);
        return new CommentItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        final int newPosition = headView == null ? 0 : 1;
        CommentItemHolder itemHolder = (CommentItemHolder ) holder;
        // Example: with a header, adapter position 3 binds comments.get(2); without one it binds
        // comments.get(3).
        Comment comment = comments.get(position - newPosition);
        itemHolder.setupView(context, comment, defaultColor, listener);

    }

    @Override
    public int getItemCount() {
        //因为含有headView,所以多1
        if( headView  == null){
            return comments.size();
        }
        else{
            return comments.size()+1;
        }
    }

    public Context getContext2 (){
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is a header only when headView exists; otherwise every position is an item.
        return (headView != null && position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    public void addHeadView( View headView){
        this.headView = headView;
    }



}
