/*
 * Shows one spot's comments in a RecyclerView whose first row is a header about the spot. The user
 * can post, reply to, delete and report comments, and like or unlike the spot. setVideoAndType
 * must supply the spot first, because loadComment and the like actions do nothing while it is
 * null. loadComment fetches 20 comments per page into the shared comments list, and the adapter
 * draws that list one row below the header. Likes from the comment bar and from the header both go
 * to postLike/postUnlike, whose success calls onLikeChanged. replyId and selectedComment carry a
 * tap on a comment through to the later send, delete or report request.
 */
package com.garbetix.vision.frag;

import alex.liyzay.library.dialog.OptionListDialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;
import com.garbetix.vision.LoginAct;
import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.CommentAdapter;
import com.garbetix.vision.adapter.CommentItemHolder;
import com.garbetix.vision.adapter.CommentUserVideoHolder;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.LogUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.volley.BasicRequest;
import com.garbetix.vision.widget.CommentBar;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentSpotsFrag extends BaseFragment
        implements IComment, ILikeChaneListener {
    
    /**
     * Filled in by ButterKnife.bind in onViewCreated and set back to null by unbind in
     * onDestroyView, which is why onComment checks commentBar for null.
     */
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    @Bind(R.id.comment_bar)
    CommentBar commentBar;

    private final String TAG = "CommentSpotsFrag";

    /**
     * The same list instance is handed to VideoDetailAdapter, so every add or remove here must be
     * followed by loadMoreAdapter.notifyDataSetChanged to show up.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    LoadMoreAdapter loadMoreAdapter = null;
    RecyclerViewHelper listHelper;
    /**
     * Index of the next server page to request; it starts at 0 and only moves on when a response
     * brings a non-empty page.
     */
    int page = 0;
    /**
     * The server's total, shown in the header; it is taken from each list response and changed
     * locally, +1 on a sent comment and -1 on a delete.
     */
    int totalCount;

    private final String tintColor = "#a1a1a1";

    /**
     * Null until setVideoAndType runs; loading, sending and liking return early while it is null.
     */
    GoodPlaceDetailBean spot = null;

    // set when the like state changed; reset after the header row is bound
    private boolean likeChanged = false;

    public CommentSpotsFrag() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Handed to each header holder; nothing in this class adds to it.
     */
    private List<User> users = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_comment_part;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before recyclerView and commentBar are used below, or they are still null.
        ButterKnife.bind(this, view);
        VideoDetailAdapter adapter = new VideoDetailAdapter(getContext(),
                comments, commentListener);

        // Wraps the comment adapter with a load-more footer; all change notifications in this
        // class go through this wrapper.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        listHelper = new RecyclerViewHelper(recyclerView);
        listHelper.setLoadMoreEnable(true);
        // Called by the helper when more rows are wanted, which fetches the next page.
        listHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComment();
            }
        });

        // The bar receives the favored state as the text "true" or "false"; it is false when no
        // spot is set.
        boolean favored = spot != null ? spot.isFavored() : false;
        commentBar.setListener(commentBarListener, "" + favored);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    public void setVideoAndType(GoodPlaceDetailBean spot) {
        this.spot = spot;
    }

    @Override
    public void onLazyLoad() {
        // Only loads when nothing has been fetched yet, so coming back to the page does not fetch
        // it again.
        if (comments.isEmpty()) {
            loadComment();
        }
    }

    @Override
    public void onComment() {
        if (commentBar != null) {
            commentBar.openComment();
        }
    }

    /**
     * Puts one header row at position 0 in front of the comment rows, so every comment's list
     * index is its adapter position minus one.
     */
    class VideoDetailAdapter extends CommentAdapter {

        /**
         * The view type that marks the header row in onCreateViewHolder and onBindViewHolder.
         */
        private final int userVideoViewType = 10;

        public VideoDetailAdapter(Context context, List<Comment> list,
                                  CommentItemHolder.CommentListener listener) {
            super(context, list, listener);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder;
            if (viewType == userVideoViewType) {
                View view = LayoutInflater.from(getContext2()).inflate(
                        R.layout.comment_user_video_layout, parent, false);
                holder = new CommentUserVideoHolder(view, users);
            } else {
                holder = super.onCreateViewHolder(parent, viewType);
            }

            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == userVideoViewType) {
                CommentUserVideoHolder videoHolder = (CommentUserVideoHolder) holder;
                // Passes the current likeChanged flag to the header and then clears it, so only
                // the first header bind after a like change sees true.
                videoHolder.setupView(getContext2(), spot, totalCount,
                        tintColor, new CommentBar.Listener() {
                            @Override
                            public void onSend(String header, String input) {
                            }

                            @Override
                            public void onLike(ImageView view) {
                                // Unlike the comment bar's listener, a logged-out tap here opens
                                // the login screen instead of being ignored.
                                if (UserPreference.hasUserWithLogin(getContext2())) {
                                    if (spot != null) {
                                        if (spot.isFavored()) {
                                            postUnlike(spot.getId() + "", (ImageView) view);
                                        } else {
                                            postLike(spot.getId() + "", (ImageView) view);
                                        }
                                    }
                                } else {
                                    LoginAct.callMe(CommentSpotsFrag.this.getActivity());
                                }
                            }
                        }, likeChanged);
                likeChanged = false;
            } else {
                // Moves back over the header: adapter position 1 binds comments.get(0), position 2
                // binds comments.get(1).
                super.onBindViewHolder(holder, position - 1);
            }
        }

        @Override
        public int getItemCount() {
            // One more than the base count, for the header; with 5 comments and no other base rows
            // this is 6.
            return super.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? userVideoViewType : super.getItemViewType(position);
        }
    }

    void loadComment() {
        // With no spot there is no id to request, so no request is queued.
        if (spot == null) {
            return;
        }

        String id = spot.getId() + "";

        BasicListRequest req1 = new BasicListRequest(Request.Method.GET, APPConstant
                .spotCommentsUrl,
                Comment.class, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error);
                // Tells the list helper the load failed, so its refresh or load-more state can
                // end.
                listHelper.onRefreshFailed();
            }
        }, new BasicListRequest.ListResponseListener<Comment>() {
            @Override
            public void onResponse(int code, BasicResponse<Comment> data) {
                if (data != null) {
                    totalCount = data.getTotalElements();
                    List<Comment> comments2 = data.getContent();
                    // An empty or missing page leaves page unchanged, so the next load asks for
                    // the same page again.
                    if (comments2 != null && !comments2.isEmpty()) {
                        page++;
                        for (Comment c : comments2) {
                            // Skips entries already in the list, as found by Comment.equals, such
                            // as a comment added locally by sendComment.
                            if (!comments.contains(c)) {
                                comments.add(c);
                            }
                        }
                    }

                    // Turns load-more off once every item is here: 40 of 40 loaded gives false, 20
                    // of 45 gives true.
                    if (comments.size() >= data.getTotalElements()) {
                        listHelper.onRefreshComplete(false);
                    } else {
                        listHelper.onRefreshComplete(true);
                    }

                    if (comments.isEmpty()) {
                        listHelper.setFooterText(R.string.no_video_comment);
                    }
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        });
        req1.addParam("spot.id", id);
        req1.addParam("page", String.valueOf(page));
        req1.addParam("size", String.valueOf(20));
        
        // The tag joins the class tag and the action name for the request queue.
        addRequest(req1, TAG + "loadComment");
        LogUtil.d("CommentSpotsFrag", "loadComment");
    }

    Comment selectedComment;
    
    /**
     * Receives sends and likes from the comment bar at the bottom of the page.
     */
    private CommentBar.Listener commentBarListener = new CommentBar.Listener() {
        @Override
        public void onSend(String header, String input) {
            // A send while not logged in is dropped without any message.
            if (!UserPreference.hasUserWithLogin(getContext())) {
                return;
            }

            // header is the "@name" prefix that onReply put in the bar. If the input still holds
            // it, it is taken out and replyId is kept. If it is gone, the reply target is dropped.
            // Example: header "@Ann" and input "@Ann hi" send " hi" as a reply; input "hi" sends a
            // new top-level comment.
            if (TextUtils.isEmpty(header)) {
                replyId = null;
            } else if (input.contains(header)) {
                input = input.replace(header, "");
            } else {
                replyId = null;
            }


            if (spot != null) {
                sendComment(spot.getId() + "", replyId, input);
            }
        }

        @Override
        public void onLike(ImageView view) {
            // A logged-out like tap from the bar is ignored.
            if (spot != null &&
                    UserPreference.hasUserWithLogin(getActivity())) {
                if (spot.isFavored()) {
                    postUnlike(spot.getId() + "", (ImageView) view);
                } else {
                    postLike(spot.getId() + "", (ImageView) view);
                }
            }
        }
    };

    void sendComment(String spotId, String connId, String content) {
        // Sends an analytics event with this fixed name before the request goes out.
        TCAgent.onEvent(getActivity(), "必去-详情-留言-发送");

        BasicRequest req4 = new BasicRequest(Request.Method.POST, APPConstant.spotCommentsUrl,
                Comment.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Comment>() {
            @Override
            public void onResponse(int code, Comment data) {
                if (data != null) {
                    totalCount++;
                    // The new comment goes to the top of the list and the header count goes up by
                    // one without a reload.
                    comments.add(0, data);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        });

        req4.addParam("text", content);
        // comment.id is only sent for a reply; an empty or null connId posts a top-level comment.
        if (!TextUtils.isEmpty(connId)) {
            req4.addParam("comment.id", connId);
        }
        req4.addParam("spot.id", spotId);

        // The authorization comes from the token type and value stored for the logged-in user.
        req4.setAuthorization(UserPreference.getTypeAndToken(getContext()));

        addRequest(req4, TAG + "sendComment");
        LogUtil.d("CommentSpotsFrag", "sendComment");
    }

    private CommentItemHolder.CommentListener commentListener = new CommentItemHolder
            .CommentListener() {
        @Override
        public void onReplyComment(Comment comment) {
            if (!UserPreference.hasUserWithLogin(getContext())) {
                return;
            }

            // Replying to your own comment only shows a tip.
            if (UserPreference.getId(getContext()).equals(comment.getUser().getId())) {
                AppUtils.showToast(getContext(), R.string.comment_self_tips);
            } else {
                // Keeps the target id for commentBarListener.onSend and puts "@name" in the bar,
                // which comes back as header when the user sends.
                replyId = comment.getId();
                String userName = comment.getUser().getName();
                commentBar.onReply("@" + userName);
            }
        }

        @Override
        public void onRepliedComment(Comment comment) {

        }

        @Override
        public void onHeadClick(User user) {
            UserHomeAct.callMe(getActivity(), user.getId());
        }

        @Override
        public void onItemClick(Comment comment) {
            // Here a stored user is enough, while the reply path also requires a login.
            if (!UserPreference.hasUser(getContext())) {
                return;
            }

            // Kept for deleteComment or reportComment, which run later from a dialog click.
            selectedComment = comment;
            // Your own comment opens the delete menu; anyone else's opens the report menu.
            if (UserPreference.getId(getContext()).equals(comment.getUser().getId())) {
                showDeleteDialog();
            } else {
                showReportDialog();
            }
        }
    };

    /**
     * Each dialog is built on first use and then reused.
     */
    private OptionListDialog deleteDialog = null;
    private OptionListDialog reportDialog = null;
    private OptionListDialog reasonDialog = null;
    String replyId;

    void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new OptionListDialog(R.array.delete, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every option in this menu starts the delete, whichever was picked.
                    deleteComment();
                }
            });
        }
        showDialog2(deleteDialog);
    }

    void showReportDialog() {
        if (reportDialog == null) {
            reportDialog = new OptionListDialog(R.array.comment_report, new DialogInterface
                    .OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Every option in this menu moves on to the reason list.
                    showReportReasonDialog();
                }
            });
        }
        showDialog2(reportDialog);
    }

    CharSequence[] reasons = null;

    void showReportReasonDialog() {
        if (reasonDialog == null) {
            // Loaded once together with the dialog; the clicked index picks the reason text that
            // is sent.
            reasons = getResources().getStringArray(R.array.report_reason);
            reasonDialog = new OptionListDialog(R.string.report_reason, reasons, new
                    DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    reportComment(reasons[which].toString());
                }
            });
        }
        showDialog2(reasonDialog);
    }

    void deleteComment() {
        if (selectedComment == null) {
            return;
        }

        String id = selectedComment.getId();

        String url = APPConstant.spotCommentsUrl + "/" + id;
        // Held so that the entry removed on success is the one asked for, even if selectedComment
        // changes before the response comes back.
        final Comment deleting = selectedComment;
        BasicRequest req2 = new BasicRequest(Request.Method.DELETE, url,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
                AppUtils.showToast(getContext(), R.string.delete_success);

                // The count and the list only change when the comment is still in the list.
                int index = comments.indexOf(deleting);
                if (index != -1) {
                    totalCount--;
                    comments.remove(deleting);
                    loadMoreAdapter.notifyDataSetChanged();
                }
            }
        });

        req2.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(req2, TAG + "deleteComment");
        LogUtil.d("CommentSpotsFrag", "deleteComment");
    }

    void reportComment(String reason) {
        if (selectedComment == null) {
            return;
        }

        String id = selectedComment.getId();

        // Reports go to the comment's own URL plus "/report", with the chosen reason text and the
        // spot id as parameters.
        String url = APPConstant.spotCommentsUrl + "/" + id + "/report";
        BasicRequest req2 = new BasicRequest(Request.Method.POST, url,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
                AppUtils.showToast(getContext(), R.string.report_success);
            }
        });

        req2.addParam("report", reason);
        req2.addParam("spot.id", spot.getId() + "");
        req2.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(req2, TAG + "reportComment");
        LogUtil.d("CommentSpotsFrag", "reportComment");
    }

    void postLike(String spotId, ImageView view) {
        // Sends an analytics event with this fixed name.
        TCAgent.onEvent(getActivity(), "必去-详情-留言-点赞");

        ((BaseActivity) getActivity()).showLoadingGif(true);
        BasicRequest req = new BasicRequest(Request.Method.POST, APPConstant.favorSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
                // Updates the spot and the views first, then hides the loading indicator shown
                // before the request.
                onLikeChanged(true);
                ((BaseActivity) getActivity()).showLoadingGif(false);
            }
        });

        // The same spotId parameter is used for a like (POST) and an unlike (DELETE) on the favor
        // URL.
        req.addParam("spotId", spotId);
        req.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(req, TAG + "postLike");
        LogUtil.d("CommentSpotsFrag", "postLike");
    }

    void postUnlike(String spotId, ImageView view) {
        ((BaseActivity) getActivity()).showLoadingGif(true);

        BasicRequest req = new BasicRequest(Request.Method.DELETE, APPConstant.favorSpotsUrl,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener() {
            @Override
            public void onResponse(int code, Object data) {
                onLikeChanged(false);
                ((BaseActivity) getActivity()).showLoadingGif(false);
            }
        });

        req.addParam("spotId", spotId);
        req.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(req, TAG + "postUnlike");
        LogUtil.d("CommentSpotsFrag", "postUnlike");
    }

    @Override
    public void onLikeChanged(boolean liked) {
        // Raised even when spot is null, so the next header bind gets true.
        likeChanged = true;
        if (spot != null) {
            // Updates the bar icon, the spot's favored flag and its count together; a count of 7
            // becomes 8 on like and 6 on unlike.
            commentBar.setLikeBackground(liked);
            spot.setFavored(liked);
            if (liked) {
                spot.setFavorCount(spot.getFavorCount() + 1);
            } else {
                spot.setFavorCount(spot.getFavorCount() - 1);
            }
            // Redraws the rows so the header shows the new like state and count.
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    void updateFollowState(boolean followed) {
        // Each link from spot to the video's user may be null, and nothing changes unless all are
        // present.
        if (spot != null
                && spot.getTravelVideo() != null
                && spot.getTravelVideo().getUser() != null) {
            // Changes the follow flag on the user held by the spot, then redraws the rows.
            spot.getTravelVideo().getUser().setFollowed(followed);
            loadMoreAdapter.notifyDataSetChanged();
        }
    }
}
