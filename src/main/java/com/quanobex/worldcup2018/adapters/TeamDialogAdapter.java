/*
 * Supplies rows for a list of Team objects, each row showing the team's name beside its flag
 * image. getView reuses a recycled row through the ViewHolder kept in the row's tag. It inflates
 * the layout and looks up its two views only when no row is passed in, then fills the row from the
 * Team at that position.
 */
package com.quanobex.worldcup2018.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TeamDialogAdapter extends BaseAdapter {

    private ArrayList<Team> arrTeam;
    private LayoutInflater inflater;
    int selectedPosition = -1;

    private Activity mActivity;

    public TeamDialogAdapter(ArrayList<Team> arrTeam, Activity mActivity) {
        this.arrTeam = arrTeam;
        this.mActivity = mActivity;
        // The inflater is fetched once here from the Activity and reused for every new row.
        inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return arrTeam.size();
    }

    @Override
    public Object getItem(int position) {
        return arrTeam.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        View rowView = convertView;

        // A new row gets its child views looked up once and stored in its tag; a recycled row
        // hands back that same holder, skipping the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(R.layout.cusom_item_team_dialog, null);

            holder.titleText = (TextViewRobotoRegular) rowView
                    .findViewById(R.id.txtTitleSettingItem);
            holder.iconImage = (ImageView) rowView.findViewById(R.id.imgSettingIcon);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        Team t = arrTeam.get(position);

        // A null entry leaves the row's views as they were set before.
        if (t != null) {
            // Glide loads the flag link into the icon and shows the flag_noname drawable if that
            // load fails.
            Glide.with(mActivity).load(t.getLinkFlag()).error(R.drawable.flag_noname).into(holder.iconImage);
            holder.titleText.setText(t.getName());
        }

        return rowView;
    }

    class ViewHolder {
        TextViewRobotoRegular titleText;
        ImageView iconImage;
    }
}
