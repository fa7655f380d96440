/*
 * Feeds a ViewPager with one clickable banner image per Party. instantiateItem inflates an
 * ImageView, adds it to the container, loads the party's banner into it and routes taps to
 * MainActivity.onPartyClick; destroyItem removes it again. The party list is held by reference,
 * not copied.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garbetix.vision.MainActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.AsyncImage;

import java.util.List;

/**
 * Desc 活动广告图片页面
 */
public class PartyPagerAdapter extends PagerAdapter {
    Activity activity;
    private List<Party> parties;


    public PartyPagerAdapter(Activity activity, List<Party> parties){
        this.activity = activity;
        this.parties = parties;

    }

    @Override
    public int getCount() {
        return parties.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with attachToRoot false and then added by hand, because a
        // PagerAdapter must place the page in the container itself inside instantiateItem.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.party_item, container, false);

        container.addView(imageView);
        // party is final so the click listener below captures the entry for this position.
        final Party party = parties.get(position);
        AsyncImage.loadPhoto(activity, party.getBannerImageHref(), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.onPartyClick(activity, party);
            }
        });
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is always the ImageView from instantiateItem, so the instanceof check passes for
        // every page this adapter created.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }
}
