/*
 * Callback run after the host activity refreshes the token. It calls refreshUserInfo again, which
 * re-runs its checks and, with a valid token, sends the user-info request.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.model.OAuthToken;
import com.garbetix.vision.volley.BasicRequest;

class MineNewFragment$5 implements BasicRequest.ResponseListener<OAuthToken> {
          final MineNewFragment fragment;

           MineNewFragment$5(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onResponse(int tag, OAuthToken response) {
            fragment.refreshUserInfo();
        }
    }
