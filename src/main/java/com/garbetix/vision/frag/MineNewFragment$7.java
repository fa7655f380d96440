/*
 * Success callback for the user-info request. It marks the user as loaded and current, saves the
 * user to preferences, then repaints the header through showUser.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.User;
import com.garbetix.vision.util.UserPreference;
import com.garbetix.vision.volley.BasicRequest;

class MineNewFragment$7 implements BasicRequest.ResponseListener<User> {
          final MineNewFragment fragment;

           MineNewFragment$7(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onResponse(int tag, User response) {
            fragment.userLoadedFromServer = true;
            fragment.needsRefresh = false;
            // Saving before display means the next onLazyLoad starts from this fresher cached
            // copy.
            UserPreference.saveUser(fragment.getContext(), response);
            fragment.showUser(response);
        }
    }
