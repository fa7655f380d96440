/*
 * Holds the views of a comment screen's header row: a video player, media center details, follow
 * and subscription buttons, sharing icons, view and favor counts, and the comment title and
 * empty-comment area. All of them are filled when the holder is constructed.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;
import com.garbetix.vision.widget.TagCloudLayout;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class CommentHeadHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.jcvideo_player) JCVideoPlayerStandard jcVideoPlayer;
    @Bind(R.id.tv_address) TextView address;
    @Bind(R.id.special_splitLine) View view_line;
    @Bind(R.id.media_center) LinearLayout media_center;
    @Bind(R.id.media_center_icon) ImageView media_center_icon;
    @Bind(R.id.media_center_mark) ImageView media_center_mark;
    @Bind(R.id.media_center_name) TextView tv_media_center_name;
    @Bind(R.id.media_center_video_count) TextView tv_media_video_count;
    @Bind(R.id.media_center_intro) TextView tv_media_center_intro;
    @Bind(R.id.btn_follow) Button btn_follow;
    @Bind(R.id.btn_followed) Button btn_followed;
    @Bind(R.id.btn_subscription) ImageButton btn_subscription;
    @Bind(R.id.special_splitLine_two) View lineTwo;
    @Bind(R.id.tv_specialselect_introduce) TextView tv_introduce;
    @Bind(R.id.tag_topic_layout) TagCloudLayout tag_topic_layout;
    @Bind(R.id.img_weixin) ImageView img_weixin;
    @Bind(R.id.img_pengyouquan) ImageView img_pengyouquan;
    @Bind(R.id.img_weibo) ImageView img_weibo;
    @Bind(R.id.img_qqZone) ImageView img_qqZone;
    @Bind(R.id.tv_see_number) TextView tv_seeNum;
    @Bind(R.id.img_specialselect_favor) ImageView img_favor;
    @Bind(R.id.tv_specialselect_favorCount) TextView tv_favorCount;
    @Bind(R.id.rel_comment_title) RelativeLayout rel_comment_title;
    @Bind(R.id.tv_specialselect_commentCount) TextView tv_commentCount;
    @Bind(R.id.lin_no_comment_layout) LinearLayout lin_no_comment_layout;
    /**
     * The id specialDetail_wrapLayout, not the field name, decides which view is bound here.
     */
    @Bind(R.id.specialDetail_wrapLayout) LinearLayout linear_wrapLayout;

    public CommentHeadHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind finds the binder for this class and fills every annotated field from
        // itemView, so the fields are usable as soon as the constructor returns.
        ButterKnife.bind(this, itemView);
    }
}
