/*
 * Binds one row per team in a group table: flag, table position, played, won, drawn and lost
 * counts, goals for, points and team name. Each field is copied straight from a GroupStanding into
 * its text view. The team name prefers a string resource when the object holds a positive resource
 * id and otherwise uses the raw name. Rows have no tap handling.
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
import com.quanobex.worldcup2018.object.GroupStanding;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class StandingAdapter extends RecyclerView.Adapter<StandingAdapter.ViewHolder> {

    Context context;
    /**
     * Kept by reference, not copied; getItemCount and every bind read this same list.
     */
    ArrayList<GroupStanding> standings;

    public StandingAdapter(Context context, ArrayList<GroupStanding> items) {
        this.context = context;
        this.standings = items;
    }

    @Override
    public StandingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_standing_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(StandingAdapter.ViewHolder holder, int position) {
        GroupStanding groupStanding = standings.get(position);
        // A failed flag load falls back to the flag_noname drawable.
        Glide.with(context).load(groupStanding.getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgTeam);
        holder.txtOrdinary.setText(groupStanding.getOrdinary());
        holder.txtPlayed.setText(groupStanding.getPlayed());
        holder.txtWon.setText(groupStanding.getWon());
        holder.txtDraw.setText(groupStanding.getDraw());
        holder.txtLost.setText(groupStanding.getLose());
        holder.txtGoalsFor.setText(groupStanding.getGf());
        holder.txtPoints.setText(groupStanding.getPoint());
        // A TextView must be selected for a marquee to scroll, so long team names can move if the
        // layout enables it.
        holder.txtTeam.setSelected(true);
        Glide.with(context).load(groupStanding.getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgTeam);

        // Only a positive id is looked up as a resource; 0 or less falls back to the name carried
        // by the standing.
        if (groupStanding.getIdNameString() > 0)
            holder.txtTeam.setText(context.getResources().getString(groupStanding.getIdNameString()));
        else
            holder.txtTeam.setText(groupStanding.getName());

    }

    @Override
    public int getItemCount() {
        return standings.size();
    }


    /**
     * Looks up the row's views once, when the row is inflated; binds then only set their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextViewRobotoRegular txtTeam;
        TextViewRobotoRegular txtOrdinary;
        TextViewRobotoRegular txtPlayed;
        TextViewRobotoRegular txtWon;
        TextViewRobotoRegular txtDraw;
        TextViewRobotoRegular txtLost;
        TextViewRobotoRegular txtGoalsFor;
        TextViewRobotoRegular txtPoints;
        ImageView imgTeam;

        public ViewHolder(View itemView) {
            super(itemView);
            imgTeam = (ImageView) itemView.findViewById(R.id.imgTeamStandingItem);
            txtOrdinary = (TextViewRobotoRegular) itemView.findViewById(R.id.txtOrdinaryStandingItem);
            txtTeam = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTeamStandingItem);
            txtPlayed = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPlayedStandingItem);
            txtWon = (TextViewRobotoRegular) itemView.findViewById(R.id.txtWonStandingItem);
            txtDraw = (TextViewRobotoRegular) itemView.findViewById(R.id.txtDrawStandingItem);
            txtLost = (TextViewRobotoRegular) itemView.findViewById(R.id.txtLostStandingItem);
            txtGoalsFor = (TextViewRobotoRegular) itemView.findViewById(R.id.txtGFStandingItem);
            txtPoints = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPointStandingItem);
        }
    }
}
