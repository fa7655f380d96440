/*
 * Binds a video's detail header inside a RecyclerView. setupView fills the text views from a Video
 * and attaches two LikedUserAdapter instances that wrap one shared liked-user list: one for a
 * preview grid and one for an expandable full grid. Liked users arrive in pages through
 * AsyncLikeLoader, whose listener replaces or appends to the shared list, tracks the next page and
 * whether more remain, and refreshes both adapters. setupView must run before the click handlers
 * or load callbacks can do real work, since they depend on the context and video it stores.
 * toggleLikeList switches between the two grids, and loadMore requests the next page.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.R;
import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.User;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.task.AsyncLikeLoader;
import com.garbetix.vision.util.AppUtils;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.UserPreference;

import java.util.List;

public class OfficialVideoDetailHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.tv_name)
    TextView nameView;
    @Bind(R.id.tv_time)
    TextView timeView;
    @Bind(R.id.tv_content)
    TextView contentView;
    @Bind(R.id.tv_view_count)
    TextView viewCountView;
    @Bind(R.id.tv_like)
    TextView likeView;
    @Bind(R.id.tv_like_count)
    TextView likeCountView;
    @Bind(R.id.grid_view)
    GridView likedUserGrid;
    @Bind(R.id.lay_like_grid)
    View likeGridLayout;
    @Bind(R.id.expand_grid_view)
    GridView expandGridView;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;
    @Bind(R.id.tv_load_more)
    TextView loadMoreView;
    @Bind(R.id.tv_comment_count)
    TextView commentCountView;

    /**
     * Both are set in setupView; until then the click handlers and load callbacks have nothing to
     * act on.
     */
    Context context;
    Video video;
    private ILikeListener likeListener;
    /**
     * Both adapters are created on the first setupView and reused on later calls, and both wrap
     * likedUsers, so a pair of notifyDataSetChanged calls refreshes both grids after the list
     * changes.
     */
    LikedUserAdapter fullAdapter = null;
    LikedUserAdapter previewAdapter = null;
    /**
     * pageIndex counts the pages that returned at least one user since the last page-0 result, and
     * it is the page loadMore asks for next. hasMore gates loadMore and is false while a loadMore
     * request is pending or once every user is held.
     */
    int pageIndex = 0;
    boolean hasMore = true;
    /**
     * The caller supplies this list and it is changed in place here, so whoever passed it sees the
     * same contents.
     */
    List<User> likedUsers;
    private AsyncLikeLoader.Listener loadListener;

    public OfficialVideoDetailHolder(View itemView, List<User> likedUsers) {
        super(itemView);
        this.likedUsers = likedUsers;
        ButterKnife.bind(this, itemView);
        progressBar.setVisibility(View.INVISIBLE);
        loadListener = new AsyncLikeLoader.Listener() {
            @Override
            public void onLoadSuccess(final String videoId, int loadPageIndex, final BasicResponse<User> response) {
                // Results for a different video id are ignored, so a response that arrives after
                // setupView was given another video does not mix in foreign users.
                if (video.getId().equals(videoId)) {
                    if (context != null) {
                        progressBar.setVisibility(View.INVISIBLE);
                        List<User> cachedUsers = response.getContent();
                        // A page-0 result replaces the list instead of appending to it, and
                        // restarts the page count.
                        if (loadPageIndex == 0) {
                            likedUsers.clear();
                            pageIndex = 0;
                        }
                        // An empty page adds nothing and does not advance pageIndex, so the next
                        // loadMore asks for the same page again.
                        if (cachedUsers != null && !cachedUsers.isEmpty()) {
                            pageIndex += 1;
                            likedUsers.addAll(cachedUsers);
                            fullAdapter.notifyDataSetChanged();
                            previewAdapter.notifyDataSetChanged();
                        }
                        // Example: with totalElements 25 and pages of 20, the first page leaves 20
                        // users, so hasMore stays true. The second page brings 5 more, 25 >= 25,
                        // and the load-more view switches to the no-more-data text.
                        if (likedUsers.size() >= response.getTotalElements()) {
                            hasMore = false;
                            loadMoreView.setText(R.string.no_more_data);
                        } else {
                            hasMore = true;
                            loadMoreView.setText(R.string.load_more);
                        }
                    }
                }
            }

            @Override
            public void onLoadFail(String videoId) {
                // hasMore is set back to true so a tap on the load-more view retries the same
                // pageIndex.
                progressBar.setVisibility(View.INVISIBLE);
                loadMoreView.setText(R.string.loading_error);
                hasMore = true;
            }
        };
    }

    /**
     * @param fromUserInteract  是否用户点了喜欢，取消喜欢操作
     */
    public void setupView(Context context, Video video, int commentCount, ILikeListener listener, boolean fromUserInteract) {
        // A null video does nothing, leaving the holder's earlier state in place.
        if (video != null) {
            this.context = context;
            this.video = video;
            this.likeListener = listener;

            nameView.setText(video.getName());
            timeView.setText(DateUtil.timeBeforeNow(context, video.getCreatedDate()));
            if (!TextUtils.isEmpty(video.getIntro())) {
                contentView.setText(video.getIntro());
                contentView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.GONE);
            }
            viewCountView.setText(AppUtils.calculateViewCount(video.getViewedCount()));
            likeCountView.setText(String.valueOf(video.getFavorCount()));
            // The like view's selected state mirrors whether the video is favored.
            if (video.isFavored()) {
                likeView.setSelected(true);
            } else {
                likeView.setSelected(false);
            }
            commentCountView.setText(String.valueOf(commentCount));

            if (fullAdapter == null) {
                fullAdapter = new LikedUserAdapter(context, likedUsers);
            }
            expandGridView.setAdapter(fullAdapter);
            if (previewAdapter == null) {
                previewAdapter = new LikedUserAdapter(this.context, likedUsers, 8);
            }
            likedUserGrid.setAdapter(previewAdapter);
            // After the current user likes or unlikes, the shared list is patched locally instead
            // of reloaded. The user is inserted at index 0 when the video is now favored and the
            // user is absent, and removed when it is not favored. contains and remove rely on
            // User.equals matching the stored entry.
            if (fromUserInteract) { // 当前用户最新的点赞、取消点赞和当前数据都需要处理
                User user = UserPreference.getUser(context);
                if (user != null) {
                    if (video.isFavored()) { // 已喜欢
                        if (!likedUsers.contains(user)) {
                            likedUsers.add(0, user);  // 在第一位
                        }
                    } else {  // 未喜欢或点击取消
                        if (likedUsers.contains(user)) {
                            likedUsers.remove(user);
                        }
                    }
                    fullAdapter.notifyDataSetChanged();
                    previewAdapter.notifyDataSetChanged();
                }
            } else {
                // Otherwise the first page is requested only when the list is empty, so rebinding
                // the same holder does not refetch. This call neither clears hasMore nor shows the
                // progress bar.
                if (likedUsers.isEmpty()) {
                    AsyncLikeLoader.getInstance().loadLike(context, video.getId(), 20, loadListener);
                }
            }
        }
    }

    @OnClick(R.id.tv_like)
    void onLikeButtonClick() {
        if (video != null && likeListener != null) {
            likeListener.onLikeClick(video);
        }
    }

    /**
     * 网格显示还是展开大列表展示
     */
    @OnClick(R.id.tv_like_count)
    void toggleLikeList() {
        // The visibility of likeGridLayout is the only record of which mode is showing. video and
        // context are assigned together in setupView, so this guard also covers the context use
        // below.
        if (video != null) {
            if (likeGridLayout.getVisibility() == View.VISIBLE) {  // 当前在展开状态，关闭展开想要切换为Grid模式
                likeCountView.setText(String.valueOf(video.getFavorCount()));
                likeCountView.setSelected(false);
                likeGridLayout.setVisibility(View.GONE);
                likedUserGrid.setVisibility(View.VISIBLE);
            } else {  // 当前在Grid模式，不显示Grid，想要切换为展开
                likeGridLayout.setVisibility(View.VISIBLE);
                likedUserGrid.setVisibility(View.GONE);

                // Expanding replaces the plain count with a formatted string that includes the
                // favor count; collapsing restores the plain number.
                String likeCountText = context.getString(R.string.video_liked_user_params, video.getFavorCount());
                likeCountView.setText(likeCountText);
                likeCountView.setSelected(true);
            }
        }
    }

    @OnClick(R.id.tv_load_more)
    void loadMore() {
        if (context != null && video != null && hasMore) {
            // hasMore is cleared before the request so repeated taps cannot start a second load;
            // one of the load callbacks sets it again.
            hasMore = false;
            progressBar.setVisibility(View.VISIBLE);
            loadMoreView.setText(R.string.loading);
            AsyncLikeLoader.getInstance().loadLike(context, video.getId(), 20, pageIndex, loadListener);
        }
    }

}
