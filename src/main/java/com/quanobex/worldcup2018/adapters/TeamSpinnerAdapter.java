/*
 * Feeds a team spinner. getView builds the closed view showing one team's name, and
 * getDropDownView builds the open list's rows, highlighting the one whose position matches
 * selectedPosition. Both take the name from the Team's string resource id, falling back to the
 * Team's plain name when the lookup throws. getView stores the position it last drew, so the
 * highlight follows whichever position it was last called for.
 */
package com.quanobex.worldcup2018.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TeamSpinnerAdapter extends BaseAdapter {

    private ArrayList<Team> arrTeam;
    private LayoutInflater inflater;
    int selectedPosition = -1;

    private Activity mActivity;

    public TeamSpinnerAdapter(ArrayList<Team> arrTeam, Activity mActivity) {
        this.arrTeam = arrTeam;
        this.mActivity = mActivity;
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrTeam.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position returns null, so the Team must be taken from the list the adapter was
        // built with.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The annotation silences the lint check that expects convertView to be reused, since this
     * method inflates a new view on every call.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = inflater
                .inflate(R.layout.custom_text_spinner, parent, false);

        TextView txt = (TextView) rowView.findViewById(R.id.lblTextContent);

        String name = "";
        // Resolves the name from the Team's string resource id; if that throws, as getString does
        // for an id it cannot find, the Team's own name is shown and the trace is printed.
        try {
            name = mActivity.getResources().getString(arrTeam.get(position).getIdNameString());
        } catch (Exception ex) {
            name = arrTeam.get(position).getName();
            ex.printStackTrace();
        }

        txt.setText(name);
        // Records the position last drawn as the closed view; getDropDownView compares against it
        // to pick the highlighted row.
        this.selectedPosition = position;

        return rowView;
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup viewgroup) {

        ViewHolder holder;

        View rowView = view;

        if (view == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.custom_team_spinner_item, null);

            holder.titleText = (TextViewRobotoRegular) rowView
                    .findViewById(R.id.tvTeamItem);
            holder.rowLayout = (LinearLayout) rowView
                    .findViewById(R.id.layoutRowSpinner);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        String name = "";
        try {
            name = mActivity.getResources().getString(arrTeam.get(position).getIdNameString());
        } catch (Exception ex) {
            name = arrTeam.get(position).getName();
            ex.printStackTrace();
        }

        if (name != null) {
            // Example: with selectedPosition 2, row 2 gets the view2 background and primary_text
            // colour while the others get white and secondary_text. Both branches set both
            // properties, so a recycled row drops an old highlight.
            if (selectedPosition == position) {
                holder.rowLayout.setBackgroundColor(mActivity.getResources().getColor(R.color.view2));
                holder.titleText.setTextColor(mActivity.getResources().getColor(R.color.primary_text));
            } else {
                holder.titleText.setTextColor(mActivity.getResources().getColor(R.color.secondary_text));
                holder.rowLayout.setBackgroundColor(Color.WHITE);
            }
            holder.titleText.setText(name);
        }

        return rowView;
    }

    class ViewHolder {
        TextViewRobotoRegular titleText;
        LinearLayout rowLayout;
    }
}
