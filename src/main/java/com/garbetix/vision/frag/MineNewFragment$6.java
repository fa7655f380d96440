/*
 * Error callback for the user-info request in refreshUserInfo; it only forwards the error to the
 * host activity's handler.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class MineNewFragment$6 implements Response.ErrorListener {
          final MineNewFragment fragment;

           MineNewFragment$6(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        /**
         * Neither refresh flag changes here, so a later refreshUserInfo call decides exactly as
         * before.
         */
        @Override
        public void onErrorResponse(VolleyError error) {
            ((BaseActivity)fragment.getActivity()).handleVolleyError(error);
        }
    }
