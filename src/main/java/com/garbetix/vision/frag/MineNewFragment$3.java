/*
 * Success callback for the collection-count request. Because that request asks for one item per
 * page, only the response's total element count is used.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.BasicResponse;
import com.garbetix.vision.model.Video;
import com.garbetix.vision.volley.BasicListRequest;

class MineNewFragment$3 implements BasicListRequest.ListResponseListener<Video> {
          final MineNewFragment fragment;

           MineNewFragment$3(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onResponse(int offset, BasicResponse<Video> response) {
            if(response!=null){
                // A null response leaves the previous count on screen; the guard is still cleared
                // below.
                fragment.collectCountText.setText(String.valueOf(response.getTotalElements()));
            }
            fragment.collectCountLoading = false;
        }
    }
