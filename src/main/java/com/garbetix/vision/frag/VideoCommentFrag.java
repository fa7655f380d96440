/*
 * Shows a video's detail header above a paged list of its comments, and handles posting, deleting
 * and reporting comments, liking the video and following its uploader. onViewCreated wraps a
 * VideoDetailAdapter in a LoadMoreAdapter and wires a RecyclerViewHelper so that reaching the list
 * end calls loadComments, which requests page pageIndex and appends the results. The fields video,
 * comments, pageIndex, commentCount and replyToId are shared state: network callbacks change them
 * and then refresh the adapter. Adapter position 0 is the detail header, so comment positions are
 * shifted by one. Loading and sending do nothing while video is null, so setVideoAndType has to
 * run first.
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
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.garbetix.vision.POIVideoAct;
import com.garbetix.vision.PartyVideoAct;
import com.garbetix.vision.R;
import com.garbetix.vision.UserHomeAct;
import com.garbetix.vision.adapter.CommentAdapter;
import com.garbetix.vision.adapter.CommentItemHolder;
import com.garbetix.vision.adapter.IComment;
import com.garbetix.vision.adapter.ILikeChaneListener;
import com.garbetix.vision.adapter.ILikeListener;
import com.garbetix.vision.adapter.OfficialVideoDetailHolder;
import com.garbetix.vision.adapter.UserVideoDetailHolder;
import com.garbetix.vision.loadmore.ILoadMoreListener;
import com.garbetix.vision.loadmore.LoadMoreAdapter;
import com.garbetix.vision.loadmore.RecyclerViewHelper;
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

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class VideoCommentFrag extends BaseFragment implements IComment, ILikeChaneListener {

    /**
     * Selects which header layout and holder the adapter builds: User gets the user layout with
     * follow, address and name callbacks, and Official gets the official layout with only a like
     * callback.
     */
    public static enum Type {
        Official,
        User,
    }

    /**
     * Used as the log tag and as the prefix of request tags and saved-state keys.
     */
    private final String tag = "VideoCommentFrag";

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;
    @Bind(R.id.comment_bar)
    CommentBar commentBar;

    /**
     * Backing list held by the adapter itself; the comment at index i shows at adapter position i
     * + 1 because of the header row, and newly sent comments are inserted at index 0.
     */
    ArrayList<Comment> comments = new ArrayList<>();
    LoadMoreAdapter loadMoreAdapter = null;
    RecyclerViewHelper loadMoreHelper;
    
    /**
     * Zero-based number of the next page to request; it advances only when a page returns content,
     * so an empty page is requested again next time.
     */
    int pageIndex = 0;
    /**
     * Comment last tapped by a signed-in user; delete and report act on it once the dialogs are
     * answered.
     */
    Comment currentComment;
    /**
     * Total reported by the server on each page load, raised by one locally after each successful
     * send, and passed to the header holder.
     */
    int commentCount;
    /**
     * Id of the comment being replied to; set by onReplyComment and cleared in onSend when the
     * reply marker is missing. Null sends a top-level comment.
     */
    String replyToId;

    private final String tipColor = "#a1a1a1";
    Video video = null ;
    private Type type = Type.Official;

    /**
     * One-shot flag: set by onLikeChanged, passed to the header holder on the next header bind,
     * then cleared there.
     */
    private boolean favorChanged = false;

    /**
     * Shared by reference with whichever header holder gets created.
     */
    private List<User> users = new ArrayList<>();
    
    /**
     * Puts one header row in front of CommentAdapter's items: getItemCount adds one, position 0 is
     * the video detail, and any later position p is bound as parent position p - 1. Example: with
     * 3 comments the count is 4, and position 2 binds as parent position 1.
     */
    class VideoDetailAdapter extends CommentAdapter {
        /**
         * Header view type; both onCreateViewHolder and onBindViewHolder test against it.
         */
        private final int detailViewType = 10;
        
        public VideoDetailAdapter(Context context, List<Comment> comments, CommentItemHolder.CommentListener listener) {
            super(context, comments, listener);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return  detailViewType;
            }
            
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            return super.getItemCount() + 1;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == detailViewType) {
                RecyclerView.ViewHolder holder = null;
                // The same type test in onBindViewHolder picks the cast, so the holder class made
                // here has to match it.
                if (Type.User.equals(type)) {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.user_video_detail_content, parent, false);
                    holder = new UserVideoDetailHolder(view, users);
                } else {
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.official_video_detail_content, parent, false);
                    holder = new OfficialVideoDetailHolder(view, users);
                }
                return holder;
            }
            
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType == detailViewType) {
                if (Type.User.equals(type)) {
                    UserVideoDetailHolder h = (UserVideoDetailHolder) holder;
                    h.setupView(getContext(), video, commentCount, tipColor, userDetailListener, favorChanged);
                } else {
                    OfficialVideoDetailHolder h = (OfficialVideoDetailHolder) holder;
                    h.setupView(getContext(), video, commentCount, likeListener, favorChanged);
                }
                // Cleared after one bind so later rebinds from scrolling or other notifications do
                // not pass the like change again.
                favorChanged = false;
            } else {
                // Shifts past the header so the parent sees indices into comments.
                super.onBindViewHolder(holder, position - 1);
            }
        }
    }

    /**
     * Saves video, loaded comments, paging position, count and type so onViewCreated can restore
     * them without fetching again; replyToId and currentComment are not saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(videoKey, video);
        outState.putParcelableArrayList(listKey, comments);
        outState.putInt(pageIndexKey, pageIndex);
        outState.putInt(commentCountKey, commentCount);
        outState.putSerializable(typeKey, type);
    }

    /**
     * Although they are declared below onSaveInstanceState, these field initializers run when the
     * fragment is constructed, so the keys are set before any lifecycle callback.
     */
    private final String videoKey = tag + "video";
    private final String listKey = tag + "list";
    private final String pageIndexKey = tag + "pageIndex";
    private final String commentCountKey = tag + "commentCount";
    private final String typeKey = tag + "type";

    @Override
    public int getLayoutId() {
        return R.layout.frag_video_comment_part;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        
        // The adapter keeps the comments list itself, so later changes to comments appear after a
        // notify without building a new adapter.
        VideoDetailAdapter detailAdapter   = new VideoDetailAdapter(getContext(), comments, commentItemListener);
        loadMoreAdapter = new LoadMoreAdapter(detailAdapter);
        
        recyclerView.setAdapter(loadMoreAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        // The helper calls onLoadMore near the end of the list; loadComments reports back through
        // onRefreshComplete or onRefreshFailed.
        loadMoreHelper = new RecyclerViewHelper(recyclerView);
        loadMoreHelper.setLoadMoreEnable(true);
        loadMoreHelper.setLoadMoreListener(new ILoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments();
            }
        });

        commentBar.setListener(new CommentBar.Listener() {
            @Override
            public void onSend(String name, String comment) {
                // Only a signed-in user can send; otherwise the send tap is ignored.
                if (UserPreference.hasUserWithLogin(getContext())) {
                    // name is the reply marker put into the bar by onReplyComment. If the user
                    // deleted it from the text, the reply target is dropped; if it is still there,
                    // it is stripped from the body. Example: name "@Ann" with text "@Ann nice"
                    // sends " nice" and keeps replyToId.
                    if (TextUtils.isEmpty(name)) {
                        replyToId = null;
                    } else {
                        if (comment.contains(name)) {
                            comment = comment.replace(name, "");
                        } else {
                            replyToId = null;
                        }
                    }

                    if (video != null) {
                        sendComment(video.getId(), replyToId, comment);
                    }
                }
            }

            @Override
            public void onLike(ImageView likeView) {
            }
        }, null);

        // Restored video and type replace any values set by setVideoAndType before the view was
        // created.
        if (savedInstanceState != null) {
            video = savedInstanceState.getParcelable(videoKey);
            type = (Type) savedInstanceState.getSerializable(typeKey);

            pageIndex = savedInstanceState.getInt(pageIndexKey, 0);
            commentCount = savedInstanceState.getInt(commentCountKey, 0);

            List<Comment> myList = savedInstanceState.getParcelableArrayList(listKey);
            // An empty saved list is skipped, so comments stays empty and onLazyLoad still fetches
            // the first page.
            if (myList != null && !myList.isEmpty()) {
                comments.clear();
                comments.addAll(myList);
                
                loadMoreAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Sets recyclerView and commentBar to null; onComment checks commentBar for null, which
        // covers calls made after this point.
        ButterKnife.unbind(this);
    }
    
    @Override
    public void onLazyLoad() {
        // Fetches only when nothing is loaded yet, so a list restored from saved state is not
        // requested again.
        if (comments.isEmpty()) {
            loadComments();
        }
    }
    
    /**
     * Only stores the values; nothing is fetched or redrawn until the next load or bind.
     */
    public void setVideoAndType(Video video, Type type) {
        this.video = video;
        this.type = type;
    }

    @Override
    public void onComment() {
        // Does nothing when no view is bound.
        if (commentBar != null) {
            commentBar.openComment();
        }
    }
    
    /**
     * Requests page pageIndex, 20 items per page, for the current video. On success it appends the
     * content, takes commentCount from the server total and tells the helper whether more pages
     * remain. On error it passes the error to handleError and marks the load as failed so the
     * helper can try again.
     */
    void loadComments() {
        if (video != null) {
            final String videoId = video.getId();
            BasicListRequest<Comment> request = new BasicListRequest<Comment>(Request.Method.GET, APPConstant.commentsUrl, Comment.class,
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleError(error);
                            
                            loadMoreHelper.onRefreshFailed();
                        }
                    },
                    new BasicListRequest.ListResponseListener<Comment>() {
                        @Override
                        public void onResponse(int statusCode,
                                BasicResponse<Comment> obj) {
                            if (obj != null) {
                                commentCount = obj.getTotalElements();

                                List<Comment> myComments = obj.getContent();
                                // A null or empty page leaves pageIndex and the list unchanged.
                                if (myComments != null
                                        && !myComments.isEmpty()) {
                                    pageIndex++;
                                    comments.addAll(myComments);
                                }
                                
                                // More pages remain while the list holds fewer items than the
                                // server total. Example: with a total of 45, two pages of 20 give
                                // 40 and load-more stays on; a third page of 5 gives 45 and
                                // load-more turns off.
                                if (comments.size() >= obj.getTotalElements()) {
                                    loadMoreHelper.onRefreshComplete(false);
                                } else {
                                    loadMoreHelper.onRefreshComplete(true);
                                }

                                // An empty result shows the no-comments text in the footer instead
                                // of a blank list.
                                if (comments.isEmpty()) {
                                    loadMoreHelper.setFooterText(R.string.no_video_comment);
                                }

                                loadMoreAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            request.addParam("travelVideo.id", videoId);
            request.addParam("page", String.valueOf(pageIndex));
            request.addParam("size", String.valueOf(20));
            addRequest(request, tag + "loadComment");
            LogUtil.d(tag, "loadComment");
        }
    }
    
    /**
     * Filled from R.array.report_reason when the reason dialog is first built; that dialog's click
     * index reads from it.
     */
    CharSequence[] reportReasons = null;
    
    /**
     * Given to the official header; it forwards the fragment's own video, not the argument, to the
     * host activity, which must implement ILikeListener or the cast throws ClassCastException.
     */
    private ILikeListener likeListener = new ILikeListener() {
        public void onLikeClick(com.garbetix.vision.model.Video video) {
            ((ILikeListener)getActivity()).onLikeClick(VideoCommentFrag.this.video);
        };
    };

    private UserVideoDetailListener userDetailListener = new UserVideoDetailListener();

    private CommentItemHolder.CommentListener commentItemListener = new CommentItemHolder.CommentListener() {
        @Override
        public void onItemClick(Comment comment) {
            // For a signed-in user, a tap opens the delete menu on their own comment and the
            // report menu on anyone else's; currentComment is kept for whichever action follows.
            if (UserPreference.hasUser(getContext())) {
                currentComment = comment;
                if (UserPreference.getId(getContext()).equals(comment.getUser().getId())) {
                    showDeleteDialog();
                } else {
                    showReportDialog();
                }
            }
        }

        @Override
        public void onHeadClick(User user) {
            UserHomeAct.callMe(getActivity(), user.getId());
        }

        @Override
        public void onRepliedComment(Comment comment) {

        }

        @Override
        public void onReplyComment(Comment comment) {
            // Replying to one's own comment shows a tip instead. Otherwise the target id is stored
            // and the bar gets "@name", which onSend later looks for and strips.
            if (UserPreference.hasUserWithLogin(getContext())) {
                if (UserPreference.getId(getContext()).equals(comment.getUser().getId())) {
                    AppUtils.showToast(getContext(), R.string.comment_self_tips);
                } else {
                    replyToId = comment.getId();
                    String name = comment.getUser().getName();
                    commentBar.onReply("@" + name);
                }
            }
        }
    };

    /**
     * Each dialog is built on first use and reused on later taps.
     */
    private OptionListDialog deleteMenuDialog = null;
    private OptionListDialog reportMenuDialog = null;
    private OptionListDialog reportReasonDialog = null;
    
    void showDeleteDialog() {
        if (deleteMenuDialog == null) {
            // Choosing any item deletes currentComment; the which index is not checked.
            deleteMenuDialog = new OptionListDialog(R.array.delete, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteComment();
                }
            }); 
        }
        showDialog2(deleteMenuDialog);
    }
    
    void showReportDialog() {
        if (reportMenuDialog == null) {
            // Choosing any item moves on to the reason list; the which index is not checked.
            reportMenuDialog = new OptionListDialog(R.array.comment_report, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showReportReasonDialog();
                }
            }); 
        }
        showDialog2(reportMenuDialog);
    }
    
    void showReportReasonDialog() {
        if (reportReasonDialog == null) {
            reportReasons = getResources().getStringArray(R.array.report_reason);
            // The chosen index picks the reason string that is sent to the server.
            reportReasonDialog = new OptionListDialog(R.string.report_reason, reportReasons, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String reason = reportReasons[which].toString();
                    reportComment(reason);
                }
            }); 
        }
        showDialog2(reportReasonDialog);
    }
    
    /**
     * Posts the text, the optional parent comment id and the video id with the user's
     * authorization. An empty or null commentId makes a top-level comment. On success the returned
     * comment goes to the top of the list and commentCount rises by one.
     */
    void sendComment(String videoId, String commentId, String body) {
        BasicRequest<Comment> request = new BasicRequest<Comment>(Method.POST, APPConstant.commentsUrl, Comment.class,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Comment>() {
                    @Override
                    public void onResponse(int statusCode, Comment ret) {
                        if (ret != null) {
                            commentCount++;
                            comments.add(0, ret);
                            loadMoreAdapter.notifyDataSetChanged();
                        }
                    }
                });
        request.addParam("text", body);
        if (!TextUtils.isEmpty(commentId)) {
            request.addParam("comment.id", commentId);
        }
        request.addParam("travelVideo.id", videoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, tag + "sendComment");

        LogUtil.d(tag, "sendComment");
    }

    /**
     * target is captured now because currentComment can change before the response arrives. On
     * success the comment is found with indexOf; if it is no longer in the list, nothing changes.
     */
    void deleteComment() {
        if (currentComment != null) {
            final String id = currentComment.getId();
            final Comment target = currentComment;
            final String url = APPConstant.commentsUrl + "/" + id;
            BasicRequest<Object> req = new BasicRequest<>(Request.Method.DELETE,
                    url, null, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleError(error);
                        }
                    }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object ret) {
                    AppUtils.showToast(getContext(), R.string.delete_success);
                    int position = comments.indexOf(target);
                    if (position != -1) {
                        comments.remove(target);
                        // Adds one for the header row: the comment at list index 2 is adapter
                        // position 3.
                        loadMoreAdapter.notifyItemRemoved(position + 1);
                    }
                }
            });
            req.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(req, tag + "deleteComment");
            LogUtil.d(tag, "deleteComment");
        }
    }

    void reportComment(String reason) {
        if (currentComment != null) {
            final String id = currentComment.getId();
            // The comment id is formatted into commentReportUrl; the chosen reason goes as a
            // parameter, and success only shows a toast.
            final String url = String.format(APPConstant.commentReportUrl, id);
            BasicRequest<Object> request = new BasicRequest<Object>(Method.POST, url,
                    null, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            handleError(error);
                        }
                    }, new BasicRequest.ResponseListener<Object>() {
                @Override
                public void onResponse(int statusCode, Object ret) {
                    AppUtils.showToast(getContext(),
                            R.string.report_success);
                }
            });
            request.addParam("report", reason);
            request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
            addRequest(request, tag + "reportComment");
            LogUtil.d(tag, "reportComment");
        }
    }
    
    /**
     * POST on favorsUrl for the video; success runs onLikeChanged(true) so the header shows the
     * new state.
     */
    void postLike(String travelVideoId) {
        BasicRequest<Object> request = new BasicRequest<Object>(Method.POST, APPConstant.favorsUrl, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Object>() {
                    @Override
                    public void onResponse(int statusCode, Object ret) {
                        onLikeChanged(true);
                    }
                });
        request.addParam("travelVideoId", travelVideoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, tag + "postLike");
        LogUtil.d(tag, "postLike");
    }
    
    /**
     * DELETE on favorsUrl for the video; success runs onLikeChanged(false).
     */
    void postUnlike(String travelVideoId) {
        BasicRequest<Object> request = new BasicRequest<Object>(Method.DELETE, APPConstant.favorsUrl, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Object>() {
                    @Override
                    public void onResponse(int statusCode, Object ret) {
                        onLikeChanged(false);
                    }
                });
        request.addParam("travelVideoId", travelVideoId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, tag + "postUnlike");
        LogUtil.d(tag, "postUnlike");
    }

    @Override
    public void onLikeChanged(boolean liked) {
        // Set even without a video, so the next header bind is told of the change.
        favorChanged = true;
        
        if (video != null) {
            video.setFavored(liked);

            // Moves favorCount by one: a count of 7 becomes 8 on like and 6 on unlike.
            if (liked) {
                video.setFavorCount(video.getFavorCount() + 1);
            } else {
                video.setFavorCount(video.getFavorCount() - 1);
            }

            loadMoreAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * On success, marks the uploader as followed locally and posts the string event
     * action_follow_changed on the default EventBus so other subscribers can refresh.
     */
    void followUser(String targetId) {
        BasicRequest<Object> request = new BasicRequest<Object>(Method.POST, APPConstant.followsUrl, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Object>() {
                    @Override
                    public void onResponse(int statusCode, Object ret) {
                        setFollowed2(true);
                        EventBus.getDefault().post("action_follow_changed");
                    }
                });
        request.addParam("targetId", targetId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, tag + "followUser");
        LogUtil.d(tag, "followUser");
    }
    
    /**
     * Mirror of followUser using DELETE; success clears the local followed flag and posts the same
     * event.
     */
    void unfollowUser(String targetId) {
        BasicRequest<Object> request = new BasicRequest<Object>(Method.DELETE, APPConstant.followsUrl, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        handleError(error);
                    }
                }, new BasicRequest.ResponseListener<Object>() {
                    @Override
                    public void onResponse(int statusCode, Object ret) {
                        setFollowed2(false);
                        EventBus.getDefault().post("action_follow_changed");
                    }
                });
        request.addParam("targetId", targetId);
        request.setAuthorization(UserPreference.getTypeAndToken(getContext()));
        addRequest(request, tag + "deleteFollow");
        LogUtil.d(tag, "deleteFollow");
    }
    
    void setFollowed2(boolean followed) {
        // Skipped when there is no video or no uploader; otherwise it flips the local flag and
        // rebinds so the header shows the new follow state.
        if (video != null && video.getUser() != null) {
            video.getUser().setFollowed(followed);
            loadMoreAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Callbacks from the user header. Address opens the place's video screen, head opens the
     * uploader's home, name opens the party video screen, follow toggles the relation, and like
     * forwards to the host activity.
     */
    private class UserVideoDetailListener extends UserVideoDetailHolder.Listener {

        @Override
        public void onAddressClick(Video video) {
            // Uses the fragment's video, not the argument, for the place.
            POIVideoAct.callMe(getActivity(), VideoCommentFrag.this.video.getPoi());
        }

        @Override
        public void onHeadClick(User user) {
            UserHomeAct.callMe(getActivity(), video.getUser().getId());
        }

        @Override
        public void onFollowClick(User user, boolean followed) {
            // followed is the current state, so true leads to unfollow and false to follow.
            if (followed) {
                unfollowUser(user.getId());
            } else {
                followUser(user.getId());
            }
        }

        @Override
        public void onLikeClick(Video video) {
            ((ILikeListener)getActivity()).onLikeClick(VideoCommentFrag.this.video);
        }

        @Override
        public void onNameClick(String name) {
            PartyVideoAct.callMe(getActivity(), name);
        }
    }
}
