/*
 * Lists parties as tappable #subject# labels, and tapping a label hands the activity and that
 * party to MainActivity.onTopicsClick. The list is kept by reference rather than copied.
 */
package com.garbetix.vision.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.vision.MainActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Party;

import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Party> parties;
    Activity activity;

    public TopicAdapter(Activity activity, List<Party> result) {
        this.activity = activity;
        this.parties = result;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.topic_item_layout, parent, false);
        return new TopicsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Party party = parties.get(position);
        TopicsHolder topicsHolder = (TopicsHolder) holder;
        // An empty or null subject clears whatever text the view already had.
        if (!TextUtils.isEmpty(party.getSubject()))
            topicsHolder.topicText.setText("#" + party.getSubject() + '#');
        else
            topicsHolder.topicText.setText("");

        // A new click listener is set on every bind, so a recycled label always opens the party at
        // its current position.
        topicsHolder.topicText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.onTopicsClick(activity, party);
            }
        });
    }

    @Override
    public int getItemCount() {
        return parties.size() != 0 ? parties.size() : 0;
    }


    class TopicsHolder extends RecyclerView.ViewHolder {
        TextView topicText;

        public TopicsHolder(View itemView) {
            super(itemView);
            // The label is found once per holder and reused across binds.
            topicText = (TextView) itemView.findViewById(R.id.topic_item_textview);
        }
    }

}
