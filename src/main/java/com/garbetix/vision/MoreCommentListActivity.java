/*
 * Shows a paged comment list for one video and lets the user post comments, reply to one and, as
 * the video's owner, delete one. onCreate binds the views, then initViews reads the intent extras
 * and wires the adapters and listeners, then loadComments asks for the first page. Pull-to-refresh
 * restarts the paging, and load-more asks for the next page. The comments list and commentCount
 * are changed by loading, sending and deleting, and finish hands both back to the caller as the
 * result.
 */
package com.garbetix.vision;

import alex.liyzay.library.dialog.OptionListDialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.adapter.CommentAdapterForVideoDetail;
import com.garbetix.vision.adapter.CommentItemHolderForVideoDetail;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.SwipeRefreshHelper;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Comment;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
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

public class MoreCommentListActivity extends BaseActivity {
    public final static String TAG = "MoreCommentListActivity";

    @Bind(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    @Bind(R.id.rv_list)
    RecyclerView recyclerView;

    @Bind(R.id.tv_title)
    TextView titleView;

    @Bind(R.id.specialselect_comment_bar)
    CommentBar commentBar;

    @Bind(R.id.tv_no_comment)
    TextView noCommentView;

    /**
     * Read from the intent in initViews. loadComments reads its travel video id, and
     * onItemLongClick compares its uid with the current user's id.
     */
    Video video;

    /**
     * Wrapped by loadMoreAdapter, which is the adapter set on the RecyclerView, so change
     * notifications go through loadMoreAdapter.
     */
    private CommentAdapterForVideoDetail commentAdapter;
    SwipeRefreshHelper swipeRefreshHelper;
    LoadMoreAdapter loadMoreAdapter;
    /**
     * Set by the refresh and load-more listeners before each load. It decides whether the page
     * counter is reset and whether the list is cleared when the response comes back.
     */
    boolean refreshing;
    /**
     * Index of the next page to request. It starts at 0, goes up by one for each successful
     * response and is reset to 0 by a refresh.
     */
    int page;

    OptionListDialog optionDialog;
    /**
     * Set when the user picks a comment to reply to. onSend clears it when the reply marker is
     * gone from the text, so a plain comment is sent without a parent id.
     */
    String replyToCommentId;
    /**
     * Count shown in the title. It is seeded from the intent, replaced by the server total when a
     * page arrives, raised by a sent comment and lowered by a deleted one.
     */
    int commentCount;

    /**
     * Shared with commentAdapter and returned from finish. It is never reassigned, so it stays the
     * ArrayList that finish casts it to.
     */
    List<Comment> comments = new ArrayList<>();

    /**
     * Starts for a result. The count only seeds the title until the first page reports the server
     * total. The extra keys must match those read in initViews.
     */
    public static void callMe(Activity activity, Video video, int count, int requestCode) {
        Intent intent = new Intent(activity, MoreCommentListActivity.class);
        intent.putExtra("videoData", video);
        intent.putExtra("count", count);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_comment_list);
        // Binding must come before initViews, which uses the bound views. initViews must come
        // before loadComments, which needs video and swipeRefreshHelper.
        ButterKnife.bind(this);
        initViews();
        loadComments();
    }

    private void initViews() {
        video = getIntent().getParcelableExtra("videoData");
        commentCount = getIntent().getIntExtra("count", 0);

        // Shows the seeded count until the first page reports the server total.
        titleView.setText("评论 " + commentCount);
        commentAdapter = new CommentAdapterForVideoDetail(this, comments, commentListener, -1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        loadMoreAdapter = new LoadMoreAdapter(commentAdapter);
        recyclerView.setAdapter(loadMoreAdapter);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // The layout's own pull gesture starts disabled. Refresh and load-more requests reach this
        // screen through the helper's two listeners.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshHelper = new SwipeRefreshHelper(swipeRefreshLayout);
        swipeRefreshHelper.setLoadMoreEnable(true);
        swipeRefreshHelper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                loadComments();
            }
        });

        swipeRefreshHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                refreshing = false;
                loadComments();
            }
        });

        // Sends typed text to commentBarListener, which turns it into a comment or a reply.
        commentBar.setListener(commentBarListener, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Goes through the overridden finish, so the back button also returns the list and
            // count to the caller.
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // Hands the current comments and count back to the activity that started this screen, so
        // it can show any comments that were added or deleted here.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("list", (ArrayList<Comment>) comments);
        intent.putExtra("commentCount", commentCount);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    final void loadComments() {
        // A refresh restarts at page 0. The old items are dropped only when the new page arrives,
        // in the response handler.
        if (refreshing) {
            page = 0;
        }

        BasicListRequest request = new BasicListRequest<>(Request.Method.GET,
                APPConstant.commentsUrl,
                Comment.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                        swipeRefreshHelper.onRefreshComplete(true);
                    }
                },
                new BasicListRequest.ListResponseListener<Comment>() {
                    @Override
                    public void onResponse(int code, BasicResponse<Comment> response) {
                        if (refreshing) {
                            // Cleared inside the response, so the old list stays on screen while
                            // the request is in flight.
                            comments.clear();
                        }

                        if (response != null && response.getContent() != null) {
                            // The counter only advances when content arrives, so a failed or empty
                            // response asks for the same page again next time.
                            page++;
                            for (Comment c : response.getContent()) {
                                // contains relies on Comment equality, so an item already in the
                                // list is not added again, for example one the user just posted.
                                if (!comments.contains(c)) {
                                    comments.add(c);
                                }
                            }

                            // Example with a total of 45: after pages of 20 and 20 the list holds
                            // 40, which is less than 45, so true is passed. After the next page it
                            // holds 45, so false is passed. The error path passes true as well.
                            if (comments.size() >= response.getTotalElements()) {
                                swipeRefreshHelper.onRefreshComplete(false);
                            } else {
                                swipeRefreshHelper.onRefreshComplete(true);
                            }

                            loadMoreAdapter.notifyDataSetChanged();

                            // The server total replaces the count passed in through the intent.
                            if (commentCount != response.getTotalElements()) {
                                commentCount = response.getTotalElements();
                                titleView.setText("评论 " + commentCount);
                            }
                        }
                    }
                });
        // Each request asks for 20 items on page number page, filtered by the video's travel video
        // id.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(20));
        request.addParam("travelVideo.id", video.getTravelVideoId());
        request.setAcceptVersion("2.0");
        request.setShouldCache(true);
        addToRequestQueue(request, TAG + "loadComments");

        LogUtil.d(TAG, "loadComments");
    }

    /**
     * Posts a new comment, or a reply when commentId is non-null. On success the count goes up,
     * the comment is put at the top of the list, the bar is closed and the empty view is hidden.
     */
    void sendComment(String videoId, String commentId, String text) {
        // Empty text only shows a toast, and no request is sent.
        if (text.length() == 0) {
            AppUtils.showToast(this, "请输入评论内容");
            return;
        }

        TCAgent.onEvent(this, "视频详情页-发送按钮");
        BasicRequest<Comment> request = new BasicRequest<>(
                Request.Method.POST,
                APPConstant.commentsUrl,
                Comment.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                }, new BasicRequest.ResponseListener<Comment>() {

            @Override
            public void onResponse(int code, Comment comment) {
                if (comment != null) {
                    commentCount++;
                    titleView.setText("评论 " + commentCount);
                    // Inserted at index 0 so the newest comment shows first. It is not placed by
                    // server order.
                    comments.add(0, comment);
                    loadMoreAdapter.notifyDataSetChanged();
                    commentBar.closeComment();
                    showEmptyState(false);
                }
            }
        });
        request.addParam("text", text);
        request.addParam("travelVideo.id", videoId);
        if (commentId != null) request.addParam("comment.id", commentId); // Volley refuses null values
        request.setAuthorization(UserPreference.getTypeAndToken(this));
        request.setAcceptVersion("2.0");
        addToRequestQueue(request, TAG + "sendComment");

        LogUtil.d(TAG, "sendComment");
    }

    /**
     * Deletes a comment on the server, then removes it from the list and updates the title and the
     * empty view to match the new count.
     */
    void deleteComment(final Comment comment) {
        String commentId = comment.getId();
        String url = APPConstant.commentsUrl + "/" + commentId;

        BasicRequest<Object> request = new BasicRequest<>(
                Request.Method.DELETE,
                url,
                null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleVolleyError(error);
                    }
                }, new BasicRequest.ResponseListener<Object>() {
            @Override
            public void onResponse(int code, Object response) {
                optionDialog.dismiss();
                AppUtils.showToast(getApplicationContext(), R.string.delete_success);

                // The position is taken before the removal so that notifyItemRemoved gets the
                // place the item held.
                int i = comments.indexOf(comment);
                if (i != -1) {
                    comments.remove(comment);
                    commentCount--;
                    // Example: a count of 1 and one item drop to 0 and 0, so the bare title and
                    // the empty view are shown with a full refresh. If the count reaches 0 while
                    // items remain, the empty view is still shown, and only the removed row is
                    // notified.
                    if (commentCount <= 0 && comments.size() == 0) {
                        titleView.setText("评论");
                        showEmptyState(true);
                        loadMoreAdapter.notifyDataSetChanged();
                    } else {
                        if (commentCount <= 0) {
                            titleView.setText("评论");
                            showEmptyState(true);
                        } else {
                            titleView.setText("评论 " + commentCount);
                        }
                        loadMoreAdapter.notifyItemRemoved(i);
                    }
                }
            }
        });
        request.setAuthorization(UserPreference.getTypeAndToken(getApplicationContext()));
        addToRequestQueue(request, TAG + "deleteComment");

        LogUtil.d(TAG, "deleteComment");
    }

    /**
     * Switches between the list and the no-comment text. Only one of the two is visible at a time.
     */
    private void showEmptyState(boolean showEmpty) {
        if (showEmpty) {
            swipeRefreshLayout.setVisibility(View.GONE);
            noCommentView.setVisibility(View.VISIBLE);
        } else {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            noCommentView.setVisibility(View.GONE);
        }
    }

    private CommentItemHolderForVideoDetail.CommentListener commentListener = new CommentItemHolderForVideoDetail.CommentListener() {
        @Override
        public void onItemClick(Comment comment) {

        }

        @Override
        public void onHeadClick(Comment comment) {
            // A user who is not logged in is sent to the login screen instead.
            if (UserPreference.hasUserWithLogin(MoreCommentListActivity.this)) {
                User user = comment.getUser();
                // Users whose role is 1 open MediaCenterAct. Every other user opens UserHomeAct.
                if (user.getRole() == 1) {
                    MediaCenterAct.callMe(MoreCommentListActivity.this, user.getId());
                } else {
                    UserHomeAct.callMe(getApplicationContext(), user.getId());
                }
            } else {
                LoginAct.callMe(MoreCommentListActivity.this);
            }
        }

        @Override
        public void onReplyComment(Comment comment) {

        }

        @Override
        public void onRepliedComment(Comment comment) {
            if (UserPreference.hasUserWithLogin(MoreCommentListActivity.this)) {
                // Replying to your own comment only shows a tip. Otherwise the target id is kept,
                // and the bar opens prefilled with an @ marker for the target's name.
                if (UserPreference.getId(MoreCommentListActivity.this).equals(comment.getUser().getId())) {
                    AppUtils.showToast(MoreCommentListActivity.this, R.string.comment_self_tips);
                } else {
                    replyToCommentId = comment.getId();
                    String name = comment.getUser().getName();
                    commentBar.onReply("@" + name);
                    commentBar.openComment();
                }
            }
        }

        @Override
        public boolean onItemLongClick(final Comment comment) {
            boolean handled = false;

            String userId = UserPreference.getId(MoreCommentListActivity.this);
            // Only the user whose id equals the video's uid gets the option dialog. Everyone else
            // gets false back, meaning the long click was not handled.
            if (userId.equals(video.getUid())) {
                // The comment bar is cleared and closed before the dialog shows.
                commentBar.clearEdit();
                commentBar.closeComment();
                optionDialog = new OptionListDialog(R.array.message_option_one,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Option 0 is the delete action. deleteComment dismisses the
                                    // dialog when the delete succeeds.
                                    case 0:
                                        deleteComment(comment);
                                        break;
                                }
                            }
                        });
                showDialog(optionDialog);
                handled = true;
            }

            return handled;
        }
    };

    private CommentBar.Listener commentBarListener = new CommentBar.Listener() {

        @Override
        public void onSend(String replyTo, String content) {
            if (UserPreference.hasUserWithLogin(MoreCommentListActivity.this)) {
                if (TextUtils.isEmpty(replyTo)) {//普通评论
                    replyToCommentId = null;
                } else {
                    if (content.contains(replyTo)) {//回复评论
                        // Example: replyTo "@Ann" and content "@Ann nice" give the content "
                        // nice".
                        content = content.replace(replyTo, "");
                    } else {//回复标记已被删除
                        replyToCommentId = null;
                    }
                }
                if (video != null) {
                    sendComment(video.getTravelVideoId(), replyToCommentId, content);
                }
            }
        }

        @Override
        public void onLike(ImageView view) {

        }
    };

}
