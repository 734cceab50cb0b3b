package com.quanobex.worldcup2018.interfaces;

import android.view.View;

/**
 * Told which row of a list was tapped.
 */
public interface ItemRecycleViewTouchListener {
    void recyclerViewListClicked(View v, int position);
}
