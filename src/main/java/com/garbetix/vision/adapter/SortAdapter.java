/*
 * Backs a city list with rows from item_sort_city that show each city's name. A row also shows a
 * letter header when it is the first row whose sort letters start with that letter, ignoring case.
 * getView asks getPositionForSection for that first row, and getPositionForSection scans the list
 * from the top. A letter's rows that come after a different letter get no header of their own.
 */
package com.garbetix.vision.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garbetix.vision.R;
import com.garbetix.vision.selectplace.CitySortModel;

import java.util.List;

/**
 * City names sorted by their letter; the first city of each letter shows that letter above it.
 */
public class SortAdapter extends BaseAdapter {
    private final Context context;
    private final List<CitySortModel> models;

    public SortAdapter(Context context, List<CitySortModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the index, so it changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sort_city, parent, false);
        }
        CitySortModel model = models.get(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_letter);
        String letters = model.getSortLetters();
        // Example: with sort letters "a", "B", "b", row 2 has initial 'B', whose first position is
        // 1, so its header is hidden. Null or empty sort letters never show a header.
        boolean first = letters != null && !letters.isEmpty()
                && position == getPositionForSection(Character.toUpperCase(letters.charAt(0)));
        letterView.setVisibility(first ? View.VISIBLE : View.GONE);
        letterView.setText(letters);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(model.getName());
        return convertView;
    }

    /**
     * Position of the first city filed under the letter section, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        // This is a linear scan, so each getView call costs time in proportion to the list length.
        // section is compared as a character code, so a caller passes for example 'A' (65).
        // Lowercase initials match because they are uppercased first.
        for (int i = 0; i < models.size(); i++) {
            String letters = models.get(i).getSortLetters();
            if (letters != null && !letters.isEmpty() && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }
}
