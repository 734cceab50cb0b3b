/*
 * Shows a 15-match knockout bracket: eight first-round matches, four, two, and a final, each with
 * two scores and two flag images. onCreateView binds every widget in initUI and then calls
 * getData, so the view fields exist before anything touches them. getData and refeashData hide all
 * seven round groups, request the data through ModelManager.getTreemap, parse the reply into the
 * shared list arr, and call showData. showData reveals the rounds one after another on a
 * main-thread handler, and each reveal first fills its widgets from fixed positions in arr. The
 * bracket is fetched again from the refresh menu item and from an AutoRefreshUtility that runs
 * only between onResume and onPause.
 */
package com.quanobex.worldcup2018.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.config.Constant;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.Treemap;
import com.quanobex.worldcup2018.utility.AutoRefreshUtility;
import com.quanobex.worldcup2018.widget.RoundedImageView;
import com.quanobex.worldcup2018.widget.TextViewRobotoBold;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The lifecycle drives the screen. onCreateView builds it and loads it once, onResume and onPause
 * start and stop the automatic refresh, and onDestroyView drops any reveal that is still waiting.
 */
public class TreemapFragment extends Fragment {
    /**
     * Colour resource ids, not colour values; the setControl methods resolve them with
     * getResources().getColor, choosing one of the three by the match status.
     */
    private final int COLOR_FINISHED = R.color.primary_text;
    private final int COLOR_LIVE = R.color.text_color_blue;
    private final int COLOR_NOT_START = R.color.red_custom;
    /**
     * Captured in onCreateView and used only as the Glide context for the flag images.
     */
    private Context mContext;
    /**
     * One flag view per team slot, in the same naming as the score views: the A view takes team 1
     * of a match and the B view takes team 2.
     */
    private RoundedImageView img8TeamTop_Match1_A, img8TeamTop_Match1_B, img8TeamTop_Match2_A, img8TeamTop_Match2_B,
            img8TeamTop_Match3_A, img8TeamTop_Match3_B, img8TeamTop_Match4_A, img8TeamTop_Match4_B,
            img8TeamBottom_Match5_A, img8TeamBottom_Match5_B, img8TeamBottom_Match6_A, img8TeamBottom_Match6_B,
            img8TeamBottom_Match7_A, img8TeamBottom_Match7_B, img8TeamBottom_Match8_A, img8TeamBottom_Match8_B,
            img4TeamTop_Match9_A, img4TeamTop_Match9_B, img4TeamTop_Match10_A, img4TeamTop_Match10_B,
            img4TeamBottom_Match11_A, img4TeamBottom_Match11_B, img4TeamBottom_Match12_A, img4TeamBottom_Match12_B,
            img2TeamTop_Match13_A, img2TeamTop_Match13_B, img2TeamBottom_Match14_A, img2TeamBottom_Match14_B,
            imgMatch15_A, imgMatch15_B;
    /**
     * Score text views, paired with the flag views above. Each match number in a name matches one
     * fixed position in arr, as set by the setControl methods.
     */
    private TextViewRobotoBold txt8TeamTop_Match1_A, txt8TeamTop_Match1_B, txt8TeamTop_Match2_A, txt8TeamTop_Match2_B,
            txt8TeamTop_Match3_A, txt8TeamTop_Match3_B, txt8TeamTop_Match4_A, txt8TeamTop_Match4_B,
            txt8TeamBottom_Match5_A, txt8TeamBottom_Match5_B, txt8TeamBottom_Match6_A, txt8TeamBottom_Match6_B,
            txt8TeamBottom_Match7_A, txt8TeamBottom_Match7_B, txt8TeamBottom_Match8_A, txt8TeamBottom_Match8_B,
            txt4TeamTop_Match9_A, txt4TeamTop_Match9_B, txt4TeamTop_Match10_A, txt4TeamTop_Match10_B,
            txt4TeamBottom_Match11_A, txt4TeamBottom_Match11_B, txt4TeamBottom_Match12_A, txt4TeamBottom_Match12_B,
            txt2TeamTop_Match13_A, txt2TeamTop_Match13_B, txt2TeamBottom_Match14_A, txt2TeamBottom_Match14_B,
            txt_Match15_A, txt_Match15_B;
    /**
     * The seven groups that getData and refeashData hide and that showData's runnables make
     * visible again, one round at a time. The top and bottom groups of a round always change
     * together.
     */
    LinearLayout layout8TeamTop, layout8TeamBottom, layout4TeamTop, layout4TeamBottom, layout2TeamTop,
            layout2TeamBottom, layoutFinal;
    /**
     * Parsed matches in bracket order. The setControl methods read positions 0 to 14, so the list
     * must hold at least 15 entries before showData's runnables run. The fetch callbacks clear it
     * and fill it again on each successful reply.
     */
    ArrayList<Treemap> arr = new ArrayList<>();
    /**
     * Holds showData's pending reveals, so they can be dropped with the view.
     */
    private final Handler handler = new Handler();
    /**
     * Each run fetches the bracket again through refeashData. start is called in onResume and stop
     * in onPause, so the refresh is tied to the resumed state.
     */
    private final AutoRefreshUtility autoRefresh = new AutoRefreshUtility(new Runnable() {
        @Override
        public void run() {
            // refeashData hides the groups before fetching, so each automatic refresh blanks the
            // bracket until the new data is revealed.
            refeashData();
        }
    });

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.frm_knockout, container, false);
        // Stored before initUI and getData so that the later Glide calls have a context.
        mContext = getContext();
        // initUI must run first, because getData at once sets the visibility of the layout fields
        // that initUI assigns.
        initUI(view);
        getData();
        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected for
        // this fragment, and the refresh item would not appear.
        setHasOptionsMenu(true);
        return view;
    }

    /**
     * Looks up every layout, score view and flag view in the inflated frm_knockout view and stores
     * it in a field. It runs again on each onCreateView, so the fields always point at the current
     * view hierarchy.
     */
    private void initUI(View view) {
        layout8TeamTop = view.findViewById(R.id.layout8TeamTop);
        layout8TeamBottom = view.findViewById(R.id.layout8TeamBottom);
        layout4TeamTop = view.findViewById(R.id.layout4TeamTop);
        layout4TeamBottom = view.findViewById(R.id.layout4TeamBottom);
        layout2TeamTop = view.findViewById(R.id.layout2TeamTop);
        layout2TeamBottom = view.findViewById(R.id.layout2TeamBottom);
        layoutFinal = view.findViewById(R.id.layoutFinalMatch);
        txt8TeamTop_Match1_A = view.findViewById(R.id.txt8TeamTop_Match1_A);
        txt8TeamTop_Match1_B = view.findViewById(R.id.txt8TeamTop_Match1_B);
        txt8TeamTop_Match2_A = view.findViewById(R.id.txt8TeamTop_Match2_A);
        txt8TeamTop_Match2_B = view.findViewById(R.id.txt8TeamTop_Match2_B);
        txt8TeamTop_Match3_A = view.findViewById(R.id.txt8TeamTop_Match3_A);
        txt8TeamTop_Match3_B = view.findViewById(R.id.txt8TeamTop_Match3_B);
        txt8TeamTop_Match4_A = view.findViewById(R.id.txt8TeamTop_Match4_A);
        txt8TeamTop_Match4_B = view.findViewById(R.id.txt8TeamTop_Match4_B);
        txt4TeamTop_Match9_A = view.findViewById(R.id.txt4TeamTop_Match9_A);
        txt4TeamTop_Match9_B = view.findViewById(R.id.txt4TeamTop_Match9_B);
        txt4TeamTop_Match10_A = view.findViewById(R.id.txt4TeamTop_Match10_A);
        txt4TeamTop_Match10_B = view.findViewById(R.id.txt4TeamTop_Match10_B);
        txt2TeamTop_Match13_A = view.findViewById(R.id.txt2TeamTop_Match13_A);
        txt2TeamTop_Match13_B = view.findViewById(R.id.txt2TeamTop_Match13_B);

        txt8TeamBottom_Match5_A = view.findViewById(R.id.txt8TeamBottom_Match5_A);
        txt8TeamBottom_Match5_B = view.findViewById(R.id.txt8TeamBottom_Match5_B);
        txt8TeamBottom_Match6_A = view.findViewById(R.id.txt8TeamBottom_Match6_A);
        txt8TeamBottom_Match6_B = view.findViewById(R.id.txt8TeamBottom_Match6_B);
        txt8TeamBottom_Match7_A = view.findViewById(R.id.txt8TeamBottom_Match7_A);
        txt8TeamBottom_Match7_B = view.findViewById(R.id.txt8TeamBottom_Match7_B);
        txt8TeamBottom_Match8_A = view.findViewById(R.id.txt8TeamBottom_Match8_A);
        txt8TeamBottom_Match8_B = view.findViewById(R.id.txt8TeamBottom_Match8_B);
        txt4TeamBottom_Match12_A = view.findViewById(R.id.txt4TeamBottom_Match12_A);
        txt4TeamBottom_Match12_B = view.findViewById(R.id.txt4TeamBottom_Match12_B);
        txt4TeamBottom_Match11_A = view.findViewById(R.id.txt4TeamBottom_Match11_A);
        txt4TeamBottom_Match11_B = view.findViewById(R.id.txt4TeamBottom_Match11_B);
        txt2TeamBottom_Match14_A = view.findViewById(R.id.txt2TeamBottom_Match14_A);
        txt2TeamBottom_Match14_B = view.findViewById(R.id.txt2TeamBottom_Match14_B);
        txt_Match15_A = view.findViewById(R.id.txt_Match15_A);
        txt_Match15_B = view.findViewById(R.id.txt_Match15_B);

        img8TeamTop_Match1_A = view.findViewById(R.id.img8TeamTop_Match1_A);
        img8TeamTop_Match1_B = view.findViewById(R.id.img8TeamTop_Match1_B);
        img8TeamTop_Match2_A = view.findViewById(R.id.img8TeamTop_Match2_A);
        img8TeamTop_Match2_B = view.findViewById(R.id.img8TeamTop_Match2_B);
        img8TeamTop_Match3_A = view.findViewById(R.id.img8TeamTop_Match3_A);
        img8TeamTop_Match3_B = view.findViewById(R.id.img8TeamTop_Match3_B);
        img8TeamTop_Match4_A = view.findViewById(R.id.img8TeamTop_Match4_A);
        img8TeamTop_Match4_B = view.findViewById(R.id.img8TeamTop_Match4_B);
        img8TeamBottom_Match5_A = view.findViewById(R.id.img8TeamBottom_Match5_A);
        img8TeamBottom_Match5_B = view.findViewById(R.id.img8TeamBottom_Match5_B);
        img8TeamBottom_Match6_A = view.findViewById(R.id.img8TeamBottom_Match6_A);
        img8TeamBottom_Match6_B = view.findViewById(R.id.img8TeamBottom_Match6_B);
        img8TeamBottom_Match7_A = view.findViewById(R.id.img8TeamBottom_Match7_A);
        img8TeamBottom_Match7_B = view.findViewById(R.id.img8TeamBottom_Match7_B);
        img8TeamBottom_Match8_A = view.findViewById(R.id.img8TeamBottom_Match8_A);
        img8TeamBottom_Match8_B = view.findViewById(R.id.img8TeamBottom_Match8_B);
        img4TeamTop_Match9_A = view.findViewById(R.id.img4TeamTop_Match9_A);
        img4TeamTop_Match9_B = view.findViewById(R.id.img4TeamTop_Match9_B);
        img4TeamTop_Match10_A = view.findViewById(R.id.img4TeamTop_Match10_A);
        img4TeamTop_Match10_B = view.findViewById(R.id.img4TeamTop_Match10_B);
        img4TeamBottom_Match11_A = view.findViewById(R.id.img4TeamBottom_Match11_A);
        img4TeamBottom_Match11_B = view.findViewById(R.id.img4TeamBottom_Match11_B);
        img4TeamBottom_Match12_A = view.findViewById(R.id.img4TeamBottom_Match12_A);
        img4TeamBottom_Match12_B = view.findViewById(R.id.img4TeamBottom_Match12_B);
        img2TeamTop_Match13_A = view.findViewById(R.id.img2TeamTop_Match13_A);
        img2TeamTop_Match13_B = view.findViewById(R.id.img2TeamTop_Match13_B);
        img2TeamBottom_Match14_A = view.findViewById(R.id.img2TeamBottom_Match14_A);
        img2TeamBottom_Match14_B = view.findViewById(R.id.img2TeamBottom_Match14_B);
        imgMatch15_A = view.findViewById(R.id.imgMatch15_A);
        imgMatch15_B = view.findViewById(R.id.imgMatch15_B);
    }

    /**
     * Starts the first load. It hides every round group and then requests the bracket with false
     * as the second argument, where refeashData passes true. A failed request only logs, so the
     * groups stay hidden until a later refresh succeeds.
     */
    private void getData() {
        layout8TeamTop.setVisibility(View.INVISIBLE);
        layout8TeamBottom.setVisibility(View.INVISIBLE);
        layout4TeamTop.setVisibility(View.INVISIBLE);
        layout4TeamBottom.setVisibility(View.INVISIBLE);
        layout2TeamTop.setVisibility(View.INVISIBLE);
        layout2TeamBottom.setVisibility(View.INVISIBLE);
        layoutFinal.setVisibility(View.INVISIBLE);
        // The listener runs when ModelManager reports back. Success parses and shows the data, and
        // failure only prints the stack trace.
        ModelManager.getTreemap(getContext(), false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                // As in refeashData, an answer that comes after the fragment was detached is
                // dropped.
                if (!isAdded() || getContext() == null) {
                    return;
                }
                // Clearing before addAll keeps indexes 0 to 14 pointing at the newest reply rather
                // than at entries appended after an older list.
                arr.clear();
                // The reply is turned to a string and parsed again as JSON. A JSONException leaves
                // managerSuccess, which declares it, before showData runs, so the bracket stays
                // hidden.
                JSONObject json = new JSONObject(response.toString());
                arr.addAll(ParserUtility.parserTreemap(json, getContext()));
                showData();
            }

            @Override
            public void managerError(VolleyError error) {
                // No retry and no message to the user; the groups that getData hid stay invisible.
                error.printStackTrace();
            }
        });
    }

    /**
     * Shared by the automatic refresh and the refresh menu item. It does the same work as getData,
     * but passes true to getTreemap, and its error path logs only while the fragment is added.
     */
    final void refeashData() {
        // Hiding first means the staggered reveal in showData plays again for every refresh, not
        // just the first load.
        layout8TeamTop.setVisibility(View.INVISIBLE);
        layout8TeamBottom.setVisibility(View.INVISIBLE);
        layout4TeamTop.setVisibility(View.INVISIBLE);
        layout4TeamBottom.setVisibility(View.INVISIBLE);
        layout2TeamTop.setVisibility(View.INVISIBLE);
        layout2TeamBottom.setVisibility(View.INVISIBLE);
        layoutFinal.setVisibility(View.INVISIBLE);
        ModelManager.getTreemap(getContext(), true, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                // Skips the reply when the fragment is no longer attached. Without a context,
                // getContext and getResources in the parse and fill steps could not be used.
                if (isAdded() && getContext() != null) {
                    // The list is cleared only once a reply has arrived, so until then it keeps
                    // the previous bracket.
                    arr.clear();
                    JSONObject json = new JSONObject(response.toString());
                    arr.addAll(ParserUtility.parserTreemap(json, getContext()));
                    showData();
                }
            }

            @Override
            public void managerError(VolleyError error) {
                // Logs only while the fragment is added; errors that arrive after detaching are
                // ignored.
                if (isAdded()) {
                    error.printStackTrace();
                }
            }
        });
    }

    /**
     * Animates the bracket round by round. Measured from this call, the first round appears at
     * once (on the next message loop pass), round 4 at 200 ms, the semifinal round at 400 ms and
     * the final at 600 ms. Each runnable fills its widgets before making its groups visible, so a
     * group does not appear holding the previous values.
     */
    final void showData() {
        // The handler posts to the main looper. Every runnable runs there after this method
        // returns, unless the view is destroyed first (onDestroyView drops them).
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Reads arr positions 0 to 7; the later runnables read 8 to 11, 12 to 13 and 14.
                setControlRound8();
                layout8TeamTop.setVisibility(View.VISIBLE);
                layout8TeamBottom.setVisibility(View.VISIBLE);
            }
        });
        // Calls from a later refresh are not cancelled here. Only onDestroyView removes pending
        // runnables, so a quick second refresh can queue a second set of reveals.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setControlRound4();
                layout4TeamTop.setVisibility(View.VISIBLE);
                layout4TeamBottom.setVisibility(View.VISIBLE);
            }
        }, 200);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setControlRound2();
                layout2TeamTop.setVisibility(View.VISIBLE);
                layout2TeamBottom.setVisibility(View.VISIBLE);
            }
        }, 400);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setControlFinalMatch();
                layoutFinal.setVisibility(View.VISIBLE);
            }
        }, 600);
    }

    /**
     * Fills the eight first-round matches. Positions 0 to 3 go to top matches 1 to 4, and
     * positions 4 to 7 go to bottom matches 5 to 8. For every match, the two scores go to the A
     * and B text views, the status picks one colour for both, and Glide loads both flags. It needs
     * arr to hold at least 8 entries.
     */
    final void setControlRound8() {
        Treemap item0 = arr.get(0);
        Treemap item1 = arr.get(1);
        Treemap item2 = arr.get(2);
        Treemap item3 = arr.get(3);
        Treemap item4 = arr.get(4);
        Treemap item5 = arr.get(5);
        Treemap item6 = arr.get(6);
        Treemap item7 = arr.get(7);

        // Team 1's score goes to the A view and team 2's to the B view, the same pairing used for
        // the flags below.
        txt8TeamTop_Match1_A.setText(item0.getScoreTeam1());
        txt8TeamTop_Match1_B.setText(item0.getScoreTeam2());
        // There is no default branch. A status that matches none of the three constants keeps
        // whatever colour the views had before, for example from an earlier refresh.
        switch (item0.getStatus()) {
            case Constant.STATUS_FINISHED:
                // Finished matches use primary_text, live matches text_color_blue, and not-started
                // matches red_custom, through the COLOR_ fields.
                txt8TeamTop_Match1_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamTop_Match1_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamTop_Match1_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamTop_Match1_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamTop_Match1_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamTop_Match1_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        // Glide loads the image asynchronously and shows flag_noname if the load fails. The view
        // is therefore filled after this method returns, not during it.
        Glide.with(mContext)
                .load(item0.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match1_A);
        Glide.with(mContext)
                .load(item0.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match1_B);

        // arr position 1 becomes top match 2, with the same score, colour and flag steps.
        txt8TeamTop_Match2_A.setText(item1.getScoreTeam1());
        txt8TeamTop_Match2_B.setText(item1.getScoreTeam2());
        switch (item1.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamTop_Match2_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamTop_Match2_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamTop_Match2_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamTop_Match2_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamTop_Match2_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamTop_Match2_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item1.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match2_A);
        Glide.with(mContext)
                .load(item1.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match2_B);

        // arr position 2 becomes top match 3.
        txt8TeamTop_Match3_A.setText(item2.getScoreTeam1());
        txt8TeamTop_Match3_B.setText(item2.getScoreTeam2());
        switch (item2.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamTop_Match3_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamTop_Match3_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamTop_Match3_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamTop_Match3_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamTop_Match3_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamTop_Match3_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item2.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match3_A);
        Glide.with(mContext)
                .load(item2.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match3_B);

        // arr position 3 becomes top match 4, the last of the top half.
        txt8TeamTop_Match4_A.setText(item3.getScoreTeam1());
        txt8TeamTop_Match4_B.setText(item3.getScoreTeam2());
        switch (item3.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamTop_Match4_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamTop_Match4_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamTop_Match4_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamTop_Match4_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamTop_Match4_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamTop_Match4_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }

        Glide.with(mContext)
                .load(item3.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match4_A);
        Glide.with(mContext)
                .load(item3.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamTop_Match4_B);


        // The bottom half starts here: arr position 4 becomes match 5.
        txt8TeamBottom_Match5_A.setText(item4.getScoreTeam1());
        txt8TeamBottom_Match5_B.setText(item4.getScoreTeam2());
        switch (item4.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamBottom_Match5_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamBottom_Match5_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamBottom_Match5_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamBottom_Match5_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamBottom_Match5_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamBottom_Match5_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }

        Glide.with(mContext)
                .load(item4.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match5_A);
        Glide.with(mContext)
                .load(item4.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match5_B);

        // arr position 5 becomes bottom match 6.
        txt8TeamBottom_Match6_A.setText(item5.getScoreTeam1());
        txt8TeamBottom_Match6_B.setText(item5.getScoreTeam2());
        switch (item5.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamBottom_Match6_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamBottom_Match6_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamBottom_Match6_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamBottom_Match6_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamBottom_Match6_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamBottom_Match6_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }

        Glide.with(mContext)
                .load(item5.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match6_A);
        Glide.with(mContext)
                .load(item5.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match6_B);

        // arr position 6 becomes bottom match 7.
        txt8TeamBottom_Match7_A.setText(item6.getScoreTeam1());
        txt8TeamBottom_Match7_B.setText(item6.getScoreTeam2());
        switch (item6.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamBottom_Match7_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamBottom_Match7_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamBottom_Match7_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamBottom_Match7_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamBottom_Match7_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamBottom_Match7_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item6.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match7_A);
        Glide.with(mContext)
                .load(item6.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match7_B);

        // arr position 7 becomes bottom match 8, the last first-round match.
        txt8TeamBottom_Match8_A.setText(item7.getScoreTeam1());
        txt8TeamBottom_Match8_B.setText(item7.getScoreTeam2());
        switch (item7.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt8TeamBottom_Match8_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt8TeamBottom_Match8_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt8TeamBottom_Match8_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt8TeamBottom_Match8_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt8TeamBottom_Match8_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt8TeamBottom_Match8_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item7.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match8_A);
        Glide.with(mContext)
                .load(item7.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img8TeamBottom_Match8_B);

    }

    /**
     * Fills the four round-4 matches. The local names start again at item0 but read arr positions
     * 8 to 11: positions 8 and 9 go to top matches 9 and 10, and positions 10 and 11 to bottom
     * matches 11 and 12. It needs arr to hold at least 12 entries.
     */
    final void setControlRound4() {
        Treemap item0 = arr.get(8);
        Treemap item1 = arr.get(9);
        Treemap item2 = arr.get(10);
        Treemap item3 = arr.get(11);
        // Same pattern as the first round: scores, then a colour chosen by status, then both
        // flags.
        txt4TeamTop_Match9_A.setText(item0.getScoreTeam1());
        txt4TeamTop_Match9_B.setText(item0.getScoreTeam2());
        switch (item0.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt4TeamTop_Match9_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt4TeamTop_Match9_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt4TeamTop_Match9_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt4TeamTop_Match9_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt4TeamTop_Match9_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt4TeamTop_Match9_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item0.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img4TeamTop_Match9_A);
        Glide.with(mContext)
                .load(item0.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img4TeamTop_Match9_B);

        // arr position 9 becomes top match 10.
        txt4TeamTop_Match10_A.setText(item1.getScoreTeam1());
        txt4TeamTop_Match10_B.setText(item1.getScoreTeam2());
        switch (item1.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt4TeamTop_Match10_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt4TeamTop_Match10_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt4TeamTop_Match10_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt4TeamTop_Match10_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt4TeamTop_Match10_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt4TeamTop_Match10_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item1.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img4TeamTop_Match10_A);
        Glide.with(mContext)
                .load(item1.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img4TeamTop_Match10_B);

        // arr position 10 becomes bottom match 11. In initUI the match 12 views are bound before
        // match 11, but this order is the one that decides the mapping.
        txt4TeamBottom_Match11_A.setText(item2.getScoreTeam1());
        txt4TeamBottom_Match11_B.setText(item2.getScoreTeam2());
        switch (item2.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt4TeamBottom_Match11_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt4TeamBottom_Match11_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt4TeamBottom_Match11_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt4TeamBottom_Match11_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt4TeamBottom_Match11_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt4TeamBottom_Match11_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item2.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img4TeamBottom_Match11_A);
        Glide.with(mContext)
                .load(item2.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img4TeamBottom_Match11_B);

        // arr position 11 becomes bottom match 12.
        txt4TeamBottom_Match12_A.setText(item3.getScoreTeam1());
        txt4TeamBottom_Match12_B.setText(item3.getScoreTeam2());
        switch (item3.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt4TeamBottom_Match12_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt4TeamBottom_Match12_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt4TeamBottom_Match12_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt4TeamBottom_Match12_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt4TeamBottom_Match12_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt4TeamBottom_Match12_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item3.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img4TeamBottom_Match12_A);
        Glide.with(mContext)
                .load(item3.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img4TeamBottom_Match12_B);
    }

    /**
     * Fills the two semifinal matches: arr position 12 goes to top match 13 and position 13 to
     * bottom match 14. It needs arr to hold at least 14 entries.
     */
    final void setControlRound2() {
        Treemap item0 = arr.get(12);
        Treemap item1 = arr.get(13);
        txt2TeamTop_Match13_A.setText(item0.getScoreTeam1());
        txt2TeamTop_Match13_B.setText(item0.getScoreTeam2());
        switch (item0.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt2TeamTop_Match13_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt2TeamTop_Match13_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt2TeamTop_Match13_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt2TeamTop_Match13_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt2TeamTop_Match13_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt2TeamTop_Match13_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item0.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img2TeamTop_Match13_A);
        Glide.with(mContext)
                .load(item0.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img2TeamTop_Match13_B);

        // arr position 13 becomes bottom match 14, with the same score, colour and flag steps.
        txt2TeamBottom_Match14_A.setText(item1.getScoreTeam1());
        txt2TeamBottom_Match14_B.setText(item1.getScoreTeam2());
        switch (item1.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt2TeamBottom_Match14_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt2TeamBottom_Match14_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt2TeamBottom_Match14_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt2TeamBottom_Match14_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt2TeamBottom_Match14_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt2TeamBottom_Match14_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item1.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(img2TeamBottom_Match14_A);
        Glide.with(mContext)
                .load(item1.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(img2TeamBottom_Match14_B);
    }

    /**
     * Fills the final from arr position 14. Counting 8 + 4 + 2 + 1 gives 15 matches, so position
     * 14 is the last one the bracket reads.
     */
    final void setControlFinalMatch() {
        Treemap item0 = arr.get(14);
        txt_Match15_A.setText(item0.getScoreTeam1());
        txt_Match15_B.setText(item0.getScoreTeam2());
        // As in the other rounds, a status outside the three constants leaves the colour
        // unchanged.
        switch (item0.getStatus()) {
            case Constant.STATUS_FINISHED:
                txt_Match15_A.setTextColor(getResources().getColor(COLOR_FINISHED));
                txt_Match15_B.setTextColor(getResources().getColor(COLOR_FINISHED));
                break;
            case Constant.STATUS_LIVING:
                txt_Match15_A.setTextColor(getResources().getColor(COLOR_LIVE));
                txt_Match15_B.setTextColor(getResources().getColor(COLOR_LIVE));
                break;
            case Constant.STATUS_NOT_STARTED:
                txt_Match15_A.setTextColor(getResources().getColor(COLOR_NOT_START));
                txt_Match15_B.setTextColor(getResources().getColor(COLOR_NOT_START));
                break;
        }
        Glide.with(mContext)
                .load(item0.getLinkImageTeam1())
                .error(R.drawable.flag_noname)
                .into(imgMatch15_A);
        Glide.with(mContext)
                .load(item0.getLinkImageTeam2())
                .error(R.drawable.flag_noname)
                .into(imgMatch15_B);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes any items already in the menu, so only the menu_main items are
        // left before the superclass call.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the refresh item does work. refeashData is posted to a new Handler on the main
        // thread's looper, so it runs after this callback returns. This handler is not the handler
        // field, so onDestroyView does not remove the post.
        if (item.getItemId() == R.id.action_refresh) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    refeashData();
                }
            });
        }
        // Returns true for every item, so the selection is reported as handled even when it was
        // not the refresh item.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Started on every resume, paired with stop in onPause, so the automatic refresh runs only
        // while the fragment is in the foreground.
        autoRefresh.start(getContext());
    }

    @Override
    public void onPause() {
        super.onPause();
        autoRefresh.stop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Passing null removes every callback and message queued on the handler field. That drops
        // showData's pending reveals, so they do not fill or show views from the destroyed layout.
        // The fields keep the old views until the next onCreateView calls initUI again.
        handler.removeCallbacksAndMessages(null);
    }
}
