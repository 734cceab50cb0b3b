/*
 * Loads one match by id when created, when the refresh action is chosen, and repeatedly while
 * resumed through AutoRefreshUtility, which is started in onResume and stopped in onPause. Each
 * successful answer redraws the header. The first answer also builds the three-page pager; later
 * answers ask the Timeline and Lineup pages to reload when their views exist. Back is routed
 * through a check on the push and app-running flags, which decides whether MainActivity is opened
 * on the way out.
 */
package com.quanobex.worldcup2018.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.adapters.PagerAdapter;
import com.quanobex.worldcup2018.config.Constant;
import com.quanobex.worldcup2018.config.Global;
import com.quanobex.worldcup2018.fragments.CommentFragment;
import com.quanobex.worldcup2018.fragments.LineupFragment;
import com.quanobex.worldcup2018.fragments.TimelineFragment;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.utility.AdmobUtility;
import com.quanobex.worldcup2018.utility.AutoRefreshUtility;
import com.quanobex.worldcup2018.utility.DateTimeUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One match: teams, flags, score or kick-off, status and stadium over the pages Timeline, Lineup
 * and Comments. Opened with extra "data", a Bundle holding "match_id".
 */
public class MatchDetailActivity extends AppCompatActivity {
    /**
     * Set in onCreate before the first refresh; every request, including the automatic ones, uses
     * it.
     */
    private String matchId;
    private ImageView imgFlag1, imgFlag2;
    private TextViewRobotoRegular txtTeam1, txtTeam2, txtScore, txtStatus, txtStadium;
    private ViewPager vpMatchDetail;
    /**
     * Together with lineupFragment, this stays null until the first successful answer. refresh
     * uses the pager's adapter being null to tell that case apart.
     */
    private TimelineFragment timelineFragment;
    private LineupFragment lineupFragment;
    /**
     * The runnable calls refresh on this activity. It is only scheduled between start in onResume
     * and stop in onPause.
     */
    private final AutoRefreshUtility autoRefresh = new AutoRefreshUtility(new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    });

    /**
     * Opens the match the way the lists and the push notification do.
     */
    public static void start(Context context, String matchId) {
        Intent intent = new Intent(context, MatchDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("match_id", matchId);
        intent.putExtra("data", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Requires the "data" Bundle that start() builds; opening this activity without it throws
        // here.
        matchId = getIntent().getBundleExtra("data").getString("match_id");

        imgFlag1 = (ImageView) findViewById(R.id.imgFlag1Detail);
        imgFlag2 = (ImageView) findViewById(R.id.imgFlag2Detail);
        txtTeam1 = (TextViewRobotoRegular) findViewById(R.id.txtTeam1Detail);
        txtTeam2 = (TextViewRobotoRegular) findViewById(R.id.txtTeam2Detail);
        txtScore = (TextViewRobotoRegular) findViewById(R.id.txtScoreDetail);
        txtStatus = (TextViewRobotoRegular) findViewById(R.id.txtStatusDetail);
        txtStadium = (TextViewRobotoRegular) findViewById(R.id.txtStadiumDetail);
        vpMatchDetail = (ViewPager) findViewById(R.id.vpMatchDetail);
        AdmobUtility.initBannerAdsOnActivity(this, (LinearLayout) findViewById(R.id.layout_adView));
        // This first load runs before onResume starts the automatic refreshes.
        refresh();
    }

    /**
     * Reloads the match; the pages are made from the first answer and reloaded on later ones.
     */
    final void refresh() {
        ModelManager.getMatch(matchId, this, false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                Match match = ParserUtility.parserMatch(new JSONObject(response.toString()));
                // A null parse result is ignored. An answer that arrives while the activity is
                // finishing is dropped, so the views of a closing screen are not touched.
                if (match == null || isFinishing()) {
                    return;
                }
                showMatch(match);
                // initPager sets an adapter, so only the first successful answer takes this
                // branch.
                if (vpMatchDetail.getAdapter() == null) {
                    initPager(match);
                } else {
                    // A page's view may be gone (beyond the pager's offscreen limit).
                    if (timelineFragment.getView() != null) {
                        timelineFragment.refreshData();
                    }
                    if (lineupFragment.getView() != null) {
                        lineupFragment.refreshData();
                    }
                }
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Picks one of three layouts by status: not started, live, or anything else, which is shown as
     * finished.
     */
    private void showMatch(Match match) {
        txtTeam1.setText(match.getTeam1());
        txtTeam2.setText(match.getTeam2());
        Glide.with(this).load(match.getLinkFlag1()).placeholder(R.drawable.flag_noname).error(R.drawable.flag_noname).into(imgFlag1);
        Glide.with(this).load(match.getLinkFlag2()).placeholder(R.drawable.flag_noname).error(R.drawable.flag_noname).into(imgFlag2);
        txtStadium.setText(match.getStadium());
        // Not started: the kick-off time in place of the score, and its date as the status.
        if (Constant.STATUS_NOT_STARTED.equals(match.getStatus())) {
            // Before kick-off the score slot shows the time formatted with "HH:mm", and the status
            // shows the date.
            txtScore.setText(DateTimeUtility.convertTimeStampToDate(match.getTime(), "HH:mm"));
            txtStatus.setText(DateTimeUtility.convertTimeStampToDate(match.getTime(), "MMM dd, yyyy"));
        } else {
            // Example: scores 2 and 1 give "2 - 1".
            txtScore.setText(match.getScore1() + " - " + match.getScore2());
            if (Constant.STATUS_LIVING.equals(match.getStatus())) {
                // Example: with minute "67" this shows the live label followed by ", 67'"; with an
                // empty minute it shows the label alone.
                txtStatus.setText(getString(R.string.status_live)
                        + (TextUtils.isEmpty(match.getMinute()) ? "" : ", " + match.getMinute() + "'"));
            } else {
                txtStatus.setText(getString(R.string.status_finish));
            }
        }
    }

    private void initPager(Match match) {
        Bundle bundle = new Bundle();
        // All three pages receive the same Bundle, so they all read the same match id, team ids,
        // team names and Match.
        bundle.putString(Constant.MATCH_ID, match.getId());
        bundle.putString(Constant.ID_TEAM_A, match.getIdTeamA());
        bundle.putString(Constant.ID_TEAM_B, match.getIdTeamB());
        bundle.putString(Constant.NAME_TEAM_A, match.getTeam1());
        bundle.putString(Constant.NAME_TEAM_B, match.getTeam2());
        bundle.putSerializable(Constant.MATCH, match);

        // The Context constructors: both fragments send their requests with that context.
        timelineFragment = new TimelineFragment(this);
        lineupFragment = new LineupFragment(this);
        CommentFragment commentFragment = new CommentFragment();
        timelineFragment.setArguments(bundle);
        lineupFragment.setArguments(bundle);
        commentFragment.setArguments(bundle);

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(timelineFragment);
        fragments.add(lineupFragment);
        fragments.add(commentFragment);
        // The fragments are passed in the order Timeline, Lineup, Comments.
        vpMatchDetail.setAdapter(new PagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item comes from menu_main, which onCreateOptionsMenu inflates.
        if (item.getItemId() == R.id.action_refresh) {
            refresh();
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarted on every resume, so periodic reloads resume after the screen returns.
        autoRefresh.start(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        autoRefresh.stop();
    }

    /**
     * Opened from a push while the app was not running: leaving (Back or the up arrow) goes on to
     * MainActivity.
     */
    @Override
    public void onBackPressed() {
        // MainActivity sets IS_APP_RUNNING in onCreate and clears it in onDestroy. When no
        // MainActivity exists, one is started so that leaving does not close the app.
        if (Global.IS_PUSH && !Global.IS_APP_RUNNING) {
            startActivity(new Intent(this, MainActivity.class));
        }
        // The flag is cleared so that later Back presses in other instances do not start
        // MainActivity again.
        Global.IS_PUSH = false;
        super.onBackPressed();
    }
}
