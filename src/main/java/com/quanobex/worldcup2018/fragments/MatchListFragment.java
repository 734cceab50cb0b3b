/*
 * Base class for match-list screens. A subclass's onCreateView calls initList and then refresh.
 * refresh checks the network and passes load a listener that refills arrMatch and shows or hides
 * the no-data label. arrMatch and mContext are package-private so subclasses and the adapter share
 * them. Automatic reloads run only between onResume and onPause.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MatchDetailActivity;
import com.quanobex.worldcup2018.adapters.MatchAdapter;
import com.quanobex.worldcup2018.interfaces.UpdateDatabaseListener;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.AutoRefreshUtility;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A screen of match cards (Home, Schedule): a tap opens the match, a saved or removed alarm redraws
 * the bell, and the refresh action and auto refresh reload the list through load.
 */
public abstract class MatchListFragment extends Fragment implements MatchAdapter.RecycleViewClickListener, UpdateDatabaseListener {
    /**
     * Null until initList runs; refresh and changeDatabaseListener both depend on it.
     */
    private MatchAdapter adapter;
    private TextViewRobotoRegular txtNoData;
    /**
     * The adapter receives this same object, so the callback refills it in place rather than
     * replacing it.
     */
    ArrayList<Match> arrMatch = new ArrayList<>();
    /**
     * Set either by a subclass constructor or by initList. After initList it always holds
     * getContext().
     */
    Context mContext;
    private final AutoRefreshUtility autoRefresh = new AutoRefreshUtility(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    });

    /**
     * Asks the server for this screen's matches.
     */
    abstract void load(ModelManagerListener<Object> listener);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the refresh action never reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
    }

    /**
     * Binds the list and the no-data label of the screen's view.
     */
    void initList(View view, int listId, int noDataId) {
        // Taking getContext() here means mContext is filled even when the fragment was recreated
        // through its no-argument constructor.
        mContext = getContext();
        RecyclerView rcvMatch = (RecyclerView) view.findViewById(listId);
        txtNoData = (TextViewRobotoRegular) view.findViewById(noDataId);
        adapter = new MatchAdapter(getActivity(), arrMatch);
        adapter.setItemClickListener(this);
        adapter.setUpdateDatabaseListener(this);
        rcvMatch.setAdapter(adapter);
        rcvMatch.setLayoutManager(new LinearLayoutManager(mContext));
    }

    final void refresh() {
        // Without a network connection, a toast is shown and no request is sent, so the list keeps
        // its old rows.
        if (!NetworkUtil.checkNetworkAvailable(mContext)) {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            return;
        }
        load(new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                arrMatch.clear();
                arrMatch.addAll(ParserUtility.parserMatches(new JSONObject(response.toString())));
                adapter.notifyDataSetChanged();
                // Example: an empty answer clears the list and shows the label; five matches hide
                // it. INVISIBLE keeps the label's layout space.
                txtNoData.setVisibility(arrMatch.size() == 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void managerError(VolleyError error) {
                // On failure the list and the label stay as they were.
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
        // The position indexes arrMatch, the list the adapter binds.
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
        // onResume comes after onCreateView, so the adapter and mContext are already set when the
        // first automatic refresh runs.
        autoRefresh.start(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here means no reloads fire while the screen is paused or replaced.
        autoRefresh.stop();
    }
}
