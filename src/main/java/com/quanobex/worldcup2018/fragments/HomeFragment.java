/*
 * Home screen built on MatchListFragment. onCreateView inflates frm_home, sets the title to the
 * first menu entry, binds the list through initList, wires the Knockout button, adds a banner and
 * loads the matches. load requests the dashboard's recent matches with mContext.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.utility.AdmobUtility;

/**
 * The dashboard: live matches, then the next ones. The Knockout button opens the bracket
 * (TreemapFragment) over it, and Back returns here.
 */
public class HomeFragment extends MatchListFragment {

    /**
     * mContext is replaced by getContext() in onCreateView anyway.
     */
    public HomeFragment(Context context) {
        mContext = context;
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them, for example
     * after a rotation.
     */
    public HomeFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frm_home, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[0]);
        // Must run before refresh, because refresh uses the mContext and the adapter that initList
        // sets.
        initList(view, R.id.rcvHome, R.id.txtNotDataHome);

        Button btnKnockout = (Button) view.findViewById(R.id.btnKnockout);
        btnKnockout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).setActionBarTitle(getString(R.string.home_knockout));
                // Because of the back stack, Back pops TreemapFragment. Home's view is then
                // rebuilt, so onCreateView runs again and resets the title and reloads the list.
                getFragmentManager().beginTransaction().replace(R.id.container, new TreemapFragment())
                        .addToBackStack(null).commit();
            }
        });

        AdmobUtility.initBannerAdsOnActivity(getActivity(), (LinearLayout) view.findViewById(R.id.layout_adView));
        // Runs on every view creation, including the return from the bracket.
        refresh();
        return view;
    }

    @Override
    void load(ModelManagerListener<Object> listener) {
        // By this point mContext is the value that initList took from getContext().
        ModelManager.getDashBoardRecentMatch(mContext, false, listener);
    }
}
