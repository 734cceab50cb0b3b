/*
 * Shows two teams' lineups side by side with one row per index, placing team 1's player and
 * position on one side and team 2's on the other. The row count equals the length of the longer
 * lineup, and onBindViewHolder blanks the side whose list has run out.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Lineup;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class LineupAdapter extends RecyclerView.Adapter<LineupAdapter.ViewHolder> {

    Context context;
    /**
     * Both lists are held by reference and must be non-null, and entry i of each list is paired in
     * row i.
     */
    ArrayList<Lineup> team1Lineups, team2Lineups;

    /**
     * Neither list is copied, so the caller must notify the adapter after changing either one.
     */
    public LineupAdapter(Context context, ArrayList<Lineup> team1Lineups, ArrayList<Lineup> team2Lineups) {
        this.context = context;
        this.team1Lineups = team1Lineups;
        this.team2Lineups = team2Lineups;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewRobotoRegular txtPlayerTeam1, txtPlayerTeam2, txtPosTeam1, txtPosTeam2;

        public ViewHolder(View itemView) {
            super(itemView);

            txtPlayerTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam1LineupItem);
            txtPlayerTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTeam2LineupItem);
            txtPosTeam1 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam1LineupItem);
            txtPosTeam2 = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPosPlayerTeam2LineupItem);

        }

    }

    @Override
    public LineupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_lineup_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // The two lists may differ in length. A side is filled only while its list still has an
        // entry at this row, and blanked past it, so a reused row keeps no player of another row.
        if (position < team1Lineups.size()) {
            Lineup lineup1 = team1Lineups.get(position);
            holder.txtPosTeam1.setText(lineup1.getPossition());
            holder.txtPlayerTeam1.setText(lineup1.getName());
            // A TextView ellipsized as marquee scrolls only while it is selected, so this lets a
            // long name scroll whenever the layout asks for marquee.
            holder.txtPlayerTeam1.setSelected(true);
        } else {
            holder.txtPosTeam1.setText("");
            holder.txtPlayerTeam1.setText("");
        }
        if (position < team2Lineups.size()) {
            Lineup lineup2 = team2Lineups.get(position);
            holder.txtPosTeam2.setText(lineup2.getPossition());
            holder.txtPlayerTeam2.setText(lineup2.getName());
            holder.txtPlayerTeam2.setSelected(true);
        } else {
            holder.txtPosTeam2.setText("");
            holder.txtPlayerTeam2.setText("");
        }

    }

    @Override
    public int getItemCount() {
        // The larger size wins so that every player on the longer list gets a row; for example,
        // lineups of 11 and 9 give 11 rows, and rows 9 and 10 are blank on the team 2 side.
        return team1Lineups.size() > team2Lineups.size() ? team1Lineups.size() : team2Lineups.size();
    }

}
