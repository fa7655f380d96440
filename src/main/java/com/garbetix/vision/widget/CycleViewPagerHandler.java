/*
 * A Handler that holds a Context and adds no message handling of its own.
 */
package com.garbetix.vision.widget;

import android.content.Context;
import android.os.Handler;

public class CycleViewPagerHandler extends Handler {
	Context context;
	public CycleViewPagerHandler(Context context){
		this.context = context;
	}
}
