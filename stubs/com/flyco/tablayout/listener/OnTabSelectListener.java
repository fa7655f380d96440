// Stand-in for FlycoTabLayout (not available here): tab selection callbacks.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);

    void OnPageChangeSelect(int position);
}
