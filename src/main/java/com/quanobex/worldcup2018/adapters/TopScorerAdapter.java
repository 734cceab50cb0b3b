/*
 * Binds TopScorer entries to list rows showing rank, player name, team code, score and team flag.
 * Rows with a rank below 4 are drawn in red_custom and the rest in secondary_text. Each bind sets
 * every view in the row, including a blank code or the generic flag when team data is missing, so
 * recycled rows carry nothing over from earlier items.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.TopScorer;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TopScorerAdapter extends RecyclerView.Adapter<TopScorerAdapter.ViewHolder> {
    /**
     * Replaced by the constructor argument; a null list there makes getItemCount throw.
     */
    private ArrayList<TopScorer> arr = null;
    private Context mContext;

    public TopScorerAdapter(Context mContext, ArrayList<TopScorer>arr) {
        this.arr = arr;
        this.mContext = mContext;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_top_scorer_item, parent, false);
        return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TopScorer item = arr.get(position);
        // A TextView must be selected for a marquee ellipsize to scroll; this lets long player
        // names scroll if the layout sets one.
        holder.txtPlayerTopScoreItem.setSelected(true);

        // Integer.toString is needed because setText with a bare int would look the number up as a
        // string resource id.
        holder.txtOrdinarilyTopScoreItem.setText(Integer.toString(item.getOrdinarily()));
        holder.txtPlayerTopScoreItem.setText(item.getPlayerName());
        holder.txtScoreTopScoreItem.setText(item.getScore());

        // Ranks below 4 are drawn red: rank 3 is red, rank 4 takes secondary_text. Both branches
        // set all four colours, so a recycled row never keeps the previous item's colour.
        if (item.getOrdinarily() < 4) {
            holder.txtOrdinarilyTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.red_custom));
            holder.txtPlayerTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.red_custom));
            holder.txtTeamCodeTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.red_custom));
            holder.txtScoreTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.red_custom));

        } else {
            holder.txtOrdinarilyTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            holder.txtPlayerTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            holder.txtTeamCodeTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
            holder.txtScoreTopScoreItem.setTextColor(mContext.getResources().getColor(R.color.secondary_text));
        }

        // The team code is written only when present. Otherwise it is blanked, so a reused row
        // keeps no code it showed before.
        if (item.getTeam() != null && item.getTeam().getTeamCode() != null) {
            holder.txtTeamCodeTopScoreItem.setText(item.getTeam().getTeamCode());
        } else {
            holder.txtTeamCodeTopScoreItem.setText("");
        }

        // Shows the generic flag drawable when the flag link fails to load, or when there is no
        // team, in place of a reused row's flag.
        if (item.getTeam() != null) {
            Glide.with(mContext).load(item.getTeam().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgTeam);
        } else {
            // Clearing cancels any load still pending for this view, so an earlier team's flag
            // cannot arrive later and replace the generic drawable.
            Glide.clear(holder.imgTeam);
            holder.imgTeam.setImageResource(R.drawable.flag_noname);
        }
    }

    @Override
    public int getItemCount() {
        return arr.size();
    }

    /**
     * Looks up the row's five views once per inflated row, so each bind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgTeam;

        private TextViewRobotoRegular txtOrdinarilyTopScoreItem;
        private TextViewRobotoRegular txtTeamCodeTopScoreItem;
        private TextViewRobotoRegular txtPlayerTopScoreItem;
        private TextViewRobotoRegular txtScoreTopScoreItem;

        public ViewHolder(View itemView) {
            super(itemView);

            imgTeam = (ImageView) itemView.findViewById(R.id.imgTeamTopScoreItem);

            txtOrdinarilyTopScoreItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinarilyTopScoreItem);
            txtTeamCodeTopScoreItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamCodeTopScoreItem);
            txtPlayerTopScoreItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayerTopScoreItem);
            txtScoreTopScoreItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtScoreTopScoreItem);
        }
    }
}
