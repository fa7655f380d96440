/*
 * Shows the like area of a place's detail: the like icon and count, the comment count, and two
 * grids of users who liked it. Both grids read one List<User> that the caller passes in and this
 * holder changes in place, so the caller sees every change. setupView fills the counts and
 * adapters. The users come either by patching the signed-in user into the list or by loading page
 * 0 on the first call. loadMore then fetches further pages through a Volley request whose
 * callbacks update page, hasMore and loading.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.MyApplication;
import com.garbetix.vision.R;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.GoodPlaceDetailBean;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.task.AsyncLikeLoader;
import com.garbetix.vision.util.APPConstant;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicListRequest;
import com.garbetix.vision.widget.CommentBar;
import com.garbetix.vision.widget.NameSpan;

import java.util.List;

public class CommentUserVideoHolder extends RecyclerView.ViewHolder {


	/**
	 * These are set only when setupView gets a non-null bean. The handlers check goodPlaceDetail
	 * or context, so a tap before that does nothing.
	 */
	private Context context;
	private GoodPlaceDetailBean goodPlaceDetail;
	private CommentBar.Listener commentListener;


	private AsyncLikeLoader.Listener likeListener;


	@Bind(R.id.tv_like)
	ImageView likeIcon;

	@Bind(R.id.tv_like_count)
	TextView likeCountText;

	@Bind(R.id.grid_view)
	GridView likedUsersGrid;

    @Bind(R.id.lay_like_grid)
    View likeGridLayout;
    @Bind(R.id.expand_grid_view)
    GridView expandGrid;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.tv_load_more)
    TextView loadMoreText;

    @Bind(R.id.tv_comment_count)
    TextView commentCountText;


    /**
     * Both adapters wrap the same likedUsers list, so each change to it needs notifyDataSetChanged
     * on both.
     */
    LikedUserAdapter likedUserAdapter = null;

    LikedUserAdapter expandedUserAdapter = null;

    /**
     * The index of the next page to request. It rises only when a response brings at least one
     * user.
     */
    int page = 0;

    boolean hasMore = true;

    private boolean firstLoad = true;

    /**
     * True from the moment a request is queued until either callback runs; loadMore refuses to
     * start a second request while it is true.
     */
    private boolean loading = false;


    List<User> likedUsers;

    public CommentUserVideoHolder(View view,List<User> likedUsers) {
		super(view);

		ButterKnife.bind(this, view);

        this.likedUsers = likedUsers;
        // INVISIBLE hides the spinner but keeps its space in the layout.
        progressBar.setVisibility(View.INVISIBLE);
	}

	public void setupView(Context context, GoodPlaceDetailBean goodPlaceDetail,
                          int videoCommnetCount,
                          String tag, CommentBar.Listener commentListener,boolean doLoad) {
		// With a null bean the call changes nothing, not even the stored context or listener.
		if (goodPlaceDetail!=null) {

			this.context = context;
			this.goodPlaceDetail = goodPlaceDetail;
			this.commentListener = commentListener;
			likeCountText.setText(String.valueOf(goodPlaceDetail
					.getFavorCount()));


			if (goodPlaceDetail.isFavored()) {
				likeIcon.setSelected(true);
			} else {
				likeIcon.setSelected(false);
			}


            commentCountText.setText(String.valueOf(videoCommnetCount));

            // The adapters are built once per holder and then reused, and each setupView sets them
            // on the grids again.
            if (likedUserAdapter == null) {
                likedUserAdapter = new LikedUserAdapter(context, likedUsers);

            }
            expandGrid.setAdapter(likedUserAdapter);



            if (expandedUserAdapter == null) {
                // This adapter is built with an extra 8 and goes to likedUsersGrid, the grid shown
                // while the panel is collapsed.
                expandedUserAdapter = new LikedUserAdapter(this.context, likedUsers,8);
            }

            likedUsersGrid.setAdapter(expandedUserAdapter);




            //根据当前用户的点赞状态更新列表
            if(doLoad){

                User user= UserPreference.getUser(context);
                if(user!=null){

                    if (goodPlaceDetail.isFavored()){
                        // contains and remove compare by User.equals. A favored place with the
                        // user absent puts them at index 0, so they show first in both grids.
                        if (!likedUsers.contains(user)) {
                            likedUsers.add(0, user);
                        }
                    }else{
                        if (likedUsers.contains(user)) {
                            likedUsers.remove(user);
                        }

                    }


                    likedUserAdapter.notifyDataSetChanged();
                    expandedUserAdapter.notifyDataSetChanged();

                }

            }else {
                // Only the first call without doLoad may trigger a load, and only when the list is
                // empty. firstLoad flips even if nothing is loaded.
                if (firstLoad) {
                    firstLoad = false;

                    if (likedUsers.isEmpty()) {

                        loadLikedUsers(true);


                    }
                }
            }
		}
	}


	/**
	 * The icon's selected state is not changed here. It follows isFavored on the next setupView.
	 */
	@OnClick(R.id.tv_like)
	void onLikeClick() {

		if (goodPlaceDetail != null) {
			if (commentListener != null) {
				commentListener.onLike(likeIcon);
			}
		}
	}

	@OnClick(R.id.tv_like_count)
	void onLikeCountClick() {

		if (goodPlaceDetail != null) {
            // A visible panel means expanded. This tap collapses it, shows the plain count again
            // and shows the compact grid.
            if (likeGridLayout.getVisibility() == View.VISIBLE) {
                likeCountText.setText(String.valueOf(goodPlaceDetail
                        .getFavorCount()));
                likeCountText.setSelected(false);
                likeGridLayout.setVisibility(View.GONE);
                likedUsersGrid.setVisibility(View.VISIBLE);
            } else {


                likeGridLayout.setVisibility(View.VISIBLE);
                likedUsersGrid.setVisibility(View.GONE);

                // Expanding swaps the plain count for a formatted string built from
                // video_liked_user_params and the favor count.
                String content = context.getString(R.string.video_liked_user_params, goodPlaceDetail
                        .getFavorCount());
                likeCountText.setText(content);
                likeCountText.setSelected(true);


            }
		}
	}



    //加载更多
    @OnClick(R.id.tv_load_more)
    void loadMore() {

        if (context != null && goodPlaceDetail != null) {

            if (hasMore && !loading) {

                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.loading);
                loadLikedUsers(false);

            }


        }
    }

    /**
     * With doInit the page goes back to 0 and the list is emptied before the request is built.
     */
    void loadLikedUsers(boolean doInit) {

        if (doInit) {

            page = 0;
            likedUsers.clear();

        }

        BasicListRequest<User> request = new BasicListRequest<User>(
                Request.Method.GET, APPConstant.favorSpotsUrl, User.class,
                new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The page is not changed on error, so the next loadMore asks for the same page
                // again.
                loading = false;
                progressBar.setVisibility(View.INVISIBLE);
                loadMoreText.setText(R.string.load_more);
            }
        }, new BasicListRequest.ListResponseListener<User>() {
                    @Override
                    public void onResponse(int code, BasicResponse<User> response) {

                        loading = false;
                        List<User> content = response.getContent();

                        // A page-0 response clears the list again, dropping anything added to it
                        // while the first request was running.
                        if (page == 0) {
                            likedUsers.clear();
                        }

                        // An empty or null page leaves page and the list as they were, and only
                        // the hasMore check below runs.
                        if (content != null && !content.isEmpty()) {
                            page++;
                            likedUsers.addAll(content);
                            likedUserAdapter.notifyDataSetChanged();
                            expandedUserAdapter.notifyDataSetChanged();

                        }

                        progressBar.setVisibility(View.INVISIBLE);


                        // With 45 in total, pages 0 and 1 give 40 users, so hasMore stays true.
                        // Page 2 adds 5, reaching 45, so it becomes false.
                        if (likedUsers.size() >= response.getTotalElements()) {
                            hasMore = false;
                            loadMoreText.setText(R.string.no_more_data);
                        } else {

                            hasMore = true;
                            loadMoreText.setText(R.string.load_more);
                        }

                    }
                });
        // page is read here, when the request is built, so a page advanced by a later response
        // does not affect this request.
        request.addParam("page", String.valueOf(page));
        request.addParam("size", String.valueOf(20));

        request.addParam("spotId", "" + goodPlaceDetail.getId());

        request.setShouldCache(true);

        String TAG = "CommentUserVideoHolder";

        // The flag is set before queueing, so a tap arriving before the response is ignored by
        // loadMore.
        loading = true;
        MyApplication.addToRequestQueue(context, request, TAG);



    }






	/**
	 * Hosts extend this to handle likes and name-span clicks together, and must also handle
	 * follow, head and address taps.
	 */
	public static abstract class Listener implements ILikeListener,
			NameSpan.NameSpanClickListener {

        public abstract void onFollowClick(User user, boolean isfollowed);
        public abstract void onHeadClick(User user);

        public abstract void onAddressClick(Video video);
    }
}
