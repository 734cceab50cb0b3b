package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.adapters.MatchAdapter;
import com.quanobex.worldcup2018.interfaces.UpdateDatabaseListener;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.AutoRefreshUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The dashboard: live matches, then the next ones. The Knockout button opens the bracket
 * (TreemapFragment) over it, and Back returns here.
 */
public class HomeFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    private MatchAdapter adapter;
    private TextViewRobotoRegular txtNoData;
    ArrayList<Match> arrMatch = new ArrayList<>();
    private Context mContext;
    private final AutoRefreshUtility autoRefresh = new AutoRefreshUtility(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    });

    /**
     * mContext is replaced by getContext() in onCreateView anyway.
     */
    public HomeFragment(Context context) {
        mContext = context;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the refresh action never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View view = inflater.inflate(R.layout.frm_home, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[0]);

        RecyclerView rcvHome = (RecyclerView) view.findViewById(R.id.rcvHome);
        txtNoData = (TextViewRobotoRegular) view.findViewById(R.id.txtNotDataHome);
        adapter = new MatchAdapter(getActivity(), arrMatch);
        adapter.setItemClickListener(this);
        adapter.setUpdateDatabaseListener(this);
        rcvHome.setAdapter(adapter);
        rcvHome.setLayoutManager(new LinearLayoutManager(mContext));

        Button btnKnockout = (Button) view.findViewById(R.id.btnKnockout);
        btnKnockout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.home_knockout));
                getFragmentManager().beginTransaction().replace(R.id.container, new TreemapFragment())
                        .addToBackStack(null).commit();
            }
        });

        AdmobUtility.initBannerAdsOnActivity(getActivity(), (LinearLayout) view.findViewById(R.id.layout_adView));
        refresh();
        return view;
    }

    final void refresh() {
        if (!NetworkUtil.checkNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        ModelManager.getDashBoardRecentMatch(mContext, false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                arrMatch.clear();
                arrMatch.addAll(ParserUtility.parserMatches(new JSONObject(response.toString())));
                adapter.notifyDataSetChanged();
                txtNoData.setVisibility(arrMatch.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            refresh();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        MatchDetailActivity.start(mContext, arrMatch.get(position).getId());
    }

    /**
     * An alarm was saved or removed: rebinding shows the bell's new state.
     */
    @Override
    public void changeDatabaseListener() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresh.start(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        autoRefresh.stop();
    }
}
