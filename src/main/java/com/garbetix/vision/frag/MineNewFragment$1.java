/*
 * Broadcast receiver that, on each "com.sygoer.message" broadcast, shows or hides the fragment's
 * unread-message icon to match the stored "isUnreadMessageUpdate" flag.
 */
package com.garbetix.vision.frag;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garbetix.vision.util.GuidePreference;

class MineNewFragment$1 extends BroadcastReceiver {
          final MineNewFragment fragment;

           MineNewFragment$1(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The fragment also registers for "com.sygoer.newvideo", which fails this check and
            // has no effect.
            if (intent.getAction().equals("com.sygoer.message")) {
                // The receiver lives from onCreate to onDestroy, but the views exist only between
                // onViewCreated and onDestroyView, so the icon may be null.
                if (fragment
                .messageIcon
             != null) {
                    if (false == GuidePreference.getGuide(fragment
                .getActivity(), "isUnreadMessageUpdate", false)){
                        fragment
                .messageIcon.setVisibility(View.GONE);
                    }else {
                        fragment
                .messageIcon.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
