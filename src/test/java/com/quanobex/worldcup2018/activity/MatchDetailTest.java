/*
 * Opens MatchDetailActivity under Robolectric with an intent whose "data" bundle carries a
 * "match_id", then reads the header TextViews and the RecyclerViews inside the pager's pages. The
 * helper open builds and sets up the activity and returns its decor view, so findViewById also
 * reaches views that belong to the pager's fragments. header joins the five header TextViews into
 * one "teams score|status|stadium" string, so a single assertEquals checks them all. Each test
 * waits for a loaded state before it asserts: an adapter is set, a text is not empty or a row
 * count is reached.
 */
package com.quanobex.worldcup2018.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanobex.worldcup2018.AppTestBase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.LineupAdapter;
import com.quanobex.worldcup2018.fragments.CommentFragment;
import com.quanobex.worldcup2018.fragments.LineupFragment;
import com.quanobex.worldcup2018.fragments.TimelineFragment;
import com.quanobex.worldcup2018.object.Lineup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Match detail, its Timeline and its Lineups, from the intent that opens a match. */
public class MatchDetailTest extends AppTestBase {

    @Test
    public void matchDetailShowsTeamsScoreStatusStadiumAndThreePages() {
        View screen = open("1");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vpMatchDetail);
        // The header is read only after the pager has an adapter, the condition this test uses to
        // treat the match as loaded.
        waitFor("match", () -> pager.getAdapter() != null);
        assertEquals("Russia 3 - 0 Saudi Arabia|Finished|Luzhniki Stadium", header(screen));
        // The cast assumes a FragmentPagerAdapter. The getItem indexes fix the page order as
        // Timeline, then Lineup, then Comment.
        FragmentPagerAdapter pages = (FragmentPagerAdapter) pager.getAdapter();
        assertEquals(3, pages.getCount());
        assertTrue(pages.getItem(0) instanceof TimelineFragment);
        assertTrue(pages.getItem(1) instanceof LineupFragment);
        assertTrue(pages.getItem(2) instanceof CommentFragment);
    }

    /** A live match shows its minute; one not started shows its kick-off time and date. */
    @Test
    public void liveMatchShowsItsMinuteAndAMatchNotStartedItsKickOff() {
        View live = open("4");
        waitFor("live match", () -> !text(live, R.id.txtTeam1Detail).isEmpty());
        assertEquals("Uruguay 1 - 0 Saudi Arabia|Live, 67'|Rostov Arena", header(live));
        View later = open("5");
        waitFor("match not started", () -> !text(later, R.id.txtTeam1Detail).isEmpty());
        // Before kick-off the score slot holds a time of the form dd:dd and the status holds a
        // date: a capitalised three-letter month, a two-digit day, a comma and a four-digit year.
        // The header is also passed as the failure message, so a mismatch shows the actual text.
        assertTrue(header(later), header(later).matches("Uruguay \\d\\d:\\d\\d Russia\\|[A-Z][a-z]{2} \\d\\d, \\d{4}\\|Samara Arena"));
    }

    @Test
    public void timelineShowsTeamAEventsOnTheLeftAndTeamBEventsOnTheRight() {
        View screen = open("1");
        // The null check on list comes first because the timeline page's view may not exist yet,
        // and && then keeps getAdapter from being called on null.
        waitFor("timeline", () -> list(screen, R.id.rcvTimeline) != null && list(screen, R.id.rcvTimeline).getAdapter().getItemCount() == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View r = row(list(screen, R.id.rcvTimeline), i);
            // An empty side adds nothing between the separators. "12' Goal Denis Cheryshev|" is
            // therefore a team A event, and "|40' …" is a team B event.
            rows.append(text(r, R.id.txtTimelineTeamA)).append('|').append(text(r, R.id.txtTimelineTeamB)).append(';');
        }
        // Rows come in minute order: 12, 40, 71, 90. Only the 40' card belongs to team B.
        assertEquals("12' Goal Denis Cheryshev|;|40' Yellow card Osama Hawsawi;71' Goal Artem Dzyuba|;90' Goal Denis Cheryshev|;",
                rows.toString());
    }

    /** Each team's players on its own side, by club (LineupFragment.sortLineup). */
    @Test
    public void lineupShowsEachTeamsPlayersOnItsSide() {
        // Match "5" is used because both of its teams have four listed players.
        View screen = open("5"); // Uruguay (team A) - Russia
        waitFor("lineup", () -> list(screen, R.id.rcvLineup) != null && list(screen, R.id.rcvLineup).getAdapter().getItemCount() == 4);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View r = row(list(screen, R.id.rcvLineup), i);
            // Team A's half reads position then name, and team B's half reads name then position,
            // so each row mirrors around the '|'.
            rows.append(text(r, R.id.txtPosPlayerTeam1LineupItem)).append(' ').append(text(r, R.id.txtPlayerTeam1LineupItem))
                    .append('|').append(text(r, R.id.txtPlayerTeam2LineupItem)).append(' ')
                    .append(text(r, R.id.txtPosPlayerTeam2LineupItem)).append(';');
        }
        // Both sides come out in the same position order: GK, DF, MF, FW.
        assertEquals("GK Fernando Muslera|Igor Akinfeev GK;DF Diego Godin|Sergei Ignashevich DF;"
                + "MF Rodrigo Bentancur|Denis Cheryshev MF;FW Luis Suarez|Artem Dzyuba FW;", rows.toString());

        // A reused row past the shorter list shows no player on that side.
        ArrayList<Lineup> two = new ArrayList<>(Arrays.asList(new Lineup("1", "A", "GK"), new Lineup("1", "B", "DF")));
        // The constructor arguments are club id, name and position, as the expected "DF B" shows.
        ArrayList<Lineup> one = new ArrayList<>(Arrays.asList(new Lineup("2", "C", "GK")));
        LineupAdapter adapter = new LineupAdapter(screen.getContext(), two, one);
        // A single holder is bound twice to imitate RecyclerView reusing a row.
        LineupAdapter.ViewHolder holder = adapter.onCreateViewHolder(list(screen, R.id.rcvLineup), 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 1);
        // Position 1 has team A's second player but no team B player. Team B's views must be
        // cleared, or they would still show "C" and "GK" from position 0; the expected value is
        // "DF B||".
        assertEquals("DF B||", text(holder.itemView, R.id.txtPosPlayerTeam1LineupItem) + " " + text(holder.itemView, R.id.txtPlayerTeam1LineupItem)
                + "|" + text(holder.itemView, R.id.txtPlayerTeam2LineupItem) + "|" + text(holder.itemView, R.id.txtPosPlayerTeam2LineupItem));
    }

    /**
     * The id goes into a Bundle under "match_id", and that Bundle goes into the intent extra
     * "data". setup() takes the activity through create, start and resume before the view is
     * returned.
     */
    private static View open(String matchId) {
        Bundle data = new Bundle();
        data.putString("match_id", matchId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MatchDetailActivity.class).putExtra("data", data);
        return Robolectric.buildActivity(MatchDetailActivity.class, intent).setup().get().getWindow().getDecorView();
    }

    /**
     * The five views are joined with spaces and '|' so they match the shape of the expected
     * strings in the tests.
     */
    private static String header(View screen) {
        return text(screen, R.id.txtTeam1Detail) + " " + text(screen, R.id.txtScoreDetail) + " " + text(screen, R.id.txtTeam2Detail)
                + "|" + text(screen, R.id.txtStatusDetail) + "|" + text(screen, R.id.txtStadiumDetail);
    }

    /**
     * A null result means the page holding that id has not been created yet. The timeline and
     * lineup waits check for this case.
     */
    private static RecyclerView list(View screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }
}
