/*
 * Error callback for the collection-count request built in loadCollectCount. It hands the Volley
 * error to the host activity, then clears the loading guard.
 */
package com.garbetix.vision.frag;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garbetix.vision.BaseActivity;

class MineNewFragment$2 implements Response.ErrorListener {
          final MineNewFragment fragment;

           MineNewFragment$2(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onErrorResponse(VolleyError error) {
            ((BaseActivity)fragment.getActivity()).handleVolleyError(error);
            // Without this reset, loadCollectCount would refuse every later request.
            fragment.collectCountLoading = false;
        }
    }
