/*
 * Builds the side drawer's menu and swaps the main content fragment when an entry is tapped.
 * onCreateView stores the context, then initControl fills the RecyclerView with six fixed entries
 * from getMenu and registers the tap handler. The host activity must call setUp with the drawer
 * layout and toolbar and must call setDrawerListener before a tap, because onClick uses
 * drawerListener, drawerLayout and contentView. On a tap it notifies the listener, closes the
 * drawer, highlights the row, and then puts the fragment for that position into the container
 * under tag "frag_<position>", reusing an existing one that has the tag.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.DrawerAdapter;
import com.quanobex.worldcup2018.object.Menu;
import com.quanobex.worldcup2018.widget.ClickListener;
import com.quanobex.worldcup2018.widget.FragmentDrawerListener;
import com.quanobex.worldcup2018.widget.RecyclerTouchListener;

import java.util.ArrayList;

public class NavigationDrawerFragment extends Fragment {
    /**
     * Set in onCreateView and read by getMenu for the menu strings.
     */
    Context context;

    private RecyclerView rcvMenu;                   // RecyclerView control
    private DrawerAdapter dAdapter;                 // DrawerAdapter object
    private ArrayList<Menu> arrMenu;                // List menu

    Bundle savedState;                              // Instance of class Bundle
    private ActionBarDrawerToggle drawerToggle;     // ActionBarDrawerToggle object
    DrawerLayout drawerLayout;                        // DrawerLayout object
    View contentView;                           // Content view of Drawer layout
    /**
     * Set through setDrawerListener; onClick calls it without a null check.
     */
    FragmentDrawerListener drawerListener;

    public void setDrawerListener(FragmentDrawerListener listener) {
        this.drawerListener = listener;
    }

    /**
     * Builds a new list on each call, pairing one icon with each of entries 0 to 5 of
     * R.array.menu. The order must match the switch in onClick: entry 1 is the groups icon, and
     * tapping it opens GroupsFragment.
     */
    public ArrayList<Menu> getMenu() {
        arrMenu = new ArrayList<>();

        // R.array.menu must hold at least six strings, or one of these indexes fails.
        arrMenu.add(new Menu(R.mipmap.ic_home_black_24dp, context.getResources().getStringArray(R.array.menu)[0]));
        arrMenu.add(new Menu(R.mipmap.ic_group_black_24dp, context.getResources().getStringArray(R.array.menu)[1]));
        arrMenu.add(new Menu(R.mipmap.ic_schedule_black_24dp, context.getResources().getStringArray(R.array.menu)[2]));
        arrMenu.add(new Menu(R.mipmap.ic_top_scorer_black_24dp, context.getResources().getStringArray(R.array.menu)[3]));
        arrMenu.add(new Menu(R.mipmap.ic_new_black_24dp, context.getResources().getStringArray(R.array.menu)[4]));
        arrMenu.add(new Menu(R.mipmap.ic_settings_black_24dp, context.getResources().getStringArray(R.array.menu)[5]));
        return arrMenu;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frm_navigation_drawer, container, false);
        // Keep saved instance state
        savedState = savedInstanceState;
        // Get context
        context = getContext();
        // Init UI
        initUI(v);
        // Init Event
        initControl();

        return v;
    }

    /**
     * Init UI
     *
     * @param view is instance of View
     */
    public void initUI(View view) {
        rcvMenu = (RecyclerView) view.findViewById(R.id.rcvMenu);
    }

    /**
     * Init event control
     */
    public void initControl() {
        // getMenu depends on context, which onCreateView assigns just before this call.
        dAdapter = new DrawerAdapter(getActivity(), getMenu());
        rcvMenu.setAdapter(dAdapter);
        rcvMenu.setLayoutManager(new LinearLayoutManager(getActivity()));
        // RecyclerTouchListener turns touches on rows into onClick or onLongClick with the row
        // position.
        rcvMenu.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rcvMenu, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The activity is notified first, then the drawer closes.
                drawerListener.onDrawerItemSelected(view, position);
                drawerLayout.closeDrawer(contentView);

                // Change color for item selected
                backgroundItem(position);

                // Each position has a fixed tag; position 2 gives "frag_2", so a fragment already
                // added under that tag is found and reused instead of being created again.
                String tag = "frag_" + position;
                Fragment fragment = getFragmentManager().findFragmentByTag(tag);
                if (fragment == null) {
                    // A position outside 0 to 5 leaves fragment null, and no transaction happens.
                    switch (position) {
                        case 0:
                            fragment = new HomeFragment();
                            break;
                        case 1:
                            fragment = new GroupsFragment();
                            break;
                        case 2:
                            fragment = new ScheduleFragment();
                            break;
                        case 3:
                            fragment = new TopScorersFragment();
                            break;
                        case 4:
                            fragment = new NewsFragment();
                            break;
                        case 5:
                            fragment = new SettingsFragment();
                            break;
                    }
                }

                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    // replace removes whatever occupies R.id.container; the back stack entry,
                    // named with the same tag, lets Back bring the previous screen back.
                    fragmentTransaction.replace(R.id.container, fragment, tag);
                    fragmentTransaction.addToBackStack(tag);
                    fragmentTransaction.commit();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    /**
     * Change color for item selected
     *
     * @param position is position of item in ArrayList
     */
    public void backgroundItem(int position) {
        int unselectedColor = getResources().getColor(R.color.white);
        int selectedColor = getResources().getColor(R.color.view2);
        try {
            // Child index i is compared with the adapter position; the two match while the first
            // row on screen is item 0.
            for (int i = 0; i < rcvMenu.getChildCount(); i++) {
                if (position == i) {
                    rcvMenu.getChildAt(i).setBackgroundColor(selectedColor);
                } else {
                    rcvMenu.getChildAt(i).setBackgroundColor(unselectedColor);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return true if Drawer is opened
     */
    public boolean isOpen() {
        // Requires setUp to have run, since drawerLayout and contentView are assigned there.
        return drawerLayout.isDrawerOpen(contentView);
    }

    public void setCloseDrawer() {
        drawerLayout.closeDrawer(contentView);
    }

    /**
     * Set up event for object of class DrawerLayout and ActionBarDrawerToggle
     *
     * @param fragmentId           is id of the drawer content view
     * @param drawerLayout         is instance of class DrawerLayout
     * @param toolbar              is instance of class Toolbar
     */
    public void setUp(int fragmentId,
                      DrawerLayout drawerLayout, final Toolbar toolbar) {

        // The drawer panel is looked up by id in the activity's layout; isOpen, setCloseDrawer and
        // onClick all open or close this view.
        contentView = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;

        // The toggle ties the toolbar's navigation icon to the drawer; the two strings describe
        // the open and close actions for accessibility.
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout,
                toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Forces the activity to rebuild its options menu each time the drawer opens or
                // closes.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Brings the toolbar indicator in line with the drawer's current open or closed state.
        drawerToggle.syncState();

    }

}
