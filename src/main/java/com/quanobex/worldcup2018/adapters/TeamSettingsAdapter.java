/*
 * Shows a team list where each row has a flag, a name and a checkbox that mirrors a
 * TeamSettingObj's checked flag. A tap on the checkbox flips that object's flag and sets the box
 * to match. It then goes through syncTeamOption, which adjusts a running count of checked rows and
 * reports the team id and new state to the ChangeAllSettingListener. setAllSettingListener must be
 * called before any tap, since syncTeamOption calls the listener directly.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.ChangeAllSettingListener;
import com.quanobex.worldcup2018.object.TeamSettingObj;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class TeamSettingsAdapter extends RecyclerView.Adapter<TeamSettingsAdapter.ViewHolder> {

    ArrayList<TeamSettingObj> arrSettingObj = new ArrayList<>();
    private Context mContext;
    private ChangeAllSettingListener mCallback;

    /**
     * Running count of checked rows as changed by taps, kept between 0 and the list size; it
     * starts at 0 whatever the items' initial flags.
     */
    private int countChecked = 0;

    public TeamSettingsAdapter(Context mContext, ArrayList<TeamSettingObj> arrSettingObj) {
        this.mContext = mContext;
        this.arrSettingObj = arrSettingObj;
    }

    public void setAllSettingListener(ChangeAllSettingListener listener) {
        this.mCallback = listener;
    }

    @Override
    public TeamSettingsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.custom_setting_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TeamSettingsAdapter.ViewHolder holder, final int position) {
        final TeamSettingObj settingObj = arrSettingObj.get(position);

        Glide.with(mContext).load(settingObj.getTeam().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgIconSettingItem);

        // The box is driven by a click listener, not a checked-change listener, so setting the
        // state here on a recycled row fires no callback.
        holder.chkboxSettingItem.setChecked(settingObj.isChecked());
        holder.txtTitleSettingItem.setText(settingObj.getTeam().getName());
        // A new listener replaces the old one on every bind, so a recycled holder acts only on the
        // item and position bound last.
        holder.chkboxSettingItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branch follows the stored flag, not the box, which the tap has already
                // toggled. Example: a checked item is tapped, so syncTeamOption gets false, the
                // flag becomes false and the box is set unchecked again to match.
                if(settingObj.isChecked()) {
                    syncTeamOption(arrSettingObj.get(position).getTeam().getId(), false);

                    arrSettingObj.get(position).setIsCheck(false);
                    holder.chkboxSettingItem.setChecked(false);
                }
                else {
                    syncTeamOption(arrSettingObj.get(position).getTeam().getId(), true);

                    arrSettingObj.get(position).setIsCheck(true);
                    holder.chkboxSettingItem.setChecked(true);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrSettingObj.size();
    }

    /**
     * Example with three items: at a count of 3 another check leaves it at 3, and at 0 an uncheck
     * leaves it at 0; the listener is told the id and new state in both cases.
     */
    final void syncTeamOption(String id, boolean isChecked) {

        if (isChecked) {
            if (countChecked < arrSettingObj.size())
                countChecked++;

            mCallback.setAllListener(id, true);
        } else {
            if (countChecked > 0)
                countChecked--;
            mCallback.setAllListener(id, false);
        }

    }

    public int getCountChecked() {
        return countChecked;
    }

    /**
     * Sets the count with no range check; the clamps apply only to later taps.
     */
    public void setCountChecked(int countChecked) {
        this.countChecked = countChecked;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgIconSettingItem;

        private TextViewRobotoRegular txtTitleSettingItem;
        CheckBox chkboxSettingItem;

        public ViewHolder(View itemView) {
            super(itemView);

            imgIconSettingItem = (ImageView) itemView.findViewById(R.id.imgSettingIcon);

            txtTitleSettingItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTitleSettingItem);
            chkboxSettingItem = (CheckBox) itemView.findViewById(R.id.chkboxSettingItem);
        }
    }
}
