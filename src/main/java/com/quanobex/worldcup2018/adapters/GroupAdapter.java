/*
 * Shows each group as a row holding its name and up to four teams, with each team shown as a team
 * code and a flag image that Glide loads from the team's flag link. A missing team appears as "?"
 * with a placeholder flag, and a flag that fails to load falls back to the same placeholder. Row
 * taps go to an ItemRecycleViewTouchListener registered through setItemListenner, which receives
 * the tapped view and its layout position.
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
import com.quanobex.worldcup2018.interfaces.ItemRecycleViewTouchListener;
import com.quanobex.worldcup2018.object.Group;
import com.quanobex.worldcup2018.widget.TextViewRobotoMedium;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> {

	Context context;
	ArrayList<Group> groups = null;
	/**
	 * Read each time a row is tapped, so it must be set before the first tap.
	 */
	ItemRecycleViewTouchListener listener;
	public GroupAdapter(Context context, ArrayList<Group> groups) {
		this.context = context;
		this.groups = groups;
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView imgFlagTeam1, imgFlagTeam2, imgFlagTeam3, imgFlagTeam4;
		private TextViewRobotoMedium txtGroupName;
		private TextViewRobotoRegular txtTeam1Code, txtTeam2Code, txtTeam3Code, txtTeam4Code;

		public ViewHolder(final View itemView) {
			super(itemView);
			
			imgFlagTeam1 = (ImageView)itemView.findViewById(R.id.imgTeam1GroupItem);
			imgFlagTeam2 = (ImageView)itemView.findViewById(R.id.imgTeam2GroupItem);
			imgFlagTeam3 = (ImageView)itemView.findViewById(R.id.imgTeam3GroupItem);
			imgFlagTeam4 = (ImageView)itemView.findViewById(R.id.imgTeam4GroupItem);
			
			txtGroupName = (TextViewRobotoMedium)itemView.findViewById(R.id.txtGroupNameItem);
			
			txtTeam1Code = (TextViewRobotoRegular)itemView.findViewById(R.id.txtTeam1CodeGroupItem);
			txtTeam2Code = (TextViewRobotoRegular)itemView.findViewById(R.id.txtTeam2CodeGroupItem);
			txtTeam3Code = (TextViewRobotoRegular)itemView.findViewById(R.id.txtTeam3CodeGroupItem);
			txtTeam4Code = (TextViewRobotoRegular)itemView.findViewById(R.id.txtTeam4CodeGroupItem);

			// The click listener is attached once per holder and looks up getLayoutPosition at tap
			// time, so it stays correct after the holder is rebound to a different row.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.recyclerViewListClicked(v,getLayoutPosition());
				}
			});
		}
		
	}
	@Override
	public GroupAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_group_item, parent, false);
		return new ViewHolder(v);
	}
	
	/**
	 * Replaces any earlier listener, and rows already created use the new one on their next tap
	 * because they read the field at that moment.
	 */
	public void setItemListenner(ItemRecycleViewTouchListener listener){
		this.listener = listener;
	}

	@Override
	public void onBindViewHolder(GroupAdapter.ViewHolder holder, final int position) {
		Group group = groups.get(position);
		if(group != null) {
			// The shown name is the localized group label followed by the last character of the
			// stored name, indexed by the trimmed length; for example "Group B" has a trimmed
			// length of 7, so substring(6) gives "B".
			String groupName = context.getResources().getString(R.string.group) + " " +
					group.getGroupName().substring(group.getGroupName().trim().length() - 1);
			holder.txtGroupName.setText(groupName);
			// Each of the four slots is set in both branches so that a recycled row never keeps
			// another group's team or flag, and the placeholder is also loaded through Glide so
			// that it replaces any load still pending on that view.
			if(group.getTeam1() != null) {
				holder.txtTeam1Code.setText(group.getTeam1().getTeamCode());
				// error() shows the placeholder flag when the team's flag link cannot be loaded.
				Glide.with(context).load(group.getTeam1().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgFlagTeam1);
			} else {
				holder.txtTeam1Code.setText("?");
				Glide.with(context).load(R.drawable.flag_noname).into(holder.imgFlagTeam1);
			}

			if(group.getTeam2() != null) {
				holder.txtTeam2Code.setText(group.getTeam2().getTeamCode());
				Glide.with(context).load(group.getTeam2().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgFlagTeam2);
			} else {
				holder.txtTeam2Code.setText("?");
				Glide.with(context).load(R.drawable.flag_noname).into(holder.imgFlagTeam2);
			}

			if(group.getTeam3() != null) {
				holder.txtTeam3Code.setText(group.getTeam3().getTeamCode());
				Glide.with(context).load(group.getTeam3().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgFlagTeam3);
			} else {
				holder.txtTeam3Code.setText("?");
				Glide.with(context).load(R.drawable.flag_noname).into(holder.imgFlagTeam3);
			}

			if(group.getTeam4() != null) {
				holder.txtTeam4Code.setText(group.getTeam4().getTeamCode());
				Glide.with(context).load(group.getTeam4().getLinkFlag()).error(R.drawable.flag_noname).into(holder.imgFlagTeam4);
			} else {
				holder.txtTeam4Code.setText("?");
				Glide.with(context).load(R.drawable.flag_noname).into(holder.imgFlagTeam4);
			}
		}
	}

	@Override
	public int getItemCount() {
		return groups.size();
	}

}
