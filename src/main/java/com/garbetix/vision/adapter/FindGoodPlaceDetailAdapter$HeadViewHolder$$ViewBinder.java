/*
 * Connects every view field of FindGoodPlaceDetailAdapter.HeadViewHolder to a view in the inflated
 * head layout. bind looks each id up through the ButterKnife Finder, which raises an error naming
 * the quoted field when a required view is absent, and casts the view to the field's declared
 * type. unbind sets the same twenty-four fields back to null. The two methods must stay in step:
 * every field bind assigns is cleared in unbind, so a field added to the holder needs a line in
 * both.
 */
package com.garbetix.vision.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class FindGoodPlaceDetailAdapter$HeadViewHolder$$ViewBinder<T extends FindGoodPlaceDetailAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
    /**
     * Reached through ButterKnife.bind from the HeadViewHolder constructor, with source being the
     * head row's root view. Because every lookup is required, the layout id given to the adapter's
     * addHeadView must contain all of these ids, or constructing the holder fails.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // castView turns the found View into the field's type, here LinearLayout; if the view with
        // this id has another type, the failure happens here at bind time rather than later when
        // the adapter touches the field.
        target.mediaCenterLayout = finder.castView((View) finder.findRequiredView(source, R.id.media_center, "field 'mediaCenter'")
        , R.id.media_center, "field 'mediaCenter'");
        target.mediaCenterIcon = finder.castView((View) finder.findRequiredView(source, R.id.media_center_icon, "field 'media_center_icon'")
        , R.id.media_center_icon, "field 'media_center_icon'");
        target.mediaCenterMark = finder.castView((View) finder.findRequiredView(source, R.id.media_center_mark, "field 'media_center_mark'")
        , R.id.media_center_mark, "field 'media_center_mark'");
        target.mediaCenterName = finder.castView((View) finder.findRequiredView(source, R.id.media_center_name, "field 'tv_media_center_name'")
        , R.id.media_center_name, "field 'tv_media_center_name'");
        target.mediaCenterVideoCount = finder.castView((View) finder.findRequiredView(source, R.id.media_center_video_count, "field 'tv_media_video_count'")
        , R.id.media_center_video_count, "field 'tv_media_video_count'");
        target.mediaCenterIntro = finder.castView((View) finder.findRequiredView(source, R.id.media_center_intro, "field 'tv_media_center_intro'")
        , R.id.media_center_intro, "field 'tv_media_center_intro'");
        target.btnFollow = finder.castView((View) finder.findRequiredView(source, R.id.btn_follow, "field 'btn_follow'")
        , R.id.btn_follow, "field 'btn_follow'");
        target.btnFollowed = finder.castView((View) finder.findRequiredView(source, R.id.btn_followed, "field 'btn_followed'")
        , R.id.btn_followed, "field 'btn_followed'");
        // The field is typed JCVideoPlayerStandard, so the view with id jcvideo_player must be
        // that widget or a subclass of it for the cast to succeed.
        target.jcVideoPlayer = finder.castView((View) finder.findRequiredView(source, R.id.jcvideo_player, "field 'jcVideoPlayer'")
        , R.id.jcvideo_player, "field 'jcVideoPlayer'");
        target.layVideo = finder.castView((View) finder.findRequiredView(source, R.id.lay_video, "field 'mLayVideo'")
        , R.id.lay_video, "field 'mLayVideo'");
        target.tvAddress = finder.castView((View) finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'")
        , R.id.tv_address, "field 'mTvAddress'");
        target.tvSeeNumber = finder.castView((View) finder.findRequiredView(source, R.id.tv_see_number, "field 'tv_see_number'")
        , R.id.tv_see_number, "field 'tv_see_number'");
        target.linWebviewLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_webview_layout, "field 'lin_webview_layout'")
        , R.id.lin_webview_layout, "field 'lin_webview_layout'");
        // The view with id mwebview lands in the webView field; the adapter configures and loads
        // it only when the place has an intro link, but it must exist in the layout regardless.
        target.webView = finder.castView((View) finder.findRequiredView(source, R.id.mwebview, "field 'mwebview'")
        , R.id.mwebview, "field 'mwebview'");
        target.tvMore = finder.castView((View) finder.findRequiredView(source, R.id.tv_more, "field 'tv_more'")
        , R.id.tv_more, "field 'tv_more'");
        target.imgPlacePic = finder.castView((View) finder.findRequiredView(source, R.id.img_place_pic, "field 'img_place_pic'")
        , R.id.img_place_pic, "field 'img_place_pic'");
        target.linHonorListLayout = finder.castView((View) finder.findRequiredView(source, R.id.lin_honor_list_layout, "field 'lin_honor_list_layout'")
        , R.id.lin_honor_list_layout, "field 'lin_honor_list_layout'");
        target.imgHonorOne = finder.castView((View) finder.findRequiredView(source, R.id.img_honor_one, "field 'img_honor_one'")
        , R.id.img_honor_one, "field 'img_honor_one'");
        target.tvHonorOne = finder.castView((View) finder.findRequiredView(source, R.id.tv_honor_one, "field 'tv_honor_one'")
        , R.id.tv_honor_one, "field 'tv_honor_one'");
        target.imgHonorTwo = finder.castView((View) finder.findRequiredView(source, R.id.img_honor_two, "field 'img_honor_two'")
        , R.id.img_honor_two, "field 'img_honor_two'");
        target.tvHonorTwo = finder.castView((View) finder.findRequiredView(source, R.id.tv_honor_two, "field 'tv_honor_two'")
        , R.id.tv_honor_two, "field 'tv_honor_two'");
        target.imgHonorThere = finder.castView((View) finder.findRequiredView(source, R.id.img_honor_there, "field 'img_honor_there'")
        , R.id.img_honor_there, "field 'img_honor_there'");
        target.tvHonorThere = finder.castView((View) finder.findRequiredView(source, R.id.tv_honor_there, "field 'tv_honor_there'")
        , R.id.tv_honor_there, "field 'tv_honor_there'");
        // lay_item is looked up in the head layout as well; the adapter reads its layout params on
        // every bind to make the head span all columns of the staggered grid.
        target.layItem = finder.castView((View) finder.findRequiredView(source, R.id.lay_item, "field 'mLayItem'")
        , R.id.lay_item, "field 'mLayItem'");
    }

    /**
     * Clears exactly the fields that bind assigned, leaving each of them null; any code that
     * touches the holder's views after this call would meet null fields.
     */
    @Override public void unbind(T target) {
        
        target.mediaCenterLayout = null;
        target.mediaCenterIcon = null;
        target.mediaCenterMark = null;
        target.mediaCenterName = null;
        target.mediaCenterVideoCount = null;
        target.mediaCenterIntro = null;
        target.btnFollow = null;
        target.btnFollowed = null;
        target.jcVideoPlayer = null;
        target.layVideo = null;
        target.tvAddress = null;
        target.tvSeeNumber = null;
        target.linWebviewLayout = null;
        target.webView = null;
        target.tvMore = null;
        target.imgPlacePic = null;
        target.linHonorListLayout = null;
        target.imgHonorOne = null;
        target.tvHonorOne = null;
        target.imgHonorTwo = null;
        target.tvHonorTwo = null;
        target.imgHonorThere = null;
        target.tvHonorThere = null;
        target.layItem = null;
    }
}
