/*
 * Shows the standings of one group in a list with pull-to-refresh. onCreateView reads the Group
 * from the arguments under the key "group", wires the swipe gesture and calls refresh. refresh
 * fetches that group's standings and replaces the rows. Whenever the list ends up empty,
 * checkNoData fills it with four placeholder rows, so the table still has rows to show.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.StandingAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Group;
import com.quanobex.worldcup2018.object.GroupStanding;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import java.util.ArrayList;

public class StandingFragment extends Fragment {
    private RecyclerView rcvStanding;
    private TextViewRobotoRegular txtNoData;
    private View rootView;
    SwipeRefreshLayout refreshLayout;

    Group group;
    /**
     * The same list is shared with the adapter and is always changed in place, so
     * notifyDataSetChanged is enough to redraw it.
     */
    ArrayList<GroupStanding> arrStanding = new ArrayList<>();
    StandingAdapter standingAdapter;
    private Context mContext;

    public StandingFragment(Context context) {
        // onCreateView replaces this context with getContext().
        mContext = context;
    }

    public StandingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        rootView = inflater.inflate(R.layout.frm_standing, container, false);
        initUI(rootView);
        Bundle b = getArguments();
        // Without arguments, group stays null and neither the swipe listener nor the first request
        // is set up. Only the toast appears.
        if (b != null) {
            group = (Group) b.getSerializable("group");
            initControl();
            initData();
        } else {
            Toast.makeText(mContext, "No data", Toast.LENGTH_LONG).show();
        }
        return rootView;
    }

    private void initUI(View rootView) {
        txtNoData = (TextViewRobotoRegular) rootView.findViewById(R.id.txtNotDataStanding);
        rcvStanding = (RecyclerView) rootView.findViewById(R.id.rcvStanding);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srlStanding);
        standingAdapter = new StandingAdapter(mContext, arrStanding);
        rcvStanding.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        rcvStanding.setAdapter(standingAdapter);
        // Runs before any data arrives, so the placeholder rows are shown first.
        checkNoData();
    }

    private void initControl() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Both the first load and every swipe come through here.
     */
    final void initData() {
        refresh();
    }

    private void fakeData() {
        // Four placeholder rows that differ only in the fifth argument, 1 to 4. The kept context
        // serves them after the fragment is detached, when an answer comes late.
        arrStanding.add(new GroupStanding("0", mContext.getResources().getString(R.string.team), "0", "", "1", "0","0","0","0","0","0"));
        arrStanding.add(new GroupStanding("0", mContext.getResources().getString(R.string.team), "0", "", "2", "0","0","0","0","0","0"));
        arrStanding.add(new GroupStanding("0", mContext.getResources().getString(R.string.team), "0", "", "3", "0","0","0","0","0","0"));
        arrStanding.add(new GroupStanding("0", mContext.getResources().getString(R.string.team), "0", "", "4", "0","0","0","0","0","0"));
    }

    private void refresh() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            // Turns on the spinner for a programmatic load as well as a swipe, so the first load
            // shows it too.
            refreshLayout.setRefreshing(true);
            ModelManager.getStanding(group.getId(), mContext, false, new ModelManagerListener<Object>() {
                @Override
                public void managerSuccess(Object response) {
                    arrStanding.clear();
                    // The parser receives the group id along with the response. If it yields
                    // nothing, checkNoData refills the placeholders.
                    arrStanding.addAll(ParserUtility.parserGroupStandingList(response, group.getId()));
                    standingAdapter.notifyDataSetChanged();
                    checkNoData();
                    refreshLayout.setRefreshing(false);
                }

                @Override
                public void managerError(VolleyError error) {
                    // On error the spinner stops and the current rows, real or placeholder, stay
                    // as they are.
                    error.printStackTrace();
                    refreshLayout.setRefreshing(false);
                }
            });
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            // Clears the spinner that the swipe gesture turned on, since no request will finish to
            // clear it.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    final void checkNoData() {
        // The no-data text is only ever hidden here. An empty list gets placeholder rows rather
        // than that message.
        if (arrStanding.size() == 0) {
            fakeData();
        } else {
            txtNoData.setVisibility(View.INVISIBLE);
        }
    }
}
