package com.quanobex.worldcup2018.config;

public class WebServiceConfig {
	/**
	 * Every endpoint below is this base plus a method name, so the trailing slash is required:
	 * base + "showEvents" gives ".../api/showEvents". The base is read once, when this class loads,
	 * from the system property "worldcup.backend" (this address when it is unset).
	 */
	public static final String SERVICE_BACKEND_URL = System.getProperty("worldcup.backend", "http://backend.example/worldcup2018/index.php/api/");

	public static final String URL_GET_TIMELINES = SERVICE_BACKEND_URL
			+ "showEvents";

	public static final String URL_GET_LINEUPS = SERVICE_BACKEND_URL
			+ "showLineup";

	public static final String URL_GET_MATCH_DETAIL = SERVICE_BACKEND_URL
			+ "showMatchDetail";

	public static final String URL_GET_ALL_MATCHES = SERVICE_BACKEND_URL
			+ "showMatchList";

	/**
	 * Matches are fetched per team through the "showMatchListByClub" method.
	 */
	public static final String URL_GET_MATCHES_BY_TEAM = SERVICE_BACKEND_URL
			+ "showMatchListByClub";

	public static final String URL_GET_MATCHES_BY_GROUP = SERVICE_BACKEND_URL
			+ "showMatchListByGroup";

	public static final String URL_GET_LIST_TEAM = SERVICE_BACKEND_URL
			+ "showClubList";

	public static final String URL_GET_TOP_SCORERS = SERVICE_BACKEND_URL
			+ "showTopScores";

	public static final String URL_GET_STANDINGS = SERVICE_BACKEND_URL
			+ "showGroupStanding";

	public static final String URL_GET_GROUPS = SERVICE_BACKEND_URL
			+ "showGroup";

	/**
	 * This is the bare base URL with no method name appended.
	 */
	public static final String URL_GET_GROUP_INFOR = SERVICE_BACKEND_URL;

	public static final String URL_GET_DASHBOARD = SERVICE_BACKEND_URL
			+ "showDashboard";

	public static final String URL_DEVICE_REGISTER = SERVICE_BACKEND_URL
			+ "deviceRegister";

	public static final String URL_UPDATE_SETTINGS = SERVICE_BACKEND_URL
			+ "updateDeviceSetting";

	public static final String URL_GET_DEVICE_SETTING = SERVICE_BACKEND_URL
			+ "showDeviceSetting";

	public static final String URL_GET_SETTING_APP = SERVICE_BACKEND_URL
			+ "settingApp";

	public static final String URL_GET_NEWS = SERVICE_BACKEND_URL
			+ "showRss";

	public static final String URL_TREEMAP =  SERVICE_BACKEND_URL
			+ "showTreeView";

}
