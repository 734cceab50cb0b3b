/*
 * Opens Top Scorers from drawer row 3 and reads all seven rows as "rank code player goals".
 * Players with the same number of goals share one rank, and the next rank skips ahead by the
 * number of tied players. The test then binds a single TopScorerAdapter holder twice, first to a
 * scorer with a team and then to one without. This shows that a reused row clears the team code
 * instead of keeping the previous one.
 */
package com.quanobex.worldcup2018.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanobex.worldcup2018.AppTestBase;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.TopScorerAdapter;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.object.TopScorer;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** Top scorers, ranked by goals; equal goals share a rank (TopScorersFragment.sortOrdinarily). */
public class TopScorersTest extends AppTestBase {

    @Test
    public void scorersAreRankedByGoalsAndTiesShareARank() {
        MainActivity main = startMain();
        RecyclerView list = (RecyclerView) openDrawerRow(main, 3).getView().findViewById(R.id.rcvTopScorer);
        // Seven scorers are expected; the loop below reads every row.
        waitFor("scorers", () -> list.getAdapter().getItemCount() == 7);
        assertEquals("Top Scorers", main.getSupportActionBar().getTitle());
        StringBuilder table = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            View r = row(list, i);
            table.append(text(r, R.id.txtOrdinarilyTopScoreItem)).append(' ').append(text(r, R.id.txtTeamCodeTopScoreItem))
                    .append(' ').append(text(r, R.id.txtPlayerTopScoreItem)).append(' ')
                    .append(text(r, R.id.txtScoreTopScoreItem)).append(';');
        }
        // Four tied on 2 share rank 2; the next score takes its own position, 6.
        assertEquals("1 POR Cristiano Ronaldo 3;2 RUS Artem Dzyuba 2;2 RUS Denis Cheryshev 2;2 ESP Diego Costa 2;"
                + "2 URU Luis Suarez 2;6 EGY Mohamed Salah 1;6 IRN Sardar Azmoun 1;", table.toString());

        // A reused row bound to a scorer with no team shows no team code.
        Team portugal = new Team();
        portugal.setTeamCode("POR");
        // The TopScorer arguments are player name, goals and team. The second scorer's team is
        // null.
        ArrayList<TopScorer> scorers = new ArrayList<>(Arrays.asList(new TopScorer("A", "3", portugal), new TopScorer("B", "1", null)));
        TopScorerAdapter adapter = new TopScorerAdapter(main, scorers);
        TopScorerAdapter.ViewHolder holder = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(holder, 0);
        // Binding row 1 after row 0 on the same holder imitates reuse: the "POR" set for row 0
        // must be replaced.
        adapter.onBindViewHolder(holder, 1);
        // The expected "B " ends in a space, which means the team code text is empty.
        assertEquals("B ", text(holder.itemView, R.id.txtPlayerTopScoreItem) + " " + text(holder.itemView, R.id.txtTeamCodeTopScoreItem));
    }
}
