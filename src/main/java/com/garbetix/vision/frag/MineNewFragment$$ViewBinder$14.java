/*
 * Click listener that MineNewFragment$$ViewBinder attaches to the message row
 * R.id.rel_mine_message. Debounced taps reach onMessageClick, which clears the unread flag and
 * opens the message screen.
 */
package com.garbetix.vision.frag;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

 class MineNewFragment$$ViewBinder$14 extends DebouncingOnClickListener {
         final MineNewFragment$$ViewBinder binder;
         final MineNewFragment fragment;
          MineNewFragment$$ViewBinder$14( MineNewFragment$$ViewBinder binder,  MineNewFragment fragment) {
            super();
            this.binder = binder;
            this.fragment = fragment;
            }

          @Override
          public void doClick(
               View view
            ) {
            // Ignores the view argument and acts on the fragment captured at construction.
            fragment.onMessageClick();
         }
       }
