/*
 * Scroll listener that passes every RecyclerView scroll-state change and scroll delta, unchanged,
 * to the host MainActivity.
 */
package com.garbetix.vision.frag;

import android.support.v7.widget.RecyclerView;

import com.garbetix.vision.MainActivity;

class MineNewFragment$8 extends RecyclerView.OnScrollListener {
          final MineNewFragment fragment;

           MineNewFragment$8(
               MineNewFragment fragment
        ) {
          super();
          this.fragment = fragment;
          }

        /**
         * The cast requires the host to be a MainActivity; any other host throws
         * ClassCastException here and in onScrolled.
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            ((MainActivity)fragment.getActivity()).onScrollStateChanged(recyclerView,newState);

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            ((MainActivity)fragment.getActivity()).onScrolled(recyclerView,dx,dy);
        }
    }
