/*
 * Wraps one private SharedPreferences file with typed put and get helpers, and layers named
 * accessors for app settings on top of them. Teams are stored in two forms: a JSON array under
 * "listTeam", or one JSON object per team under the team's lower-case name. A built-in table of 32
 * teams serves as the fallback. getInstance lazily creates a shared instance that keeps the first
 * Context it is given, and every storage call goes through that context.
 */
package com.quanobex.worldcup2018.utility;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanobex.worldcup2018.config.Constant;
import com.quanobex.worldcup2018.object.Team;

import java.util.ArrayList;
import java.util.List;

public class SharedPreferencesUtility
{
	
	/**
	 * Every key below is stored in this single preferences file.
	 */
	private final String PREFERENCES_NAME = "EURO_CLASS_PREFERENCES";
	private final String VERSION_NAME = "VERSION_NAME";
	private final String LANGUAGE = "LANGUAGE";
	private final String FONT_SIZE = "FONT_SIZE";
	private final String FONT = "FONT";
	private final String REGISTRATION_ID = "REGISTRATION_ID";
	private final String VERSION_DATA = "VERSION_DATA";
	private final String CACHE_USER_INFO = "CACHE_USER_INFO";
    private final String CHECK_LOCATION_SERVICE = "CHECK_LOCATION_SERVICE";
    private final String LIST_OLD_IDS = "LIST_OLD_IDS";
    private final String IS_FIRST_TIME = "IS_FIRST_TIME";
    private final String IS_AUTO_REFRESH = "IS_AUTO_REFRESH";
    private final String TIME_AUTO_REFRESH = "TIME_AUTO_REFRESH";
    private final String TIME_OPENING_CEREMONY = "TIME_OPENING_CEREMONY";

    /**
     * Three parallel arrays of 32 entries each: index i of each one describes the same team, so
     * entries must be added, removed or reordered in all three together. The loops stop at
     * LIST_ID_TEAM.length, so a shorter name or code array throws ArrayIndexOutOfBoundsException.
     */
    private final String []  LIST_TEAM_NAME = {"Argentina", "Australia", "Belgium",
            "Brazil", "Colombia", "Costa Rica", "Croatia", "Denmark",
            "Egypt", "England", "France", "Germany", "Iceland", "Iran",
            "Japan", "Mexico", "Morocco", "Nigeria", "Panama", "Peru",
            "Poland", "Portugal", "Russia", "Saudi Arabia", "Senegal",
            "Serbia", "South Korea", "Spain", "Sweden", "Switzerland",
            "Tunisia", "Uruguay"};

    private final String []  LIST_ID_TEAM = {"969", "960", "975",
            "956", "961", "965", "328", "322",
            "4839", "330", "329", "323",
            "1391", "971", "963", "957",
            "4840", "972", "4843", "4841",
            "317", "324", "319", "4838",
            "4845", "4842", "977",
            "325", "332", "966",
            "4844", "964"};

    private final String [] LIST_TEAM_CODE = {"ARG", "AUS", "BEL", "BRA",
            "COL", "CRC", "CRO", "DEN", "EGY", "ENG", "FRA", "GER",
            "ISL", "IRN", "JPN", "MEX", "MAR", "NGA", "PAN",
            "PER", "POL", "POR", "RUS", "KSA", "SEN", "SRB",
            "KOR", "ESP", "SWE", "SUI", "TUN", "URU"};

	
	/**
	 * Only getInstance fills this field. Because it is public and mutable, other code can replace
	 * or clear it.
	 */
	public static SharedPreferencesUtility instance = null;
	
	private Context context = null;

	/**
	 * Leaves context null, so context must be set before any storage call, or that call throws
	 * NullPointerException.
	 */
	public SharedPreferencesUtility()
	{
		
	}

	public SharedPreferencesUtility(Context context)
	{
		this.context = context;
	}
	
	/**
	 * Only the first call's context is kept; the context argument of later calls is ignored.
	 */
	public static SharedPreferencesUtility getInstance(Context context)
	{
		if(instance == null)
		{
			instance = new SharedPreferencesUtility();
			instance.context = context;
		}
			
		return instance;
	}

    /**
     * Saves the whole list as one JSON array under "listTeam", which getListTeam and
     * isSavedListTeam read, and then marks the first run as done.
     */
    public void setListTeamFromServer(ArrayList<Team> listTeam)
    {
        Gson gson = new Gson();
        String listTeamJson = gson.toJson(listTeam);
        putStringValue("listTeam", listTeamJson);
        setIsNotFirstTime(true);
    }
    /**
     * Writes each built-in team separately under its lower-case name, e.g. key "costa rica", for
     * getTeam to read. It does not write "listTeam", so getListTeam still uses its fallback
     * afterwards.
     */
    public void setListTeamFromDevice()
    {
        for(int i = 0; i< LIST_ID_TEAM.length; i++)
        {
            Team team = new Team();
            team.setId(LIST_ID_TEAM[i]);
            team.setName(LIST_TEAM_NAME[i]);
            team.setTeamCode(LIST_TEAM_CODE[i]);

            Gson gson = new Gson();
            String teamJson = gson.toJson(team);
            putStringValue(LIST_TEAM_NAME[i].toLowerCase(), teamJson);
        }

        setIsNotFirstTime(true);
    }
    /**
     * A missing or blank "listTeam" value, or an empty stored array, yields the 32 built-in teams
     * in table order.
     */
    public ArrayList<Team> getListTeam()
    {
        ArrayList<Team> listTeam = new ArrayList<>();
        String listTeamJson = getStringValue("listTeam");
        if(listTeamJson != null && !listTeamJson.trim().equals(""))
        {
            Gson gson = new Gson();
            listTeam = gson.fromJson(listTeamJson, new TypeToken<List<Team>>(){}.getType());
        }

        if(listTeam.size() == 0)
        {
            for(int i = 0; i< LIST_ID_TEAM.length; i++)
            {
                Team team = new Team();
                team.setId(LIST_ID_TEAM[i]);
                team.setName(LIST_TEAM_NAME[i]);
                team.setTeamCode(LIST_TEAM_CODE[i]);

                listTeam.add(team);
            }
        }
        return listTeam;
    }

    /**
     * True for any non-blank stored string, including an empty JSON array.
     */
    public boolean isSavedListTeam()
    {
        String listTeamJson = getStringValue("listTeam");
        if(listTeamJson != null && !listTeamJson.trim().equals(""))
            return true;
        return false;
    }

    public void setOpeningCeremonyTime(long time)
    {
        putLongValue(TIME_OPENING_CEREMONY, time);
    }

    /**
     * Zero means the key was never set, because getLongValue defaults to 0, so the value falls
     * back to Constant.timeCountDown.
     */
    public long getOpeningCeremonyTime()
    {
        long time = getLongValue(TIME_OPENING_CEREMONY);
        if(time == 0)
            time = Constant.timeCountDown;
        return time;
    }
    public boolean isAutoRefresh()
    {
        return getBooleanValue(IS_AUTO_REFRESH);
    }

    public void setIsAutoRefresh(boolean isAutoRefresh)
    {
        putBooleanValue(IS_AUTO_REFRESH, isAutoRefresh);
    }

    public void setTimeAutoRefresh(int minute)
    {
        putIntValue(TIME_AUTO_REFRESH, minute);
    }

    /**
     * Returns 0 when no interval has been saved.
     */
    public int getTimeAutoRefresh()
    {
        return getIntValue(TIME_AUTO_REFRESH);
    }

    /**
     * The id is lower-cased to match the keys written by setListTeamFromDevice, so "Costa Rica"
     * finds "costa rica". An unknown key gives the "" default, which Gson parses to null, and a
     * null id throws NullPointerException.
     */
    public Team getTeam(String id)
    {
        String teamJson = getStringValue(id.toLowerCase());

        Gson gson = new Gson();
        return gson.fromJson(teamJson, Team.class);
    }
	
	/**Put status of location service
	 */
	public void setLocationServiceStatus(boolean b)
	{
		putBooleanValue(CHECK_LOCATION_SERVICE, b);
	}
	/**Get status of location service
	 */
	public boolean getLocationServiceStatus()
	{
		return getBooleanValue(CHECK_LOCATION_SERVICE);
	}
    /**
     * The IS_FIRST_TIME key holds the "not first time" flag; it reads false until one of the team
     * setters or setIsNotFirstTime stores true.
     */
    public boolean getIsNotFirstTime()
    {
        return getBooleanValue(IS_FIRST_TIME);
    }

    public void setIsNotFirstTime(boolean isNotFirstTime)
    {
        putBooleanValue(IS_FIRST_TIME, isNotFirstTime);
    }

	/**
	 * put application version name
	 */
	public void putVersionName()
	{
		String value = PacketUtility.getVersionName(context);
		putStringValue(VERSION_NAME, value);
	}
	
	/**
	 * get application version name
	 */
	private String getVersionName()
	{
		return getStringValue(VERSION_NAME);
	}
	
	/**
	 * check whether the application version differs from the saved one
	 */
	public boolean checkNewVersion()
	{
		if(!PacketUtility.getVersionName(context).equals(getVersionName()))
			return true;
		else
			return false;
	}
	
	public void putLanguage(int type)
	{
		putIntValue(LANGUAGE, type);
	}
	
	public int getLanguage()
	{
		return getIntValue(LANGUAGE);
	}
	
	public void putFontSize(float fontSize)
	{
		putFloatValue(FONT_SIZE, fontSize);
	}
	
	public float getFontSize()
	{
		return getFloatValue(FONT_SIZE);
	}
	
	public void putFont(String font)
	{
		putStringValue(FONT, font);
	}
	
	public String getFont()
	{
		return getStringValue(FONT);
	}
	
	public void putRegistrationId(String registrationId)
	{
		putStringValue(REGISTRATION_ID, registrationId);
	}
	
	public String getRegistrationId()
	{
		return getStringValue(REGISTRATION_ID);
	}
	
	public void putVersionData(String version)
	{
		putStringValue(VERSION_DATA, version);
	}
	
	public String getVersionData()
	{
		return getStringValue(VERSION_DATA);
	}
	
	public void setCacheUserInfo(String userInfo)
	{
		putStringValue(CACHE_USER_INFO, userInfo);
	}
	
	public String getCachUserInfo()
	{
		return getStringValue(CACHE_USER_INFO);
	}


    /**
     * Unlike the keys above, these key constants are static.
     */
    private static final String USER_ID = "USER_ID";
    private static final String USERNAME = "USERNAME";
    public void putUserID(String userId)
    {
        putStringValue(USER_ID, userId);
    }

    public String getUserID()
    {
        // The default covers an unset key, and the null check turns any remaining null into "".
        String userID =  getStringValue(USER_ID, "");
        return userID == null ? "" : userID;
    }

    public void putUserName(String userName)
    {
        putStringValue(USERNAME, userName);
    }

    public String getUsername()
    {
        return getStringValue(USERNAME, "");
    }
	
	/**
	 * Each put opens the file, writes one key and calls commit(), which writes to disk
	 * synchronously on the calling thread; the success flag it returns is ignored.
	 */
	public void putLongValue(String key, long value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Getters return 0, 0f, false or "" for a missing key. Reading a key stored with a different
     * type throws ClassCastException.
     */
    public long getLongValue(String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getLong(key, 0);
    }
	
	public void putIntValue(String key, int value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public int getIntValue(String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, 0);
    }
	
	public void putStringValue(String key, String value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public String getStringValue(String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }
    public String getStringValue(String key, String defaultValue)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }
	
	/**
	 * The value is unboxed by putBoolean, so a null Boolean throws NullPointerException.
	 */
	public void putBooleanValue(String key, Boolean value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public boolean getBooleanValue(String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getBoolean(key, false);
    }
	
	public void putFloatValue(String key, float value)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public float getFloatValue(String key)
    {
        SharedPreferences settings = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return settings.getFloat(key, 0);
    }
	
}
