/*
 * A placeholder fragment whose whole view is one TextView built in code. It shows the app name
 * centred in blue at 20dp over the full area, with no layout resource and no state.
 */
package com.garbetix.vision.frag;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garbetix.vision.R;

public class EmptyFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView empty = new TextView(getContext());
        empty.setText(R.string.app_name);
        empty.setTextColor(Color.BLUE);
        empty.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        empty.setGravity(Gravity.CENTER);
        // COMPLEX_UNIT_DIP scales the 20 with screen density only, unlike the sp default, which
        // also follows the user's font size setting.
        empty.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        return empty;
    }
}
