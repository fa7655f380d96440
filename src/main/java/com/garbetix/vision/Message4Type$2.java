/*
 * Click listener for the clear button. It clears every message of the activity's type, then hides
 * the button.
 */
package com.garbetix.vision;

import android.view.View;

class Message4Type$2 implements View.OnClickListener {
                final Message4Type activity;

                Message4Type$2(Message4Type activity) {
                    this.activity = activity;
                }

                @Override
                public void onClick(View v) {
                    activity.clearMessage();
                    activity.clearButton.setVisibility(View.GONE);
            }
}
