/*
 * Binds the views and click handlers of a PartyDetailAct to that activity's fields and methods,
 * then clears those fields on unbind. bind looks up each view by id in source through the finder
 * and casts it to the field's declared type before storing it on the activity. Three of the views
 * also get a DebouncingOnClickListener that forwards to onBack, joinParty or showMenu. unbind
 * nulls the same fields, and bind must run before any activity code reads them.
 */
package com.garbetix.vision;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.garbetix.vision.widget.CommentBar;
import com.garbetix.vision.widget.MyScrollView;

public class PartyDetailAct$$ViewBinder<T extends PartyDetailAct> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(final ButterKnife.Finder finder, final T act, Object source) {
        // One local is reused for every lookup, so each listener is attached right after its own
        // lookup, before the next findRequiredView call replaces view.
        View view;
        // The description names both the field and the handler method, so the error
        // findRequiredView raises for a missing id says what needed that view.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btn_back' and method 'onBack'");
        act.btn_back = finder.castView(view,R.id.btn_back,"field 'btn_back'");
        // DebouncingOnClickListener ignores clicks that arrive before its previous click has been
        // re-enabled on the main thread, so a quick double tap calls onBack only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                act.onBack();
            }
        });

        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        act.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");

        view = finder.findRequiredView(source, R.id.btn_join_party, "field 'btn_join_party' and method 'joinParty'");
        // btn_join_party is declared as a plain View on the activity, so it is stored without a
        // castView check.
        act.btn_join_party = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                act.joinParty();
            }
        });

        view = finder.findRequiredView(source, R.id.recycler_view, "field 'mRecyclerView'");
        // castView checks the found view against the field's declared type, so a layout that puts
        // a different widget class under recycler_view fails here, at bind time, rather than later
        // in the activity.
        act.mRecyclerView = finder.castView(view, R.id.recycler_view, "field 'mRecyclerView'");

        view = finder.findRequiredView(source, R.id.web_view, "field 'mWebView'");
        act.mWebView = finder.castView(view, R.id.web_view, "field 'mWebView'");

        view = finder.findRequiredView(source, R.id.party_web_item_recycleview, "field 'mHeadRecycleview'");
        act.mHeadRecycleview = finder.castView(view, R.id.party_web_item_recycleview, "field 'mHeadRecycleview'");

        view = finder.findRequiredView(source, R.id.party_detail_bottom_recycleview, "field 'mBottomRecycleview'");
        act.mBottomRecycleview = finder.castView(view, R.id.party_detail_bottom_recycleview, "field 'mBottomRecycleview'");

        view = finder.findRequiredView(source, R.id.party_detail_bottom_img_more, "field 'img_more'");
        act.img_more = finder.castView(view, R.id.party_detail_bottom_img_more, "field 'img_more'");

        view = finder.findRequiredView(source, R.id.party_detail_bottom_layout, "field 'bottomLayout'");
        act.bottomLayout = finder.castView(view, R.id.party_detail_bottom_layout, "field 'bottomLayout'");

        view = finder.findRequiredView(source, R.id.party_detail_activity_swipe_layout, "field 'mSwipeRefreshlayout'");
        act.mSwipeRefreshlayout = finder.castView(view, R.id.party_detail_activity_swipe_layout, "field 'mSwipeRefreshlayout'");

        view = finder.findRequiredView(source, R.id.party_detail_bottom_giveComment, "field 'layComment'");
        act.layComment = finder.castView(view, R.id.party_detail_bottom_giveComment, "field 'layComment'");

        view = finder.findRequiredView(source, R.id.party_detail_comment_bar, "field 'mCommentBar'");
        act.mCommentBar = finder.castView(view, R.id.party_detail_comment_bar, "field 'mCommentBar'");

        view = finder.findRequiredView(source, R.id.party_detail_scrollView, "field 'mScrollView'");
        act.mScrollView = finder.castView(view, R.id.party_detail_scrollView, "field 'mScrollView'");

        view = finder.findRequiredView(source, R.id.party_detail_join_video, "field 'img_joinVideo'");
        act.img_joinVideo = finder.castView(view, R.id.party_detail_join_video, "field 'img_joinVideo'");

        view = finder.findRequiredView(source, R.id.party_detail_img_addcomment, "field 'img_addComment'");
        act.img_addComment = finder.castView(view, R.id.party_detail_img_addcomment, "field 'img_addComment'");

        // btn_share is bound only for its click handler; no field receives it, which is why unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.btn_share, "method 'showMenu'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                act.showMenu();
            }
        });
    }

    @Override
    public void unbind(T act) {
        // Clears every field that bind set, in the same order; after this, activity code that
        // reads them sees null.
        act.btn_back = null;
        act.tv_title = null;
        act.btn_join_party = null;
        act.mRecyclerView = null;
        act.mWebView = null;
        act.mHeadRecycleview = null;
        act.mBottomRecycleview = null;
        act.img_more = null;
        act.bottomLayout = null;
        act.mSwipeRefreshlayout = null;
        act.layComment = null;
        act.mCommentBar = null;
        act.mScrollView = null;
        act.img_joinVideo = null;
        act.img_addComment = null;
    }
}
