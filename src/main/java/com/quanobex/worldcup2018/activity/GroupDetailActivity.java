/*
 * Shows one group: the title and a StandingFragment come from the Group passed in the intent, and
 * a match list below is filled from the server. The fetch callback, the adapter and the tap
 * handler all share one arrMatch list. The callback refills that list in place and notifies the
 * adapter. A tap opens the match by its id, and an alarm change rebinds the rows.
 */
package com.quanobex.worldcup2018.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.MatchAdapter;
import com.quanobex.worldcup2018.fragments.StandingFragment;
import com.quanobex.worldcup2018.interfaces.UpdateDatabaseListener;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Group;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.AdmobUtility;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * One group: its standing table (StandingFragment) over its matches. Opened with extra "data", a
 * Bundle holding the Serializable "group".
 */
public class GroupDetailActivity extends AppCompatActivity implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    /**
     * The adapter keeps this same object. Refills must therefore clear and add to it; assigning a
     * new list would leave the adapter showing the old one.
     */
    private final ArrayList<Match> arrMatch = new ArrayList<>();
    private MatchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);
        // Requires the "data" extra holding a Group; without it this line throws before anything
        // is shown.
        Group group = (Group) getIntent().getBundleExtra("data").getSerializable("group");
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(group.getGroupName());

        // After a recreation the FragmentManager restores the existing StandingFragment, so a
        // fresh one is only added on the first creation.
        if (savedInstanceState == null) {
            StandingFragment standingFragment = new StandingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", group);
            standingFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.containerStanding, standingFragment).commit();
        }

        RecyclerView rcvMatch = (RecyclerView) findViewById(R.id.rcvGroupMatches);
        adapter = new MatchAdapter(this, arrMatch);
        adapter.setItemClickListener(this);
        adapter.setUpdateDatabaseListener(this);
        rcvMatch.setAdapter(adapter);
        rcvMatch.setLayoutManager(new LinearLayoutManager(this));
        AdmobUtility.initBannerAdsOnActivity(this, (LinearLayout) findViewById(R.id.layout_adView));

        // The request is sent on every onCreate, including after a rotation. Until the answer
        // arrives the list is empty.
        ModelManager.getMatchesByGroup(group.getId(), this, false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                arrMatch.clear();
                // new JSONObject throws JSONException on a malformed answer, and managerSuccess
                // lets it propagate.
                arrMatch.addAll(ParserUtility.parserMatches(new JSONObject(response.toString())));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void managerError(VolleyError error) {
                // On failure the list keeps its current content (empty on the first load) and no
                // message is shown.
                error.printStackTrace();
            }
        });
    }

    @Override
    public void recyclerViewListClicked(View v, int position) {
        // The position indexes arrMatch, which is the same list, in the same order, that the
        // adapter binds.
        MatchDetailActivity.start(this, arrMatch.get(position).getId());
    }

    /**
     * An alarm was saved or removed: rebinding shows the bell's new state.
     */
    @Override
    public void changeDatabaseListener() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like Back, returning to whichever screen opened this one.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
