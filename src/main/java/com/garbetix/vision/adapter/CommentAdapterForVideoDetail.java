/*
 * Adapts comments to a RecyclerView for the video detail screen, like CommentAdapter but with
 * comment_list_item rows bound by CommentItemHolderForVideoDetail, a cap on shown rows, and
 * setItems to swap the list. An optional header occupies position 0 and offsets comments by one.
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

public class CommentAdapterForVideoDetail extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Comment> comments;
    private final String defaultColor = "#2f2f2f";
    private CommentItemHolderForVideoDetail.CommentListener listener;
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    private View headView;

    private Context context;
    /**
     * Upper bound on shown comments; zero or a negative value means no limit.
     */
    private int maxCount;



    public CommentAdapterForVideoDetail(Context context, List<Comment> comments , CommentItemHolderForVideoDetail.CommentListener listener, int maxCount) {
        this.context = context;
        this.comments = comments;
        this.listener = listener;
        this.maxCount = maxCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (headView != null && viewType == VIEW_TYPE_HEADER) {

            RecyclerView.ViewHolder mHeaderHolder = new RecyclerView.ViewHolder(headView) {
                @Override
                public String toString() {
                    return super.toString();
                }
            };
            return mHeaderHolder;
        }

        View view = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        return new CommentItemHolderForVideoDetail(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == VIEW_TYPE_HEADER) {
            return;
        }
        final int newPosition = headView == null ? 0 : 1;
        CommentItemHolderForVideoDetail itemHolder = (CommentItemHolderForVideoDetail ) holder;
        Comment comment = comments.get(position - newPosition);
        // The raw adapter position is passed, so with a header the first comment receives 1, not
        // 0.
        itemHolder.setupView(context, comment, defaultColor, listener,position);

    }

    @Override
    public int getItemCount() {
        //因为含有headView,所以多1
        if( headView  == null){
            // The cap applies only without a header; with one, the count is comments.size() + 1
            // and maxCount is not consulted.
            return  limitCount(comments.size());
        }
        else{
            return comments.size()+1;
        }
    }


    /**
     * Example: maxCount 3 with 10 comments gives 3, maxCount 3 with 2 comments gives 2, and
     * maxCount 0 with 10 comments gives 10.
     */
    private int limitCount(int count) {
        // 最多显示 maxCount 条（maxCount 大于 0 时）
        if (maxCount > 0 && count > maxCount) {
            return maxCount;
        } else {
            return count;
        }
    }

    protected Context getContext (){
        return context;
    }

    @Override
    public int getItemViewType(int position) {
        return (headView != null && position == 0) ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    /**
     * Shows comments in place of the current list (the list is replaced, not copied into).
     */
    public void setItems(List<Comment> items) {
        comments = items;
        // A full refresh is needed because the count and every row may change with the new list.
        notifyDataSetChanged();
    }

    public void addHeadView( View headView){
        // No notify happens here, so the header must be added before the list is shown or followed
        // by a refresh.
        this.headView = headView;
    }



}
