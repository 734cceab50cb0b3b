package com.quanobex.worldcup2018.widget;

import android.view.View;

/**
 * Told of a tap or long press on a RecyclerView row, with the row's adapter position.
 */
public interface ClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
