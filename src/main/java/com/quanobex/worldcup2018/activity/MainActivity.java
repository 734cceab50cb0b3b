package com.quanobex.worldcup2018.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.android.volley.VolleyError;
import com.quanobex.worldcup2018.R;
import com.quanobex.worldcup2018.config.Global;
import com.quanobex.worldcup2018.fragments.ComingFragment;
import com.quanobex.worldcup2018.fragments.HomeFragment;
import com.quanobex.worldcup2018.fragments.NavigationDrawerFragment;
import com.quanobex.worldcup2018.gcm.RegistrationGCM;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.modelmanager.ParserUtility;
import com.quanobex.worldcup2018.utility.SharedPreferencesUtility;
import com.quanobex.worldcup2018.widget.FragmentDrawerListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The start: toolbar, drawer menu and R.id.container. It saves the team list and the opening time
 * from the server, registers for push, then shows the countdown or Home.
 */
public class MainActivity extends AppCompatActivity {
    private NavigationDrawerFragment drawerFragment;
    /**
     * The application context, so the shared instance that ComingFragment reads never holds an
     * activity.
     */
    private SharedPreferencesUtility sharedPre;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Global.IS_APP_RUNNING = true;
        sharedPre = SharedPreferencesUtility.getInstance(getApplicationContext());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        drawerFragment.setDrawerListener(new FragmentDrawerListener() {
            @Override
            public void onDrawerItemSelected(View view, int position) {
                setActionBarTitle(getResources().getStringArray(R.array.menu)[position]);
            }
        });

        getListTeam();
        getSettingApp();
        new RegistrationGCM(this).registration();
    }

    private void getListTeam() {
        ModelManager.getListTeam(this, false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                // An empty list is stored too; getListTeam() then gives the built-in teams.
                sharedPre.setListTeamFromServer(ParserUtility.parserTeams(new JSONObject(response.toString())));
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * The first screen waits for this answer, so the countdown uses the server's opening time.
     */
    private void getSettingApp() {
        ModelManager.getSettingApp(this, false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws JSONException {
                try {
                    // 0 (no answer) makes getOpeningCeremonyTime fall back to Constant.timeCountDown.
                    sharedPre.setOpeningCeremonyTime(ParserUtility.parserSettingApp(new JSONObject(response.toString())));
                } finally {
                    showFirstScreen();
                }
            }

            @Override
            public void managerError(VolleyError error) {
                error.printStackTrace();
                showFirstScreen();
            }
        });
    }

    /**
     * Leaves the container alone once it shows a screen, e.g. one picked in the drawer meanwhile
     * or one restored after a rotation.
     */
    private void showFirstScreen() {
        if (isFinishing() || getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            return;
        }
        Fragment fragment;
        if (sharedPre.getOpeningCeremonyTime() * 1000L > System.currentTimeMillis() && !Global.isSkip) {
            fragment = new ComingFragment();
        } else {
            fragment = new HomeFragment(this);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * READ_PHONE_STATE granted at RegistrationGCM's request: the id it stored is sent now.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new RegistrationGCM(this).registration();
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerFragment.isOpen()) {
            drawerFragment.setCloseDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.IS_APP_RUNNING = false;
    }
}
