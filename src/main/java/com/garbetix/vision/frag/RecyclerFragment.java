/*
 * Shows a fixed list of twenty centered blue text rows, each displaying its own position from 0 to
 * 19. onCreateView inflates the layout, binds recyclerView, and sets a private adapter with a
 * vertical linear layout manager. onDestroyView unbinds the view fields again.
 */
package com.garbetix.vision.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.garbetix.vision.R;

public class RecyclerFragment extends Fragment {

    @Bind(R.id.recycler_view)
    RecyclerView recyclerView;

    class ItemHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ItemHolder(View itemView) {
            super(itemView);
            // The cast holds because onCreateViewHolder always passes a bare TextView as the item
            // view.
            textView = (TextView) itemView;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.recycler_view, container, false);
        ButterKnife.bind(this, rootView);
        ListAdapter listAdapter = new ListAdapter();
        recyclerView.setAdapter(listAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    private class ListAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            TextView textView = new TextView(getContext());
            // setTextSize takes scaled pixels here, while setPadding takes raw pixels, so the
            // padding of 10 is not density-adjusted.
            textView.setTextSize(14);
            textView.setTextColor(Color.BLUE);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(10, 10, 10, 10);
            return new ItemHolder(textView);
        }

        @Override
        public void onBindViewHolder(ItemHolder itemHolder, int position) {
            itemHolder.textView.setText(String.valueOf(position));
        }

        @Override
        public int getItemCount() {
            // The count is a constant, so the list is not backed by any data set.
            return 20;
        }
    }
}
