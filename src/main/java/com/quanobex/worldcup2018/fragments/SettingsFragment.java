/*
 * Lets the user choose push notifications, favorite teams and an auto-refresh interval. The
 * interval is kept in shared preferences, and the push flag and team choices are sent to the
 * server. onCreateView binds the views, builds the team rows from the teams stored in preferences,
 * and loads the old settings: auto-refresh from preferences, then push and favorites from a
 * device-setting request. The "all teams" box and the adapter's per-team boxes stay in step
 * through the shared arrTeam rows, the adapter's checked count and the isCancelFromAdapter flag.
 * Nothing is saved until the menu's save action runs.
 */
package com.quanobex.worldcup2018.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.activity.MainActivity;
import com.quanobex.worldcup2018.adapters.TeamSettingsAdapter;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.object.ChangeAllSettingListener;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.object.TeamSettingObj;
import com.quanobex.worldcup2018.utility.NetworkUtil;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;
import com.quanobex.worldcup2018.widget.TextViewRobotoRegular;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, ChangeAllSettingListener {

    CheckBox cbAutoRefresh;
    TextViewRobotoRegular tvRefresh;
    AppCompatSeekBar sbAutoRefresh;
    LinearLayout llAutoRefresh;
    private RecyclerView rcvTeamOption;
    AppCompatCheckBox cbAllTeam;
    CheckBox cbPush;

    LinearLayout llteam, llOnOffFavoriteTeam;
    /**
     * One row per stored team, in the order sharedPre.getListTeam() returns them. The same list is
     * handed to the adapter, so flag changes made here appear once notifyDataSetChanged is called.
     */
    ArrayList<TeamSettingObj> arrTeam;
    TeamSettingsAdapter teamSettingsAdapter;
    Context mContext;
    private SharedPreferencesUtility sharedPre;
    /**
     * Set by setAllListener just before it unchecks cbAllTeam. This tells the cbAllTeam listener
     * that one team was cleared, so it must not clear every team. The listener resets it
     * afterwards.
     */
    boolean isCancelFromAdapter = false;

    private static final int REQUEST_READ_PHONE_STATE = 1001;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is never called and the save action never appears.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getContext();
        View rootview = inflater.inflate(R.layout.frm_settings, container, false);
        ((MainActivity) getActivity()).setActionBarTitle(getResources().getStringArray(R.array.menu)[5]);
        sharedPre = new SharedPreferencesUtility(mContext);
        initUI(rootview);
        // initData runs before control(), so the synchronous part of getOldSetting sets the boxes
        // and seek bar before any listener is attached. None of those changes fire the handlers
        // below.
        initData();
        control();

        return rootview;
    }

    private void initUI(View rootview) {
        llteam = (LinearLayout) rootview.findViewById(R.id.llTeam);
        llOnOffFavoriteTeam = (LinearLayout) rootview.findViewById(R.id.llOnOffFavoriteTeam);
        cbAutoRefresh = (CheckBox) rootview.findViewById(R.id.cbAutoRefresh);
        tvRefresh = (TextViewRobotoRegular) rootview.findViewById(R.id.tvAutoRefresh);
        sbAutoRefresh = (AppCompatSeekBar) rootview.findViewById(R.id.sbAutoRefresh);
        llAutoRefresh = (LinearLayout) rootview.findViewById(R.id.llAutoRefresh);
        rcvTeamOption = (RecyclerView) rootview.findViewById(R.id.rcvTeamOption);
        cbAllTeam = (AppCompatCheckBox) rootview.findViewById(R.id.cbAllTeam);
        cbPush = (CheckBox) rootview.findViewById(R.id.cbAllPush);

    }

    private void initData() {
        arrTeam = new ArrayList<>();
        // The adapter gets arrTeam itself, not a copy of it.
        teamSettingsAdapter = new TeamSettingsAdapter(mContext, arrTeam);
        teamSettingsAdapter.setAllSettingListener(this);
        rcvTeamOption.setAdapter(teamSettingsAdapter);
        rcvTeamOption.setLayoutManager(new LinearLayoutManager(getActivity()));
        getListTeams();

    }

    private void control() {
        cbAllTeam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box marks every team. Unchecking it clears every team only when the
                // user did it; when setAllListener caused it, the other teams keep their flags.
                if (isChecked) {
                    setCheckAllTeamItem();
                } else {
                    if (isCancelFromAdapter) {
                        cbAllTeam.setChecked(false);
                        isCancelFromAdapter = false;
                    } else {
                        cancelCheckAllTeamItem();
                    }
                }
            }
        });

        cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning push on only reveals the toggle row, while turning it off hides both the
                // toggle row and the team list.
                if (cbPush.isChecked()) {
                    llOnOffFavoriteTeam.setVisibility(View.VISIBLE);
                } else {
                    llOnOffFavoriteTeam.setVisibility(View.INVISIBLE);
                    llteam.setVisibility(View.INVISIBLE);
                }
            }
        });

        llOnOffFavoriteTeam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the team list. isShown is also false when an ancestor is hidden, and in
                // that case this click shows the list.
                if (!llteam.isShown()) {
                    llteam.setVisibility(View.VISIBLE);
                    for (int i = 0; i < arrTeam.size(); i++) {
                        if (!arrTeam.get(i).isChecked()) {
                            // If the box was checked, this fires its listener with
                            // isCancelFromAdapter false, which clears every team.
                            cbAllTeam.setChecked(false);
                            break;
                        }

                    }
                } else {
                    llteam.setVisibility(View.INVISIBLE);
                }
            }
        });
        cbAutoRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cbAutoRefresh.isChecked()) {
                    tvRefresh.setVisibility(View.VISIBLE);
                    llAutoRefresh.setVisibility(View.VISIBLE);
                    // Seek bar progress is zero-based, so minutes are progress + 1. For example,
                    // progress 0 reads "1 minute" and progress 4 reads "5 minutes".
                    int progressRefresh = sbAutoRefresh.getProgress() + 1;
                    if (progressRefresh > 1) {
                        tvRefresh.setText(Integer.toString(progressRefresh) + " " + getResources().getString(R.string.minutes));
                    } else {
                        tvRefresh.setText(Integer.toString(progressRefresh) + " " + getResources().getString(R.string.minute));
                    }
                } else {
                    tvRefresh.setVisibility(View.GONE);
                    llAutoRefresh.setVisibility(View.GONE);
                }
            }
        });

        sbAutoRefresh.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.menu_setting, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The server send and the local auto-refresh write are independent, so the preferences are
        // stored even when the request fails or is skipped. With auto-refresh off, the stored time
        // is 0.
        if (item.getItemId() == R.id.action_save) {
            save();
            if (cbAutoRefresh.isChecked()) {
                saveAutoRefresh(true, sbAutoRefresh.getProgress() + 1);
            } else {
                saveAutoRefresh(false, 0);
            }
        }

        // Returns true for every item, which marks all menu selections as handled here.
        return true;
    }

    private void saveAutoRefresh(boolean isAutoRefresh, int timeAutoRefresh) {
        sharedPre.setIsAutoRefresh(isAutoRefresh);
        sharedPre.setTimeAutoRefresh(timeAutoRefresh);
    }

    /**
     * Sends the push flag and the checked team ids. If the permission is not yet granted, this
     * only asks for it and sends nothing, so the user must save again. The answer's message uses
     * the kept context, as the user may have left the screen by then.
     */
    private void save() {
        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            if (checkReadPhoneStatePermission()) {
                // The team id list is built at call time from the checked rows, so whatever the
                // boxes show at this moment is sent.
                ModelManager.updateDeviceSetting(mContext, cbPush.isChecked(), getlistTeamId(), true, new ModelManagerListener<Object>() {
                    @Override
                    public void managerSuccess(Object response) throws JSONException {
                        // The raw response is turned into a string and parsed as JSON. A malformed
                        // body throws JSONException out of this callback instead of showing either
                        // toast.
                        if (ParserUtility.parserResultUpdateSetting(new JSONObject(response.toString()))) {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.notify_setting_succes), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void managerError(VolleyError error) {
                        error.printStackTrace();
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.notify_setting_error), Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The adapter's count is set to the list size so it agrees with the flags. With 32 teams the
     * count becomes 32, and unchecking one team then drops "all".
     */
    final void setCheckAllTeamItem() {
        for (int i = 0; i < arrTeam.size(); i++) {
            arrTeam.get(i).setIsCheck(true);
        }
        teamSettingsAdapter.setCountChecked(arrTeam.size());
        teamSettingsAdapter.notifyDataSetChanged();
    }

    /**
     * The count is reset to 0 to match the cleared flags, so the adapter starts counting again
     * from zero.
     */
    final void cancelCheckAllTeamItem() {
        for (int i = 0; i < arrTeam.size(); i++) {
            arrTeam.get(i).setIsCheck(false);
        }
        teamSettingsAdapter.setCountChecked(0);
        teamSettingsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAllListener(String teamId, boolean isChecked) {
        if (isChecked) {
            for (int i = 0; i < arrTeam.size(); i++) {
                if (arrTeam.get(i).getTeam().getId().equals(teamId)) {
                    arrTeam.get(i).setIsCheck(true);
                    break;
                }
            }
            if (teamSettingsAdapter.getCountChecked() == arrTeam.size()) {
                cbAllTeam.setChecked(true);
            }

        } else {
            for (int i = 0; i < arrTeam.size(); i++) {
                if (arrTeam.get(i).getTeam().getId().equals(teamId)) {
                    arrTeam.get(i).setIsCheck(false);
                    break;
                }
            }
            if (cbAllTeam.isChecked()) {
                // The flag must be set before setChecked(false), because setChecked fires the
                // listener at once.
                isCancelFromAdapter = true;
                cbAllTeam.setChecked(false);
            }
        }

    }

    /**
     * Returns the ids of the checked rows in list order, or an empty list when none are checked.
     */
    private List<String> getlistTeamId() {
        List<String> arrId = new ArrayList<>();
        for (int i = 0; i < arrTeam.size(); i++) {
            if (arrTeam.get(i).isChecked()) {
                arrId.add(arrTeam.get(i).getTeam().getId());
            }
        }
        return arrId;
    }

    /**
     * Every stored team starts unchecked, and server favorites are applied later. When preferences
     * hold no teams, getOldSetting is never called, so neither the auto-refresh state nor the
     * server settings are shown.
     */
    private void getListTeams() {
        ArrayList<Team> arrTmp = new ArrayList<>();
        arrTmp.addAll(sharedPre.getListTeam());
        if (arrTmp.size() > 0) {
            arrTeam.clear();
            for (int i = 0; i < arrTmp.size(); i++) {
                TeamSettingObj obj = new TeamSettingObj();
                obj.setTeam(arrTmp.get(i));
                obj.setIsCheck(false);
                arrTeam.add(obj);
            }
            teamSettingsAdapter.notifyDataSetChanged();
            getOldSetting();
        }
    }

    /**
     * The flags are set before save() reads them, so every team and push "on" are what get sent.
     */
    private void firstSave() {
        setCheckAllTeamItem();
        cbPush.setChecked(true);
        save();
    }

    private void getOldSetting() {
        // The label is set here because the seek bar listener is not attached yet when this runs
        // from onCreateView, so setProgress below does not update the label.
        if (sharedPre.isAutoRefresh()) {
            cbAutoRefresh.setChecked(true);
            tvRefresh.setVisibility(View.VISIBLE);
            llAutoRefresh.setVisibility(View.VISIBLE);
            int time = sharedPre.getTimeAutoRefresh();
            if (time > 1) {
                tvRefresh.setText(Integer.toString(time) + " " + getResources().getString(R.string.minutes));
            } else {
                tvRefresh.setText(Integer.toString(time) + " " + getResources().getString(R.string.minute));
            }

            // Converts the stored minutes back to zero-based progress, for example 5 minutes
            // becomes progress 4.
            sbAutoRefresh.setProgress(sharedPre.getTimeAutoRefresh() - 1);

        } else {
            cbAutoRefresh.setChecked(false);
            tvRefresh.setVisibility(View.GONE);
            llAutoRefresh.setVisibility(View.GONE);
        }

        if (NetworkUtil.checkNetworkAvailable(mContext)) {
            if (checkReadPhoneStatePermission()) {
                // The request only goes out when the permission is already granted. Otherwise only
                // the permission prompt appears, and the push and team boxes keep their defaults.
                ModelManager.getDeviceSetting(mContext, true, new ModelManagerListener<Object>() {
                    @Override
                    public void managerSuccess(Object response) throws JSONException {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // Volley delivers this answer after onCreateView returns, so the listeners
                        // from control() are attached by then. This call therefore also shows or
                        // hides the favorites row.
                        cbPush.setChecked(ParserUtility.parserStatusDeviceSetting(jsonObject));
                        String[] listIdSetting = ParserUtility.parserListTeamFavorite(jsonObject);
                        if (listIdSetting.length > 0) {
                            // Each server id marks the first row with the same id. Ids that are
                            // not in the local list are ignored.
                            for (int i = 0; i < listIdSetting.length; i++) {
                                for (int k = 0; k < arrTeam.size(); k++) {
                                    if (arrTeam.get(k).getTeam().getId().equals(listIdSetting[i])) {
                                        arrTeam.get(k).setIsCheck(true);
                                        break;
                                    }
                                }
                            }
                        }
                        // The adapter counts toward "all" from here, so checking the last team ticks it.
                        teamSettingsAdapter.setCountChecked(getlistTeamId().size());
                        teamSettingsAdapter.notifyDataSetChanged();
                        // Compares the number of ids the server sent, not the number matched, with
                        // the list size. When they are equal, ticking "all" fires its listener and
                        // marks every row.
                        if (listIdSetting.length == arrTeam.size()) {
                            cbAllTeam.setChecked(true);
                        }
                    }

                    @Override
                    public void managerError(VolleyError error) {
                        // Errors are only logged, and the boxes keep their preference-built state.
                        error.printStackTrace();
                    }
                });
            }
        } else {
            Toast.makeText(mContext, getResources().getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Same zero-based mapping as the auto-refresh click handler: progress 0 reads "1 minute".
        int time = progress + 1;
        if (time > 1) {
            tvRefresh.setText(Integer.toString(time) + " " + getResources().getString(R.string.minutes));
        } else {
            tvRefresh.setText(Integer.toString(time) + " " + getResources().getString(R.string.minute));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Returns true only when READ_PHONE_STATE is already granted. Otherwise it requests the
     * permission with REQUEST_READ_PHONE_STATE and returns false, so the caller sends nothing this
     * time.
     */
    public boolean checkReadPhoneStatePermission() {
        boolean check = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
            }
        } else {
            check = true;
        }
        return check;
    }
}
