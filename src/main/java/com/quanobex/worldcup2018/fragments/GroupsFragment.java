/*
 * Shows the list of groups loaded from the network in a vertical RecyclerView with
 * pull-to-refresh, and opens a detail screen when a row is tapped. onCreateView builds the views
 * in initUI, queues the first load in initData, then hooks the swipe gesture in initControl.
 * refresh checks connectivity, calls ModelManager.getGroups, and on success refills arrGroup in
 * place, so the adapter, which holds that same list, shows the new rows after
 * notifyDataSetChanged. checkNoData shows or hides the empty-state text from the size of arrGroup.
 * recyclerViewListClicked hands the tapped Group to the detail activity inside a Bundle.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.quanobex.worldcup2018.activity.GroupDetailActivity;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.GroupAdapter;
import com.quanobex.worldcup2018.interfaces.ItemRecycleViewTouchListener;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Group;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class GroupsFragment extends Fragment implements ItemRecycleViewTouchListener {
    GroupAdapter adapter;
    ArrayList<Group> arrGroup;
    SwipeRefreshLayout srlGroups;
    Context mContext = getContext();
    private TextViewRobotoRegular tvNoData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turning this on makes the framework call onCreateOptionsMenu for this fragment, which is
        // where the refresh action gets hidden.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the refresh action while this screen is shown, which leaves the swipe gesture as
        // the way to reload; findItem expects the menu to already contain action_refresh.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again here, once the fragment is attached to its activity; refresh, the Toast and
        // the detail Intent all use this value.
        mContext = getContext();
        View v = inflater.inflate(R.layout.frm_group, container, false);
        ((MainActivity)getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[1]);
        initUI(v);
        initData();
        initControl();
        return v;
    }

    private void initUI(View view) {
        RecyclerView rcvGroup = (RecyclerView) view.findViewById(R.id.rcvGroup);
        srlGroups = (SwipeRefreshLayout) view.findViewById(R.id.srlGroups);
        // The list is kept when the view is rebuilt, so rows loaded earlier survive; only the
        // adapter is created again around the same list object.
        if(arrGroup == null) {
            arrGroup = new ArrayList<>();
        }
        tvNoData = (TextViewRobotoRegular)view.findViewById(R.id.txtNotData);

        adapter = new GroupAdapter(getActivity(), arrGroup);
        adapter.setItemListenner(this);
        rcvGroup.setAdapter(adapter);
        rcvGroup.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        LinearLayout layout_adView = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(), layout_adView);
    }

    private void initData() {
        // Posting to the main looper defers refresh until after onCreateView has returned the
        // view, so the load starts once the layout is in place.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    private void initControl() {
        srlGroups.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe reloads are deferred through the same Handler post as the first load.
                Handler handler = new Handler();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        refresh();
                    }
                });

            }
        });
    }

    final void refresh() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {

            srlGroups.setRefreshing(true);
            // A detached fragment has no activity, and the request is skipped; the spinner was
            // already set above in that case.
            if(getActivity()!=null) {
                ModelManager.getGroups(getActivity(), false, new ModelManagerListener<Object>() {
                    @Override
                    public void managerSuccess(Object response) throws JSONException {
                        // Get data success
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Clearing and refilling, rather than assigning a new list, keeps the list
                        // object that the adapter was given in initUI.
                        arrGroup.clear();
                        ArrayList<Group> groups = ParserUtility.parserGroups(jsonObject, mContext);
                        arrGroup.addAll(groups);
                        adapter.notifyDataSetChanged();
                        srlGroups.setRefreshing(false);
                        checkNoData();

                    }

                    @Override
                    public void managerError(VolleyError error) {
                        // On failure the rows already shown stay, and only the spinner stops.
                        error.printStackTrace();
                        srlGroups.setRefreshing(false);
                    }
                });
            }

        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();

            if (srlGroups.isRefreshing()) {
                srlGroups.setRefreshing(false);
            }
        }
        // Runs right away, before the request answers, so it reflects the list as it stands now;
        // the success callback runs it again once new rows arrive.
        checkNoData();
    }

    final void checkNoData(){
        // INVISIBLE keeps the text's space in the layout, unlike GONE.
        if(arrGroup.size() == 0 ){
            tvNoData.setVisibility(View.VISIBLE);
        }else {
            tvNoData.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {

        // position indexes arrGroup directly, which matches the adapter's rows because both share
        // the list. The Group goes in under key "group" inside a Bundle stored as extra "data",
        // and GroupDetailActivity has to read those same keys.
        Intent intent = new Intent(mContext, GroupDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("group", arrGroup.get(position));
        intent.putExtra("data", bundle);
        mContext.startActivity(intent);
        // Applied right after startActivity so the slide animation is used for this transition.
        getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the empty text and the spinner as the fragment is destroyed.
        tvNoData.setVisibility(View.INVISIBLE);

        if (srlGroups.isRefreshing()) {
            srlGroups.setRefreshing(false);
        }
    }
}
