/*
 * Fills one video's detail header inside a RecyclerView and forwards taps to a Listener supplied
 * by the caller. setupView shows the author, relative time, intro with a clickable tag, place,
 * like count and comment count. The users who liked the video live in a list passed to the
 * constructor and shared with the caller. Two LikedUserAdapter instances show that list: a short
 * grid and an expandable grid. AsyncLikeLoader fills the list page by page, and its callbacks in
 * likeListener update loadedPages, hasMore and the load more text. Until setupView runs with a
 * non-null video, every click handler does nothing.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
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
import com.garbetix.vision.util.AsyncImage;
import com.garbetix.vision.util.DateUtil;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.widget.NameSpan;

import java.util.List;

public class UserVideoDetailHolder extends RecyclerView.ViewHolder {

    /**
     * The binder fills these views when the constructor calls ButterKnife.bind, and every id must
     * exist in the item layout.
     */
    @Bind(R.id.iv_head)
    ImageView headImage;

    @Bind(R.id.tv_name)
    TextView nameText;

    @Bind(R.id.tv_time)
    TextView timeText;

    @Bind(R.id.btn_follow)
    View followButton;

    @Bind(R.id.tv_content)
    TextView contentText;

    @Bind(R.id.tv_address)
    TextView addressText;

    @Bind(R.id.tv_like)
    TextView likeText;

    @Bind(R.id.tv_like_count)
    TextView likeCountText;

    @Bind(R.id.grid_view)
    GridView gridView;

    @Bind(R.id.lay_like_grid)
    View likeLayout;

    @Bind(R.id.expand_grid_view)
    GridView expandGridView;

    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    @Bind(R.id.tv_load_more)
    TextView loadMoreText;

    @Bind(R.id.tv_comment_count)
    TextView commentCountText;

    /**
     * context, video and listener are set only by setupView with a non-null video. They stay null
     * until then, which is why the click handlers and loadMore check them first.
     */
    Context context;
    Video video;
    private Listener listener;

    /**
     * Both adapters are created on the first setupView and reused afterwards. Both are backed by
     * likedUsers, so one notify call per adapter refreshes both views after the list changes.
     */
    LikedUserAdapter expandAdapter = null;
    LikedUserAdapter gridAdapter = null;

    /**
     * Counts the non-empty pages appended so far and is sent with the next load more request. For
     * example, after two non-empty pages the next request sends 2.
     */
    int loadedPages = 0;
    /**
     * Becomes false while a load more request runs and once likedUsers holds at least the server's
     * total, and is set back to true after a failure so a tap can retry.
     */
    boolean hasMore = true;

    /**
     * The caller's list is kept and changed in place, so the caller sees every add, clear and
     * remove made here.
     */
    List<User> likedUsers;

    private AsyncLikeLoader.Listener likeListener;

    public UserVideoDetailHolder(View itemView, List<User> users) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.likedUsers = users;
        progressBar.setVisibility(View.INVISIBLE);

        // likeListener is built once and shared by every load, so its checks run against whatever
        // video the holder shows when the response arrives.
        likeListener = new AsyncLikeLoader.Listener() {
            @Override
            public void onLoadSuccess(String vId, int page, BasicResponse<User> response) {
                // Ignore results that belong to a video no longer shown by this holder
                if (video.getId().equals(vId) && context != null) {
                    List<User> users = response.getContent();
                    // A page 0 response replaces the list instead of appending to it, and restarts
                    // the page count.
                    if (page == 0) {
                        likedUsers.clear();
                        loadedPages = 0;
                    }
                    // An empty page does not advance loadedPages, so the next request asks for the
                    // same page again.
                    if (users != null && !users.isEmpty()) {
                        loadedPages++;
                        likedUsers.addAll(users);
                        // Both adapters exist by now, because setupView creates them before it
                        // issues any loadLike call, and loadMore only runs after setupView.
                        expandAdapter.notifyDataSetChanged();
                        gridAdapter.notifyDataSetChanged();
                    }
                    progressBar.setVisibility(View.INVISIBLE);
                    // Example: the server reports 40 users and pages hold 20. After two pages the
                    // list size is 40, which is at least 40, so hasMore becomes false and the text
                    // shows no more data. An empty result with a total of 0 ends the same way.
                    if (likedUsers.size() >= response.getTotalElements()) {
                        hasMore = false;
                        loadMoreText.setText(R.string.no_more_data);
                    } else {
                        hasMore = true;
                        loadMoreText.setText(R.string.load_more);
                    }
                }
            }

            @Override
            public void onLoadFail(String vId) {
                // Users loaded so far are kept. Setting hasMore back to true lets a tap retry, and
                // since loadedPages did not change, the retry asks for the same page.
                if (video.getId().equals(vId) && context != null) {
                    progressBar.setVisibility(View.INVISIBLE);
                    loadMoreText.setText(R.string.loading_error);
                    hasMore = true;
                }
            }
        };
    }

    /**
     * A null video leaves the holder untouched. commentCount is shown as given, and city only
     * feeds the address formatting. localUpdated means the like state changed on this device, so
     * the liked list is patched locally instead of fetched.
     */
    public void setupView(Context context, Video video, int commentCount, String city, Listener listener, boolean localUpdated) {
        if (video != null) {
            this.context = context;
            this.video = video;
            this.listener = listener;

            if (video.getUser() != null) {
                AsyncImage.loadHead(context, video.getUser().getImageHref(), headImage);
                nameText.setText(video.getUser().getName());

                String localUser = UserPreference.getId(context);
                String pubUser = video.getUser().getId();
                // The follow button is hidden only on the viewer's own video. An empty stored id,
                // meaning no local user, always shows the button.
                if (!TextUtils.isEmpty(localUser) && localUser.equals(pubUser)) {
                    followButton.setVisibility(View.GONE);
                } else {
                    // The background matches the current follow state, and onFollowClick sends
                    // that same state to the listener.
                    if (video.getUser().isFollowed()) {
                        followButton.setBackgroundResource(R.drawable.btn_followed_selector);
                    } else {
                        followButton.setBackgroundResource(R.drawable.btn_follow_selector);
                    }
                    followButton.setVisibility(View.VISIBLE);
                }
            }

            timeText.setText(DateUtil.timeBeforeNow(context, video.getCreatedDate()));

            if (!TextUtils.isEmpty(video.getIntro())) {
                String content = video.getIntro();
                String tagText = video.getSubject();
                // The span covers the tag where it first occurs in the intro.
                if (AppUtils.contentHasTag(content, AppUtils.appendTag(tagText))) {
                    String tag = AppUtils.appendTag(tagText);
                    SpannableString spannable = new SpannableString(content);
                    int color = context.getResources().getColor(R.color.colorAccent);
                    int start = content.indexOf(tag);
                    // The NameSpan gets the holder's listener, so a tap on the tag reaches the
                    // listener's NameSpanClickListener side. The LinkMovementMethod set next is
                    // needed for the span to receive taps at all.
                    spannable.setSpan(new NameSpan(tagText, color, this.listener), start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(spannable);
                    contentText.setMovementMethod(new LinkMovementMethod());
                } else {
                    contentText.setText(content);
                }
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }

            String format = AppUtils.formatPoiAddress(context, video.getPoi(), city);
            // formatPoiAddress returns HTML markup, and Html.fromHtml turns it into styled text.
            addressText.setText(Html.fromHtml(format));

            likeCountText.setText(String.valueOf(video.getFavorCount()));
            if (video.isFavored()) {
                // The selected state switches the like view between its liked and not liked look.
                likeText.setSelected(true);
            } else {
                likeText.setSelected(false);
            }

            commentCountText.setText(String.valueOf(commentCount));

            if (expandAdapter == null) {
                expandAdapter = new LikedUserAdapter(context, likedUsers);
            }
            expandGridView.setAdapter(expandAdapter);

            if (gridAdapter == null) {
                gridAdapter = new LikedUserAdapter(this.context, likedUsers, 8);
            }
            gridView.setAdapter(gridAdapter);

            // Adds the local user at the front when the video is favored and the user is not
            // already listed, and removes the user when it is not favored. contains and remove
            // compare users with User.equals. When no local user is stored, neither the list nor
            // the adapters change.
            if (localUpdated) {
                User localUser = UserPreference.getUser(context);
                if (localUser != null) {
                    if (video.isFavored()) {
                        if (!likedUsers.contains(localUser)) {
                            likedUsers.add(0, localUser);
                        }
                    } else {
                        if (likedUsers.contains(localUser)) {
                            likedUsers.remove(localUser);
                        }
                    }

                    expandAdapter.notifyDataSetChanged();
                    gridAdapter.notifyDataSetChanged();
                }
            } else {
                // Fetches only when the list is empty. A holder reused with users already loaded
                // therefore does not fetch them again.
                if (likedUsers.isEmpty()) {
                    AsyncLikeLoader.getInstance().loadLike(context, video.getId(), 20, likeListener);
                }
            }
        }
    }

    @OnClick(R.id.tv_like)
    void onLikeClick() {
        if (video != null && listener != null) {
            listener.onLikeClick(video);
        }
    }

    @OnClick(R.id.iv_head)
    void onHeadClick() {
        if (video != null && video.getUser() != null && listener != null) {
            listener.onHeadClick(video.getUser());
        }
    }

    @OnClick(R.id.tv_address)
    void onAddressClick() {
        if (video != null && video.getPoi() != null && listener != null) {
            listener.onAddressClick(video);
        }
    }

    /**
     * The current follow state is passed along so the listener can decide between follow and
     * unfollow.
     */
    @OnClick(R.id.btn_follow)
    void onFollowClick() {
        if (video != null && video.getUser() != null && listener != null) {
            boolean isFollow = video.getUser().isFollowed();
            listener.onFollowClick(video.getUser(), isFollow);
        }
    }

    /**
     * Toggles between the short grid and the expanded liked-user layout. When collapsed, the count
     * shows as a plain number. When expanded, it uses a formatted string and a selected state.
     */
    @OnClick(R.id.tv_like_count)
    void onLikeCountClick() {
        if (video != null) {
            if (likeLayout.getVisibility() == View.VISIBLE) {
                likeCountText.setText(String.valueOf(video.getFavorCount()));
                likeCountText.setSelected(false);
                likeLayout.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            } else {
                likeLayout.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                String format = context.getString(R.string.video_liked_user_params, video.getFavorCount());
                likeCountText.setText(format);
                likeCountText.setSelected(true);
            }
        }
    }

    /**
     * hasMore is cleared before the request, so further taps do nothing until a callback sets it
     * again. Once every user is loaded it stays false, and taps keep doing nothing.
     */
    @OnClick(R.id.tv_load_more)
    void loadMore() {
        if (context != null && video != null) {
            if (hasMore) {
                progressBar.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.loading);
                hasMore = false;
                AsyncLikeLoader.getInstance().loadLike(context, video.getId(), 20, loadedPages, likeListener);
            }
        }
    }

    /**
     * onLikeClick, used by the like handler, comes from ILikeListener. Taps on the intro tag
     * arrive through NameSpanClickListener.
     */
    public static abstract class Listener implements ILikeListener, NameSpan.NameSpanClickListener {

        public abstract void onHeadClick(User user);

        public abstract void onAddressClick(Video video);

        public abstract void onFollowClick(User user, boolean isFollow);
    }
}
