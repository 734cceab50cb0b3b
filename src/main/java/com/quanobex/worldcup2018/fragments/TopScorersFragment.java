/*
 * Lists the top scorers with their rank, and the user refreshes the list by swiping down.
 * onCreateView sets the action bar title, builds the list over arrTopScorer, hooks up the swipe
 * listener, posts a first refresh and then loads a banner ad. Each refresh checks the network and
 * requests the scorers. A non-empty result refills the shared list with ranks from sortOrdinarily.
 * Each path stops the spinner, and the server paths also update the no-data text.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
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
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.TopScorerAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.TopScorer;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TopScorersFragment extends Fragment {

    private RecyclerView rcvTopScorer;
    private TextViewRobotoRegular txtNotDataTopScorer;
    Context mContext;
    TopScorerAdapter topScorerAdapter;
    ArrayList<TopScorer> arrTopScorer = new ArrayList<>();
    SwipeRefreshLayout srlTopScorers;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides the activity's refresh item while this screen shows, since swiping does the
        // refresh. findItem returns null if the menu has no such item.
        menu.findItem(R.id.action_refresh).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This must be set first, because initUI passes it to the adapter and the layout manager.
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_top_scorers, container, false);
        ((MainActivity)getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[3]);
        initUI(view);
        initControl();
        initData();

        LinearLayout adView = (LinearLayout) view.findViewById(R.id.layout_adView);
        AdmobUtility.initBannerAdsOnActivity(getActivity(), adView);
        return view;
    }

    private void initUI(View view) {
        rcvTopScorer = (RecyclerView) view.findViewById(R.id.rcvTopScorer);
        txtNotDataTopScorer = (TextViewRobotoRegular) view.findViewById(R.id.txtNoDataTopScorer);
        srlTopScorers = (SwipeRefreshLayout) view.findViewById(R.id.srlTopScorer);

        // The adapter holds arrTopScorer itself, so later refreshes change it in place.
        topScorerAdapter = new TopScorerAdapter(mContext, arrTopScorer);
        rcvTopScorer.setAdapter(topScorerAdapter);
        rcvTopScorer.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    private void initControl() {
        srlTopScorers.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    private void initData() {

        // View.post runs the first refresh once the layout is attached, so setRefreshing has a
        // view to show the spinner on.
        srlTopScorers.post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });

    }

    final void refresh(){
        // With no network, no request is made: a short toast is shown, a running spinner is
        // stopped, and the list stays as it was.
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            srlTopScorers.setRefreshing(true);
            ModelManager.getTopScorers(mContext, false, new ModelManagerListener() {
                @Override
                public void managerSuccess(Object response) throws JSONException {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // The response is parsed twice, once for this test and once for the list. An
                    // empty result keeps the old entries, which also keeps sortOrdinarily from
                    // reading element 0 of an empty list.
                    if (ParserUtility.parserTopScorers(jsonObject, mContext).size() > 0) {
                        arrTopScorer.clear();
                        arrTopScorer.addAll(sortOrdinarily(ParserUtility.parserTopScorers(jsonObject, mContext)));
                        topScorerAdapter.notifyDataSetChanged();
                    }
                    checkNoData();
                    srlTopScorers.setRefreshing(false);
                }

                @Override
                public void managerError(VolleyError error) {
                    error.printStackTrace();
                    checkNoData();
                    srlTopScorers.setRefreshing(false);
                }
            });
        }else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            if (srlTopScorers.isRefreshing()){
                srlTopScorers.setRefreshing(false);
            }
        }
    }
    final void checkNoData(){
        if (arrTopScorer.size() == 0){
            txtNotDataTopScorer.setVisibility(View.VISIBLE);
        }else txtNotDataTopScorer.setVisibility(View.INVISIBLE);
    }

    /**
     * Assigns competition ranks in place. The first entry gets 1, an entry with the same score as
     * the one before shares its rank, and any other entry gets its position plus one, so scores 7,
     * 5, 5, 3 give ranks 1, 2, 2, 4. Only neighbours are compared, so equal scores must be
     * adjacent. The list must be non-empty, and each score must parse as an int or parseInt
     * throws.
     */
    final ArrayList<TopScorer> sortOrdinarily(ArrayList<TopScorer> arr){
        arr.get(0).setOrdinarily(1);
        for (int i = 1; i < arr.size(); i++){
            if (Integer.parseInt(arr.get(i).getScore()) == Integer.parseInt(arr.get(i - 1).getScore())){
                arr.get(i).setOrdinarily(arr.get(i - 1).getOrdinarily());
            }else arr.get(i).setOrdinarily(i + 1);
        }
        return arr;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        txtNotDataTopScorer.setVisibility(View.INVISIBLE);
        if (srlTopScorers.isRefreshing()){
            srlTopScorers.setRefreshing(false);
        }
    }
}
