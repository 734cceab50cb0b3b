package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Timeline;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

/**
 * One row per match event: minute, kind and player on team A's side (left) when the event's club
 * is team A, on team B's side (right) when it is team B. The other side stays blank.
 */
public class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.ViewHolder> {
    private ArrayList<Timeline> arrTimeline;
    private String idTeamA, idTeamB;

    /**
     * The rows take their context from the list, so the context argument is not kept.
     */
    public TimelineAdapter(Context mContext, ArrayList<Timeline> arrTimeline, String idTeamA, String idTeamB) {
        this.arrTimeline = arrTimeline;
        this.idTeamA = idTeamA;
        this.idTeamB = idTeamB;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_timeline_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Timeline timeline = arrTimeline.get(position);
        String text = timeline.getMinute() + "' " + kind(holder.itemView.getContext(), timeline.getType())
                + " " + timeline.getPlayerName();
        holder.txtTeamA.setText(timeline.getClubId().equals(idTeamA) ? text : "");
        holder.txtTeamB.setText(timeline.getClubId().equals(idTeamB) ? text : "");
    }

    /**
     * The label of "goal", "yellow", "red" or "sub"; any other kind is shown as it comes.
     */
    private String kind(Context context, String type) {
        switch (type) {
            case "goal":
                return context.getString(R.string.timeline_goal);
            case "yellow":
                return context.getString(R.string.timeline_yellow);
            case "red":
                return context.getString(R.string.timeline_red);
            case "sub":
                return context.getString(R.string.timeline_sub);
            default:
                return type;
        }
    }

    @Override
    public int getItemCount() {
        return arrTimeline.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextViewRobotoRegular txtTeamA;
        private TextViewRobotoRegular txtTeamB;

        public ViewHolder(View itemView) {
            super(itemView);
            txtTeamA = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimelineTeamA);
            txtTeamB = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTimelineTeamB);
        }
    }
}
