/*
 * Positive-button listener for the rebind dialog that onBindPhoneClick shows. Confirming opens the
 * bind screen with the number stored under "mobileFullNumber", defaulting to an empty string.
 */
package com.garbetix.vision.frag;

import com.garbetix.vision.BindCellPhoneAct;
import com.garbetix.vision.util.UserPreference;

class MineNewFragment$4 extends AppMessageDialog.Listener {
          final MineNewFragment fragment;

           MineNewFragment$4(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        @Override
        public void onPositiveClick() {
            BindCellPhoneAct.callMe(fragment.getActivity(),UserPreference.getUserPhoneNum(fragment.getContext(),"mobileFullNumber",""));
        }
    }
