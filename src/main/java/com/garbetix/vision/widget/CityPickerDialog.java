/*
 * Shows a dialog at the bottom of the screen with two linked wheels, one for a province and one
 * for a city in it, and reports the pair to a Listener when the positive button is pressed.
 * onCreateDialog inflates and binds the views. onActivityCreated then either starts LoadCity,
 * which reads and parses the "places" asset off the main thread, or reuses a province list that is
 * already filled. bindData fills the province wheel and calls bindCities with the chosen
 * province's children, and each finished scroll of the province wheel rebuilds the city wheel.
 * selectedProvince, selectedCity and currentProvinceIndex hold the current choice between these
 * steps.
 */
package com.garbetix.vision.widget;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Place;
import com.garbetix.vision.util.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelClickedListener;
import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class CityPickerDialog extends DialogFragment {

    @Bind(R.id.wheel_province)
    WheelView  provinceWheel;
    @Bind(R.id.wheel_city)
    WheelView  cityWheel;
    @Bind(R.id.progressbar)
    ProgressBar progressBar;

    ColorStateList textColor;
    int itemPadding;

    /**
     * Places shown on the city wheel. The city adapter and its scroll listener read this field, so
     * bindCities replaces it before either one uses it.
     */
    List<Place> childPlaces;
    private final int textSize = 13;
    List<Place>   provinces    = new ArrayList<>();
    private Listener listener = null;

    Place selectedProvince;
    Place selectedCity;
    /**
     * -1 means no province has been chosen yet. bindData turns it into 0 for the first display and
     * otherwise restores the kept index.
     */
    int currentProvinceIndex = -1;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog    dialog  = new Dialog(getContext());
        View      view    = LayoutInflater.from(getContext()).inflate(R.layout.city_picker_dialog, null);
        // Binding must come before the wheels are configured below, because provinceWheel and
        // cityWheel are null until then.
        ButterKnife.bind(this, view);
        Window    window  = dialog.getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setGravity(Gravity.BOTTOM);

        // A transparent background, bottom gravity and full screen width make the content sit
        // across the bottom edge with no frame.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(R.style.PushUp_Anim);
        int width = getContext().getResources().getDisplayMetrics().widthPixels;
        dialog.setContentView(view,
                new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCanceledOnTouchOutside(true);
        textColor = getContext().getResources().getColorStateList(R.color.city_picker);
        // 10 dp converted to pixels, e.g. 30 px on a display with density 3. It is used as the
        // padding on every wheel item.
        itemPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A non-empty list means the places were already loaded into this instance, so the
        // progress bar is hidden and the wheels are bound directly without reading the asset
        // again.
        if(provinces.isEmpty()) {
            new LoadCity().execute();
        }else{
            progressBar.setVisibility(View.GONE);
            bindData();
        }
    }

    @OnClick(R.id.btn_cancel)
    void onCancel(){
        dismissAllowingStateLoss();
    }
    @OnClick(R.id.btn_positive)
    void onPositive(){
        // The listener gets whatever selection was recorded last. Before any scroll, that is the
        // first province and its first city as set by bindData. If loading failed, both values are
        // still null.
        dismissAllowingStateLoss();
        if(listener != null) {
            listener.onCityChosen(selectedProvince, selectedCity);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    class LoadCity extends AsyncTask<Void, Void, List<Place>>{
        @Override
        protected List<Place> doInBackground(Void... params) {
            try {
                StringBuilder sb = new StringBuilder();
                InputStream open = getContext().getAssets().open("places");
                BufferedReader br = new BufferedReader(new InputStreamReader(open));
                try {
                    String in;
                    while (true) {
                        in = br.readLine();
                        // Reading stops at the end of the stream or at the first empty line, so
                        // nothing after a blank line is parsed.
                        if (TextUtils.isEmpty(in)) break;
                        sb.append(in);
                    }
                } finally {
                    br.close();
                }
                List<Place> result = JSON.parseArray(sb.toString(), Place.class);
                return result;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected void onPostExecute(List<Place> places) {
            onPlacesLoaded(places);
        }
        protected void onPlacesLoaded(List<Place> result) {
            progressBar.setVisibility(View.GONE);
            // Both a null result from a failed read and an empty array lead to the toast, and the
            // wheels stay unbound.
            if(result == null || result.isEmpty()) {
                AppUtils.showToast(getContext(),R.string.loading_error);
            }else{
                // Clearing the list first keeps it from holding duplicates if loading runs again.
                provinces.clear();
                provinces.addAll(result);
                bindData();
            }
        }
    }
    public void bindData(){
        AbstractWheelTextAdapter provinceAdapater = new AbstractWheelTextAdapter(getContext()) {
            @Override
            protected void configureTextView(TextView textView) {
                super.configureTextView(textView);
                textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                textView.setTextColor(textColor);
            }
            @Override
            public int getItemsCount() {return provinces.size();}
            @Override
            protected CharSequence getItemText(int index) {
                return provinces.get(index).getName();
            }
        };
        // The selection changes only when a scroll finishes. The city wheel is then rebuilt for
        // the province now in the center.
        provinceWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                currentProvinceIndex = wheel.getCurrentItem();
                selectedProvince = provinces.get(currentProvinceIndex);
                List<Place> children = selectedProvince.getChildren();
                // A province with no children is offered as its own single city, so the city wheel
                // always has at least one entry.
                if(children == null || children.isEmpty()){
                    children = new ArrayList<>();
                    children.add(selectedProvince);
                }
                bindCities(children);
            }
        });
        provinceWheel.addClickingListener(new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                // Tapping an item scrolls it to the center with animation.
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        provinceAdapater.setTextSize(textSize);
        provinceWheel.setViewAdapter(provinceAdapater);
        if(currentProvinceIndex == -1) {
            currentProvinceIndex = 0;
        }
        provinceWheel.setCurrentItem(currentProvinceIndex);
        // The selection and the city binding are done here directly rather than left to the scroll
        // listener, so the dialog starts with a province and a city already chosen.
        selectedProvince = provinces.get(currentProvinceIndex);
        List<Place> children = selectedProvince.getChildren();
        if(children == null || children.isEmpty()){
            children = new ArrayList<>();
            children.add(selectedProvince);
        }
        bindCities(children);
    }

    void bindCities(List<Place> childPlace) {
        // The list is kept in a field so the adapter and the listener below read the latest list
        // after each province change.
        this.childPlaces = childPlace;
        AbstractWheelTextAdapter cityAdapter = new AbstractWheelTextAdapter(getContext()) {
            @Override
            protected void configureTextView(TextView textView) {
                super.configureTextView(textView);
                textView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                textView.setTextColor(textColor);
            }
            @Override
            public int getItemsCount() {return childPlaces.size();}
            @Override
            protected CharSequence getItemText(int index) {
                return childPlaces.get(index).getName();
            }
        };
        cityWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int index = wheel.getCurrentItem();
                selectedCity = childPlaces.get(index);
            }
        });
        cityWheel.addClickingListener(new OnWheelClickedListener() {
            public void onItemClicked(WheelView wheel, int itemIndex) {
                wheel.setCurrentItem(itemIndex, true);
            }
        });
        cityAdapter.setTextSize(textSize);
        cityWheel.setViewAdapter(cityAdapter);
        // Each new province resets the city wheel to its first entry and records that entry as the
        // selected city.
        cityWheel.setCurrentItem(0);
        selectedCity = childPlaces.get(0);
    }


    public interface Listener {
        void onCityChosen(Place province, Place city);
    }

}
