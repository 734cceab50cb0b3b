/*
 * Tests the Groups list reached from MainActivity's drawer, and GroupDetailActivity. The first
 * test empties the fragment's arrGroup and pulls to refresh to show that the swipe reloads the
 * data. It then taps a row and reads the "group" entry from the started intent's "data" bundle.
 * groupIntent builds that same bundle from a group id, and openGroup sets up the activity from it.
 * The error test instead keeps an ActivityController, so it can stop and destroy the activity
 * before the answer arrives.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.quanobex.worldcup2018.AppTestBase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.GroupDetailActivity;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.object.Group;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Groups and Group detail. */
public class GroupsTest extends AppTestBase {

    @Test
    public void groupsShowCodesAndFlagsReloadOnSwipeAndOpenTheirDetail() throws Exception {
        MainActivity main = startMain();
        GroupsFragment groups = (GroupsFragment) openDrawerRow(main, 1);
        RecyclerView list = (RecyclerView) groups.getView().findViewById(R.id.rcvGroup);
        // Two rows are expected, Group A and Group B.
        waitFor("groups", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("Groups", main.getSupportActionBar().getTitle());
        View a = row(list, 0);
        assertEquals("Group A: RUS KSA EGY URU", text(a, R.id.txtGroupNameItem) + ": " + text(a, R.id.txtTeam1CodeGroupItem)
                + " " + text(a, R.id.txtTeam2CodeGroupItem) + " " + text(a, R.id.txtTeam3CodeGroupItem)
                + " " + text(a, R.id.txtTeam4CodeGroupItem));
        ImageView flag = (ImageView) a.findViewById(R.id.imgTeam4GroupItem);
        // The flag image is set some time after the row's text, so the test waits until the fourth
        // team's ImageView has a drawable.
        waitFor("flag", () -> flag.getDrawable() != null);

        // Emptied first, so only a reload brings the rows back.
        groups.arrGroup.clear();
        // The adapter is told the list is now empty, so the row count can reach 2 again only
        // through the swipe reload.
        list.getAdapter().notifyDataSetChanged();
        pull(groups.srlGroups);
        // The test also waits for the refresh spinner to stop, so the reload counts only once it
        // has finished.
        waitFor("groups reloaded", () -> list.getAdapter().getItemCount() == 2 && !groups.srlGroups.isRefreshing());

        tapRow(list, 1);
        // Robolectric records the intent from the tap instead of launching the activity, and
        // getNextStartedActivity returns it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());
        Group b = (Group) next.getBundleExtra("data").getSerializable("group");
        // Row 1 is Group B, whose first team has the code POR.
        assertEquals("Group B POR", b.getGroupName() + " " + b.getTeam1().getTeamCode());
    }

    @Test
    public void groupDetailShowsStandingsFromResultsAndTheGroupsMatches() {
        GroupDetailActivity detail = openGroup("A");
        RecyclerView standing = (RecyclerView) detail.findViewById(R.id.rcvStanding);
        RecyclerView matches = (RecyclerView) detail.findViewById(R.id.rcvGroupMatches);
        // Six matches are expected because four teams that each play every other team once give 4
        // × 3 / 2 = 6. The standing fragment is ready once its refresh indicator stops.
        waitFor("standing and matches", () -> !((StandingFragment) detail.getSupportFragmentManager()
                .findFragmentById(R.id.containerStanding)).refreshLayout.isRefreshing()
                && matches.getAdapter().getItemCount() == 6);
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View r = row(standing, i);
            table.append(text(r, R.id.txtOrdinaryStandingItem)).append(' ').append(text(r, R.id.txtTeamStandingItem))
                    .append(' ').append(text(r, R.id.txtPointStandingItem)).append(';');
        }
        // Rows are ordered by points: 4, 3, 1, 0.
        assertEquals("1 Russia 4;2 Uruguay 3;3 Egypt 1;4 Saudi Arabia 0;", table.toString());
        View first = row(matches, 0);
        assertEquals("Russia 3 0 Saudi Arabia", text(first, R.id.txtTeam1Match) + " " + text(first, R.id.txtScoreTeam1)
                + " " + text(first, R.id.txtScoreTeam2) + " " + text(first, R.id.txtTeam2Match));

        tapRow(matches, 0);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), next.getComponent().getClassName());
        // The first group match has id "1", the same Russia–Saudi Arabia match that
        // MatchDetailTest opens.
        assertEquals("1", next.getBundleExtra("data").getString("match_id"));
    }

    /** An `error` answer (unknown group): the placeholder table and no matches, no crash, also when it comes after Back. */
    @Test
    public void unknownGroupShowsNoData() {
        // The activity is only created and started, then stopped and destroyed, so the group's
        // answer arrives after the screen has gone. The wait below passes only if the fragment
        // handles that answer without crashing.
        ActivityController<GroupDetailActivity> left = Robolectric.buildActivity(GroupDetailActivity.class, groupIntent("Z")).create().start();
        StandingFragment late = (StandingFragment) left.get().getSupportFragmentManager().findFragmentById(R.id.containerStanding);
        left.stop().destroy();
        waitFor("answer after Back", () -> !late.refreshLayout.isRefreshing());

        GroupDetailActivity detail = openGroup("Z");
        StandingFragment standing = (StandingFragment) detail.getSupportFragmentManager().findFragmentById(R.id.containerStanding);
        waitFor("standing answer", () -> standing.getView() != null && !standing.refreshLayout.isRefreshing());
        View r = row((RecyclerView) detail.findViewById(R.id.rcvStanding), 0);
        // An error answer leaves placeholder rows showing "Team" and 0 points, and the next line
        // checks that there are four of them.
        assertEquals("Team 0", text(r, R.id.txtTeamStandingItem) + " " + text(r, R.id.txtPointStandingItem));
        assertEquals(4, standing.arrStanding.size());
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rcvGroupMatches)).getAdapter().getItemCount());
    }

    private static Intent groupIntent(String id) {
        Bundle data = new Bundle();
        // Only the id and the name "Group " + id are set; the other four constructor arguments are
        // null.
        data.putSerializable("group", new Group(id, "Group " + id, null, null, null, null));
        return new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class).putExtra("data", data);
    }

    private static GroupDetailActivity openGroup(String id) {
        return Robolectric.buildActivity(GroupDetailActivity.class, groupIntent(id)).setup().get();
    }
}
