/*
 * Shows news items as cards with an image, a title, a description whose HTML is rendered as styled
 * text, and a publication date. The list is kept by reference and read on every bind. Taps on a
 * card are forwarded to the registered listener with the row's layout position.
 */
package com.quanobex.worldcup2018.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.interfaces.ItemRecycleViewTouchListener;
import com.quanobex.worldcup2018.object.News;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;
import com.joooonho.SelectableRoundedImageView;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder> {
    private Context mContext;
    private ArrayList<News> arrNews = null;
    /**
     * Read on every card tap; it stays null until setItemClickListenner is called, so it must be
     * set before the list can be tapped.
     */
    ItemRecycleViewTouchListener listener;

    public NewsAdapter(Context mContext, ArrayList<News> arrNews) {
        this.mContext = mContext;
        this.arrNews = arrNews;
    }

    public void setItemClickListenner(ItemRecycleViewTouchListener itemClickListenner) {
        this.listener = itemClickListenner;
    }

    @Override
    public NewsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.custom_news_card, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsAdapter.ViewHolder holder, int position) {
        News news = arrNews.get(position);
        // If the image link fails to load, the no_image drawable is shown instead.
        Glide.with(mContext).load(news.getLinkImg()).error(R.drawable.no_image).into(holder.imgNewsItem);
        holder.txtTitleNewsItem.setText(news.getTitle());
        // Tags in the description are turned into formatting rather than shown as literal markup.
        holder.txtDesNewsItem.setText(Html.fromHtml(news.getDescription()));
        holder.txtPubdateNewsItem.setText(news.getPubDate());
    }

    @Override
    public int getItemCount() {
        return arrNews.size();
    }


    /**
     * Looks up each card's views once, when the card is inflated, and wires the whole card as the
     * tap target.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private SelectableRoundedImageView imgNewsItem;
        private TextViewRobotoRegular txtTitleNewsItem;
        private TextViewRobotoRegular txtDesNewsItem;
        private TextViewRobotoRegular txtPubdateNewsItem;

        public ViewHolder(View itemView) {
            super(itemView);
            imgNewsItem = (SelectableRoundedImageView) itemView.findViewById(R.id.imgNewsItem);
            txtTitleNewsItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtTitleNewsItem);
            txtDesNewsItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtDesNewsItem);
            txtPubdateNewsItem = (TextViewRobotoRegular) itemView.findViewById(R.id.txtPubdateNewsItem);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the layout position current at tap time, which can differ from the
                    // position given at bind.
                    listener.recyclerViewListClicked(v, getLayoutPosition());
                }
            });
        }
    }
}
