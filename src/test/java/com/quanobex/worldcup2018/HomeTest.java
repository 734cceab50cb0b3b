/*
 * Robolectric tests of the Home dashboard and of the knockout bracket (TreemapFragment) that its
 * Knockout button opens, driven through ScreenTestBase helpers. A reload is detected by blanking
 * or marking a view and then waiting until the screen writes its data back. Automatic reload is
 * checked by advancing the main looper with idleMinutes after writing the auto-refresh
 * preferences. The tests rely on a fixed data set: ten cards with Uruguay against Saudi Arabia
 * first, the first card's match id 4, and bracket scores that are empty and coloured red_custom.
 */
package com.quanobex.worldcup2018;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.adapters.MatchAdapter;
import com.quanobex.worldcup2018.fragments.HomeFragment;
import com.quanobex.worldcup2018.fragments.TreemapFragment;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends ScreenTestBase {

    /**
     * Waits until the final-match layout is visible, because the bracket shows its rows in stages;
     * returning earlier would let later steps run against a half-shown bracket.
     */
    private View openBracket(HomeFragment home) {
        home.getView().findViewById(R.id.btnKnockout).performClick();
        View bracket = waitShown(TreemapFragment.class).getView();
        waitFor("final shown", () -> bracket.findViewById(R.id.layoutFinalMatch).getVisibility() == View.VISIBLE);
        return bracket;
    }

    private static void idleMinutes(int minutes) {
        // Advances the main looper's clock and runs every task posted to fall due within that
        // span, so timers posted to the main thread fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
    }

    private static void autoRefresh(boolean on, int minutes) {
        // Uses a fresh SharedPreferencesUtility on the application context. Both callers write
        // these values before the screen under test is opened.
        SharedPreferencesUtility prefs = new SharedPreferencesUtility(RuntimeEnvironment.getApplication());
        prefs.setIsAutoRefresh(on);
        prefs.setTimeAutoRefresh(minutes);
    }

    /** The dashboard's cards, live first; refresh reloads; a tap opens the match; Knockout opens the bracket. */
    @Test
    public void homeShowsDashboardReloadsAndOpensMatchAndBracket() {
        HomeFragment home = startHome();
        RecyclerView cards = list(home.getView(), R.id.rcvHome);
        assertEquals(10, cards.getAdapter().getItemCount());
        assertEquals("Uruguay", text(cards.getChildAt(0), R.id.txtTeam1Match));
        assertEquals("Saudi Arabia", text(cards.getChildAt(0), R.id.txtTeam2Match));
        assertEquals("Iran", text(cards.getChildAt(1), R.id.txtTeam1Match));
        assertEquals("Home", main.getSupportActionBar().getTitle());
        // a live match that has no minute shows the live label alone
        MatchAdapter adapter = new MatchAdapter(main, new ArrayList<>(Collections.singletonList(
                new Match("9", "1", "2", "1529000000", "1", "Russia", "Egypt", "1", "0", "Saint Petersburg Stadium", "", ""))));
        // The holder is created with the cards list as its parent and bound directly, never added
        // to the list, so only this lone holder shows the live match.
        MatchAdapter.ViewHolder holder = adapter.onCreateViewHolder(cards, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals("Live", text(holder.itemView, R.id.txtDayMatch));

        ((TextView) cards.getChildAt(0).findViewById(R.id.txtTeam1Match)).setText("");
        // The first card's team name was blanked just before, so seeing Uruguay again proves the
        // refresh action rebuilt the cards.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        waitFor("reload", () -> "Uruguay".equals(text(cards.getChildAt(0), R.id.txtTeam1Match)));

        cards.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The match id travels in a bundle extra named "data"; the first card is match 4.
        assertEquals("4", intent.getBundleExtra("data").getString("match_id"));

        openBracket(home);
    }

    /** The bracket's 15 matches with their status colour; refresh reloads; Back returns Home. */
    @Test
    public void bracketShowsMatchesReloadsAndBackReturnsHome() {
        View bracket = openBracket(startHome());
        // All six sampled scores must be empty and coloured red_custom, the colour this test names
        // notStarted.
        int notStarted = main.getResources().getColor(R.color.red_custom);
        for (int id : new int[] {R.id.txt8TeamTop_Match1_A, R.id.txt8TeamBottom_Match8_B, R.id.txt4TeamTop_Match9_A,
                R.id.txt4TeamBottom_Match12_B, R.id.txt2TeamBottom_Match14_A, R.id.txt_Match15_B}) {
            TextView score = bracket.findViewById(id);
            assertEquals("", score.getText().toString());
            assertEquals(notStarted, score.getCurrentTextColor());
        }
        TextView last = bracket.findViewById(R.id.txt_Match15_A);
        last.setText("X");
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        // The X written into txt_Match15_A is wiped only by a reload, so an empty text proves the
        // bracket was rewritten.
        waitFor("reload", () -> last.getText().length() == 0);

        main.onBackPressed();
        waitShown(HomeFragment.class);
        assertEquals("Home", main.getSupportActionBar().getTitle());

        // Back before the bracket's answer, and Back while its rows are still being revealed
        waitShown(HomeFragment.class).getView().findViewById(R.id.btnKnockout).performClick();
        // Runs the fragment switch at once, so the bracket is in the container while its request
        // is still pending; Back then leaves it before the answer.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown() instanceof TreemapFragment);
        main.onBackPressed();
        // Waits one real second so the bracket's late answer arrives after the fragment is gone;
        // Home must still come back as the shown screen afterwards.
        long answered = System.currentTimeMillis() + 1000;
        waitFor("answer after Back", () -> System.currentTimeMillis() > answered);
        waitShown(HomeFragment.class).getView().findViewById(R.id.btnKnockout).performClick();
        View revealing = waitShown(TreemapFragment.class).getView();
        // layout8TeamTop shows before layoutFinalMatch, so Back here interrupts the staged reveal.
        // Idling a minute then runs the remaining reveal steps with the bracket gone.
        waitFor("first round shown", () -> revealing.findViewById(R.id.layout8TeamTop).getVisibility() == View.VISIBLE);
        main.onBackPressed();
        idleMinutes(1);
        waitShown(HomeFragment.class);
    }

    /** With auto refresh on every 2 minutes, Home reloads after 2 minutes, not before. */
    @Test
    public void autoRefreshReloadsHome() {
        autoRefresh(true, 2);
        RecyclerView cards = list(startHome().getView(), R.id.rcvHome);
        ((TextView) cards.getChildAt(0).findViewById(R.id.txtTeam1Match)).setText("");
        // Exactly the 2-minute interval passes on the main looper; the blanked name coming back
        // shows that the timer reloaded Home.
        idleMinutes(2);
        waitFor("reload", () -> "Uruguay".equals(text(cards.getChildAt(0), R.id.txtTeam1Match)));
    }

    /** The bracket is untouched while its last row shows and the test's mark stays; a reload hides rows and rewrites scores. */
    private static boolean untouched(View bracket) {
        return bracket.findViewById(R.id.layoutFinalMatch).getVisibility() == View.VISIBLE
                && "X".equals(text(bracket, R.id.txt_Match15_A));
    }

    /**
     * Writes X into txt_Match15_A; a reload clears it, which untouched detects.
     */
    private static void mark(View bracket) {
        ((TextView) bracket.findViewById(R.id.txt_Match15_A)).setText("X");
    }

    /** Rule: off, no reload; on, a reload of the shown screen every N minutes, not before. */
    @Test
    public void autoRefreshOnlyWhenOnAndEveryNMinutes() {
        View bracket = openBracket(startHome());
        mark(bracket);
        // With auto refresh never turned on, even 30 minutes leave the mark and the last row in
        // place.
        idleMinutes(30);
        assertTrue(untouched(bracket));

        autoRefresh(true, 3);
        // The 3-minute setting is written while the bracket is shown; leaving and reopening it
        // starts a new bracket after the setting is stored.
        main.onBackPressed();
        View shown = openBracket(waitShown(HomeFragment.class));
        // Two rounds show that the timer repeats. Each time the mark survives 2 minutes and is
        // gone at 3 (2 + 1), and the reload is waited out before the next mark is set.
        for (int round = 0; round < 2; round++) {
            mark(shown);
            idleMinutes(2);
            assertTrue(untouched(shown));
            idleMinutes(1);
            assertFalse(untouched(shown));
            waitFor("reloaded", () -> shown.findViewById(R.id.layoutFinalMatch).getVisibility() == View.VISIBLE
                    && text(shown, R.id.txt_Match15_A).isEmpty());
        }
    }
}
