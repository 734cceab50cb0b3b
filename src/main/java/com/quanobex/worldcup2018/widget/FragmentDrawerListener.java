package com.quanobex.worldcup2018.widget;

import android.view.View;

/**
 * Told of the drawer menu item the user selected.
 */
public interface FragmentDrawerListener {
    void onDrawerItemSelected(View view, int position);
}
