/*
 * Robolectric tests of MainActivity's navigation drawer, built on ScreenTestBase: each drawer row
 * is opened through openDrawerRow, and the test then waits until the matching fragment from
 * SCREENS is the resumed one in the container. The first test checks the toolbar's drawer icon
 * against the drawer's open state, and each row's action-bar title against the menu string array.
 * The second checks that the list screens and both detail activities hold an AdView in their
 * banner slot. Both tests call start() first, so main is set before any helper uses it.
 */
package com.quanobex.worldcup2018;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.quanobex.worldcup2018.activity.GroupDetailActivity;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.fragments.GroupsFragment;
import com.quanobex.worldcup2018.fragments.HomeFragment;
import com.quanobex.worldcup2018.fragments.NewsFragment;
import com.quanobex.worldcup2018.fragments.ScheduleFragment;
import com.quanobex.worldcup2018.fragments.SettingsFragment;
import com.quanobex.worldcup2018.fragments.TopScorersFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends ScreenTestBase {
    /**
     * Indexed by drawer row: SCREENS[row] is the fragment class that row must show. The order must
     * match the drawer rows and the menu string array that the titles come from.
     */
    private static final Class<?>[] SCREENS = {HomeFragment.class, GroupsFragment.class, ScheduleFragment.class,
            TopScorersFragment.class, NewsFragment.class, SettingsFragment.class};

    /**
     * The cast is unchecked because SCREENS is a Class<?> array. Every entry is a Fragment
     * subclass, so it holds for rows 0 to 5, and any other row throws on the array index.
     */
    @SuppressWarnings("unchecked")
    private Fragment showRow(int row) {
        openDrawerRow(main, row);
        return waitShown((Class<? extends Fragment>) SCREENS[row]);
    }

    /** The toolbar's drawer icon follows the drawer; each of the six rows shows its screen under its title. */
    @Test
    public void eachRowShowsItsScreenWithItsTitle() {
        start();
        waitFor("first screen", () -> shown() != null);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        DrawerArrowDrawable icon = (DrawerArrowDrawable) ((Toolbar) main.findViewById(R.id.toolbar)).getNavigationIcon();
        // Opening and closing without animation (false) moves the drawer at once, so the icon's
        // progress can be compared to exactly 1 and then 0, with no tolerance.
        drawer.openDrawer(GravityCompat.START, false);
        assertEquals(1f, icon.getProgress(), 0f);
        drawer.closeDrawer(GravityCompat.START, false);
        assertEquals(0f, icon.getProgress(), 0f);
        String[] titles = main.getResources().getStringArray(R.array.menu);
        // Row 0 is visited last, after the other five, so it too is reached by switching away from
        // a different screen.
        for (int row : new int[] {1, 2, 3, 4, 5, 0}) {
            showRow(row);
            assertEquals(titles[row], main.getSupportActionBar().getTitle());
        }
    }

    private static void assertBanner(View screen) {
        ViewGroup place = screen.findViewById(R.id.layout_adView);
        assertEquals(1, place.getChildCount());
        assertTrue(place.getChildAt(0) instanceof AdView);
    }

    /**
     * Checks that the started intent names the expected activity, then builds that activity from
     * the same intent, sets it up and returns its decor view, so assertBanner searches the whole
     * window.
     */
    private static View open(Intent intent, Class<? extends android.app.Activity> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get().getWindow().getDecorView();
    }

    /** Every screen with a banner place holds the AdMob view, the list screens and both details. */
    @Test
    public void bannerScreensHoldTheAdView() {
        start();
        waitFor("first screen", () -> shown() != null);
        // Rows 0 to 4 only: SettingsFragment, row 5, is not checked for a banner.
        for (int row = 0; row < 5; row++) {
            assertBanner(showRow(row).getView());
        }
        // Clicking the first row of the groups list records a started GroupDetailActivity intent
        // on main's shadow, which open then launches for real.
        list(showRow(1).getView(), R.id.rcvGroup).getChildAt(0).performClick();
        assertBanner(open(shadowOf(main).getNextStartedActivity(), GroupDetailActivity.class));
        list(showRow(0).getView(), R.id.rcvHome).getChildAt(0).performClick();
        assertBanner(open(shadowOf(main).getNextStartedActivity(), MatchDetailActivity.class));
    }
}
