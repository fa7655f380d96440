/*
 * Holds the line, time label, city label and nested video list of one product row; ButterKnife
 * binds them in the constructor, so they are set once the holder exists.
 */
package com.garbetix.vision.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class UserProductHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.view_line)
    View viewLine;
    @Bind(R.id.tv_time)
    TextView timeText;
    @Bind(R.id.tv_city)
    TextView cityText;
    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    public UserProductHolder(View v) {
        super(v);
        ButterKnife.bind(this, v);
    }
}
