/*
 * Robolectric tests of the Settings screen, reached through drawer row 5. They run on a tall
 * screen so all eight favourite-team rows are laid out and findViewByPosition finds each one.
 * Setup clears the cached preferences, grants READ_PHONE_STATE, starts MainActivity and waits
 * until the team list is saved. One test saves choices, checks them after leaving and returning,
 * and covers a save that cannot reach the server and one with no network. The other checks the
 * select-all box against the team boxes, and checks that a save answered after Back still shows
 * its toast.
 */
package com.quanobex.worldcup2018;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Settings and the select-all rule of the favourite teams. A tall screen shows all 8 teams. */
@Config(qualifiers = "h1000dp")
public class SettingsTest extends AppTestBase {
    private MainActivity activity;
    private View root;

    @Before
    public void start() {
        SharedPreferencesUtility.instance = null;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front; StartTest shows that without it the start asks for this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("team list", () -> new SharedPreferencesUtility(app).isSavedListTeam());
    }

    /** Opens Settings and its favourite-team list. */
    private void openSettings() {
        root = openDrawerRow(activity, 5).getView();
        assertEquals("Settings", activity.getSupportActionBar().getTitle());
        root.findViewById(R.id.llOnOffFavoriteTeam).performClick();
        waitFor("team rows", () -> teams().getChildCount() == 8);
    }

    private RecyclerView teams() {
        return root.findViewById(R.id.rcvTeamOption);
    }

    private CheckBox team(int position) {
        // findViewByPosition returns null for a row that is not laid out, which is why every row
        // must fit on the tall screen.
        return teams().getLayoutManager().findViewByPosition(position).findViewById(R.id.chkboxSettingItem);
    }

    /**
     * Returns the checked names in row order, each followed by a comma, for example
     * "Russia,Egypt,", or an empty string when none is checked. split(",") drops the trailing
     * empty part, so its length is the count.
     */
    private String checkedTeams() {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            if (team(i).isChecked()) {
                names.append(((TextView) teams().getLayoutManager().findViewByPosition(i)
                        .findViewById(R.id.txtTitleSettingItem)).getText()).append(',');
            }
        }
        return names.toString();
    }

    private CheckBox box(int id) {
        return root.findViewById(id);
    }

    private String refreshLabel() {
        return ((TextView) root.findViewById(R.id.tvAutoRefresh)).getText().toString();
    }

    private void saveAndWaitFor(String toast) {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        // Compares only the latest toast, so an earlier toast with the same text would already
        // match; the select-all test resets toasts before its second save for this reason.
        waitFor("toast " + toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void returnToSettings() {
        root = openDrawerRow(activity, 0).getView();
        openSettings();
        // Goes to row 0 and back so the Settings screen is built afresh, then waits until the
        // saved favourites appear ticked before any assertion.
        waitFor("saved favourites", () -> !checkedTeams().isEmpty());
    }

    @Test
    public void settingsAreSavedAndShownAgainOnReturn() {
        openSettings();
        assertTrue(box(R.id.cbAllPush).isChecked());
        box(R.id.cbAutoRefresh).performClick();
        ((SeekBar) root.findViewById(R.id.sbAutoRefresh)).setProgress(4);
        assertEquals("5 minutes", refreshLabel());
        team(0).performClick(); // Russia
        team(2).performClick(); // Egypt
        box(R.id.cbAllPush).performClick();
        saveAndWaitFor("Settings saved");
        SharedPreferencesUtility prefs = new SharedPreferencesUtility(activity);
        assertTrue(prefs.isAutoRefresh());
        assertEquals(5, prefs.getTimeAutoRefresh());

        returnToSettings();
        assertEquals("Russia,Egypt,", checkedTeams());
        assertFalse(box(R.id.cbAllPush).isChecked());
        assertFalse(box(R.id.cbAllTeam).isChecked());
        assertTrue(box(R.id.cbAutoRefresh).isChecked());
        assertEquals("5 minutes", refreshLabel());

        // the server cannot be reached: the request goes to a proxy where nothing listens
        System.setProperty("http.nonProxyHosts", "");
        // An empty nonProxyHosts makes even local hosts go through the proxy at 127.0.0.1. The
        // finally block clears all three properties so later requests connect directly.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        try {
            saveAndWaitFor("Settings could not be saved");
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }

        // no network: nothing is sent, the auto-refresh choice is still kept
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow reports a disconnected Wi-Fi network as the active one, so the save sees no
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // This click unticks auto refresh. Although the save reports no connection, the
        // preferences then read off with time 0, so these values are stored even when nothing is
        // sent.
        box(R.id.cbAutoRefresh).performClick();
        saveAndWaitFor("No internet connection");
        assertFalse(prefs.isAutoRefresh());
        assertEquals(0, prefs.getTimeAutoRefresh());
    }

    @Test
    public void selectAllChecksAndUnchecksEveryTeam() {
        openSettings();
        CheckBox all = box(R.id.cbAllTeam);
        all.performClick();
        // Eight comma-separated names means every row's box is ticked.
        waitFor("all 8 checked", () -> checkedTeams().split(",").length == 8);
        // unchecking one team unchecks "all" but keeps the others
        team(1).performClick();
        assertFalse(all.isChecked());
        waitFor("7 checked", () -> checkedTeams().split(",").length == 7);
        assertFalse(checkedTeams().contains("Saudi Arabia"));
        // checking it again makes all teams checked, so "all" is ticked
        team(1).performClick();
        assertTrue(all.isChecked());
        // Unticking row 1 again leaves seven teams, which this save stores.
        team(1).performClick();
        saveAndWaitFor("Settings saved");
        // Back before the server answers: the answer is still told
        ShadowToast.reset();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        // Back comes right after the save is sent, before its answer; the same toast text must
        // still appear.
        activity.onBackPressed();
        waitFor("toast after Back", () -> "Settings saved".equals(ShadowToast.getTextOfLatestToast()));

        // back on the screen, the 7 saved teams are checked; the eighth ticks "all"
        returnToSettings();
        assertEquals(7, checkedTeams().split(",").length);
        all = box(R.id.cbAllTeam);
        assertFalse(all.isChecked());
        // Ticking the one unchecked row makes all eight checked, which must tick the select-all
        // box; unticking that box then clears every row.
        team(1).performClick();
        assertTrue("all teams are checked", all.isChecked());
        all.performClick();
        waitFor("none checked", () -> checkedTeams().isEmpty());
    }
}
