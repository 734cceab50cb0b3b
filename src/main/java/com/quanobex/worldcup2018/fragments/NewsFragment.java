/*
 * Shows a vertical list of news articles and hands an article's link to a view intent when its row
 * is tapped. onCreateView builds the list over arrNews and then calls refresh. refresh asks
 * ModelManager for the news; on success it refills arrNews, notifies the adapter and shows the
 * no-data text when nothing came back. The fragment is also the adapter's row listener, so taps
 * are looked up by position in the same arrNews.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.NewsAdapter;
import com.quanobex.worldcup2018.interfaces.ItemRecycleViewTouchListener;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.News;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The news cards. Tapping one opens its article's link.
 */
public class NewsFragment extends Fragment implements ItemRecycleViewTouchListener {
    private NewsAdapter adapter;
    private TextViewRobotoRegular txtNoData;
    /**
     * This is the list handed to the adapter. refresh fills it in place, and
     * recyclerViewListClicked reads it by position.
     */
    ArrayList<News> arrNews = new ArrayList<>();
    private Context mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, Android does not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The news load each time the screen is shown; the host's refresh action has no use here.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is set before refresh runs, because both the adapter and refresh use it.
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_news, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[4]);

        RecyclerView rcvNews = (RecyclerView) view.findViewById(R.id.rcvNews);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataNews);
        adapter = new NewsAdapter(mContext, arrNews);
        adapter.setItemClickListenner(this);
        rcvNews.setAdapter(adapter);
        rcvNews.setLayoutManager(new LinearLayoutManager(mContext));
        AdmobUtility.initBannerAdsOnActivity(getActivity(), (LinearLayout) view.findViewById(R.id.layout_adView));
        // This is the first load, and it runs again each time the view is recreated.
        refresh();
        return view;
    }

    final void refresh() {
        // With no network, only a toast is shown and the list keeps whatever it held.
        if (!NetworkUtil.checkNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        ModelManager.getNews(mContext, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                // Clearing and then adding keeps the same list object that was given to the
                // adapter.
                arrNews.clear();
                // The body is read as JSON text. parserNews returns an empty list when the
                // answer's status is not SUCCESS.
                arrNews.addAll(ParserUtility.parserNews(new JSONObject(response.toString())));
                adapter.notifyDataSetChanged();
                // INVISIBLE hides the text but keeps its space. For example, 3 articles hide the
                // text, and 0 articles show it.
                txtNoData.setVisibility(arrNews.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void managerError(VolleyError error) {
                // A failure is only logged; the list and the no-data text keep their earlier
                // state.
                error.printStackTrace();
            }
        });
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // position must be a valid index into arrNews. The link string is parsed as it is into the
        // intent's URI.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(arrNews.get(position).getLink())));
    }
}
