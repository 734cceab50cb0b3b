/*
 * Opens Schedule from drawer row 2 and checks that the full list of 27 matches shows under "All
 * teams". It then picks a team in the spinner and checks that the list narrows to that team's 4
 * matches. Finally, it empties the fragment's arrMatch and uses the action bar's refresh item to
 * show that the reload keeps the chosen team.
 */
package com.quanobex.worldcup2018.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.quanobex.worldcup2018.AppTestBase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Schedule. */
public class ScheduleTest extends AppTestBase {

    @Test
    public void scheduleShowsAllMatchesNarrowsToATeamAndReloads() {
        MainActivity main = startMain();
        // The test waits until SharedPreferencesUtility reports the team list as saved before
        // opening Schedule, so the fragment starts from a saved team list.
        waitFor("team list saved", () -> SharedPreferencesUtility.getInstance(main).isSavedListTeam());
        ScheduleFragment schedule = (ScheduleFragment) openDrawerRow(main, 2);
        RecyclerView list = (RecyclerView) schedule.getView().findViewById(R.id.rcvSchedule);
        Spinner teams = (Spinner) schedule.getView().findViewById(R.id.spnTeamSchedule);
        waitFor("all matches", () -> list.getAdapter().getItemCount() == 27);
        assertEquals("Schedule", main.getSupportActionBar().getTitle());
        assertEquals("All teams", text(teams.getSelectedView(), R.id.lblTextContent));
        // The spinner has 9 entries, and the first one is "All teams".
        assertEquals(9, teams.getAdapter().getCount());

        // Entry 5 is Portugal, and picking it narrows the list from 27 rows to 4.
        teams.setSelection(5);
        waitFor("Portugal's matches", () -> list.getAdapter().getItemCount() == 4);
        assertEquals("Portugal", text(teams.getSelectedView(), R.id.lblTextContent));
        View first = row(list, 0);
        assertEquals("Portugal 2 2 Spain", text(first, R.id.txtTeam1Match) + " " + text(first, R.id.txtScoreTeam1)
                + " " + text(first, R.id.txtScoreTeam2) + " " + text(first, R.id.txtTeam2Match));

        // Emptied first, so only a reload (of the picked team's matches) brings the rows back.
        schedule.arrMatch.clear();
        list.getAdapter().notifyDataSetChanged();
        // The refresh goes through the activity's menu item, not a swipe.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor("Portugal's matches reloaded", () -> list.getAdapter().getItemCount() == 4);
        // Portugal appears as team B in the fourth row. This row, together with the count of 4,
        // shows the reload kept the team filter.
        assertEquals("Portugal", text(row(list, 3), R.id.txtTeam2Match));
    }
}
