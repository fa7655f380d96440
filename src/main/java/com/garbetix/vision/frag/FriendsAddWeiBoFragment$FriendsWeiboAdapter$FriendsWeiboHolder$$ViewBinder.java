/*
 * Fills the six view fields of a friends-list row holder from its item view. bind finds each
 * required view by id within source and casts it to the field's image, text or button type; unbind
 * clears all six. FriendsWeiboHolder calls ButterKnife.bind from its constructor, so these fields
 * are set before bindUser uses them.
 */
package com.garbetix.vision.frag;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class FriendsAddWeiBoFragment$FriendsWeiboAdapter$FriendsWeiboHolder$$ViewBinder<T extends FriendsAddWeiBoFragment.FriendsWeiboAdapter.FriendsWeiboHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        target.headImage = finder.castView((View) finder.findRequiredView(source, R.id.iv_head, "field 'iv_head'"), R.id.iv_head, "field 'iv_head'");
        target.nameText = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'"), R.id.tv_name, "field 'tv_name'");
        target.tagText = finder.castView((View) finder.findRequiredView(source, R.id.tv_tag, "field 'tv_tag'"), R.id.tv_tag, "field 'tv_tag'");
        // Both follow buttons are bound here; bindUser shows one of them and hides the other,
        // depending on the user's follow state.
        target.followButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'"), R.id.btn_follow, "field 'btn_follow'");
        target.followedButton = finder.castView((View) finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed'"), R.id.btn_followed, "field 'btn_followed'");
        target.mediaCenterMark = finder.castView((View) finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'"), R.id.media_center_mark, "field 'media_center_mark'");
    }

    @Override
    public void unbind(T target) {
        target.headImage = null;
        target.nameText = null;
        target.tagText = null;
        target.followButton = null;
        target.followedButton = null;
        target.mediaCenterMark = null;
    }
}
