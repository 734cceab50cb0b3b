/*
 * Fills the navigation drawer list, where each row shows a menu entry's icon at reduced opacity
 * and its title, inflated from one shared item layout. The first row gets a distinct background
 * colour so that it stands apart from the others, which are white. This adapter attaches no click
 * handling to the rows.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.object.Menu;
import com.quanobex.worldcup2018.widget.TextViewRobotoMedium;

import java.util.ArrayList;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgMenu;
        private TextViewRobotoMedium titleMenu;
        private RelativeLayout layoutItem;
        public ViewHolder(View view) {
            super(view);

            imgMenu = (ImageView) view.findViewById(R.id.imgMenu);
            titleMenu = (TextViewRobotoMedium) view.findViewById(R.id.titleMenu);
            layoutItem = (RelativeLayout)view.findViewById(R.id.containerItem);
        }
    }
    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;
    private ArrayList<Menu> arrMenu = null;
    private Context mContext;

    public DrawerAdapter(Context context, ArrayList<Menu> arr) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        arrMenu = arr;
    }

    @Override
    public DrawerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself, and the parent is
        // still passed so that the row's layout params are resolved against it.
        View view = mInflater.inflate(R.layout.custom_navigation_drawer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DrawerAdapter.ViewHolder holder, int position) {
        Menu menu = arrMenu.get(position);
        // The background is set in both branches because views are recycled; without the else
        // branch, a view that once held row 0 would keep the highlight at another position.
        if (position == 0){
            holder.layoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.view2));
        } else {
            holder.layoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }
        holder.imgMenu.setImageResource(menu.getIcon());
        // An alpha of 0.54 dims every icon to about half opacity, and it is applied on each bind.
        holder.imgMenu.setAlpha(0.54f);
        holder.titleMenu.setText(menu.getTitle());
    }

    @Override
    public int getItemCount() {
        return arrMenu.size();
    }
}
