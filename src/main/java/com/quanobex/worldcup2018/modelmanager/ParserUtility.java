package com.quanobex.worldcup2018.modelmanager;

import android.content.Context;

import com.quanobex.worldcup2018.config.Constant;
import com.quanobex.worldcup2018.object.Group;
import com.quanobex.worldcup2018.object.GroupStanding;
import com.quanobex.worldcup2018.object.Lineup;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.object.News;
import com.quanobex.worldcup2018.object.Team;
import com.quanobex.worldcup2018.object.Timeline;
import com.quanobex.worldcup2018.object.TopScorer;
import com.quanobex.worldcup2018.object.Treemap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Turns the backend's answers ({"status", "message", "data"}) into the app's objects. An answer
 * whose status is not SUCCESS, or without the data asked for, gives no items, null, false or 0;
 * a missing item field gives "".
 */
public class ParserUtility {

    /**
     * The answer's data, or null when its status is not SUCCESS.
     */
    private static Object getData(JSONObject json) {
        if (json == null || !Constant.SUCCESS.equals(json.optString(Constant.STATUS))) {
            return null;
        }
        return json.opt(Constant.DATA);
    }

    private static JSONArray getArray(JSONObject json) {
        Object data = getData(json);
        return data instanceof JSONArray ? (JSONArray) data : new JSONArray();
    }

    private static JSONObject getObject(JSONObject json) {
        Object data = getData(json);
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    private static Team parserTeam(JSONObject item) {
        Team team = new Team(item.optString("id"), item.optString("name"), item.optString("flag"), "");
        team.setTeamCode(item.optString("code"));
        return team;
    }

    private static Match parserMatchItem(JSONObject item) {
        Match match = new Match(item.optString("id"), item.optString("idTeamA"), item.optString("idTeamB"),
                item.optString("time"), item.optString("status"), item.optString("teamA"), item.optString("teamB"),
                item.optString("scoreA"), item.optString("scoreB"), item.optString("stadium"),
                item.optString("flagA"), item.optString("flagB"));
        match.setMinute(item.optString("minute"));
        return match;
    }

    /**
     * Each group with up to four teams; a slot without a team stays null.
     */
    public static ArrayList<Group> parserGroups(JSONObject json, Context context) {
        ArrayList<Group> groups = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Team[] teams = new Team[4];
            JSONArray arrTeam = item.optJSONArray("teams");
            for (int k = 0; arrTeam != null && k < arrTeam.length() && k < teams.length; k++) {
                JSONObject team = arrTeam.optJSONObject(k);
                if (team != null) {
                    teams[k] = parserTeam(team);
                }
            }
            groups.add(new Group(item.optString("id"), item.optString("name"), teams[0], teams[1], teams[2], teams[3]));
        }
        return groups;
    }

    /**
     * The standing rows of group groupId, in table order. response is the raw answer body; a body
     * that is not JSON gives no rows.
     */
    public static ArrayList<GroupStanding> parserGroupStandingList(Object response, String groupId) {
        ArrayList<GroupStanding> rows = new ArrayList<>();
        JSONArray data;
        try {
            data = getArray(new JSONObject(String.valueOf(response)));
        } catch (JSONException e) {
            return rows;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                rows.add(new GroupStanding(item.optString("teamId"), item.optString("name"), item.optString("flag"), "",
                        item.optString("position"), item.optString("played"), item.optString("won"),
                        item.optString("draw"), item.optString("lost"), item.optString("gf"), item.optString("points")));
            }
        }
        return rows;
    }

    /**
     * The scorers by goals, most first (the answer's order among equals). Goals are whole numbers
     * as text, a missing count "0", so the list can rank them.
     */
    public static ArrayList<TopScorer> parserTopScorers(JSONObject json, Context context) {
        ArrayList<TopScorer> scorers = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item == null) {
                continue;
            }
            JSONObject team = item.optJSONObject("team");
            scorers.add(new TopScorer(item.optString("playerName"), String.valueOf(item.optInt("goals")),
                    team != null ? parserTeam(team) : new Team()));
        }
        Collections.sort(scorers, new Comparator<TopScorer>() {
            @Override
            public int compare(TopScorer a, TopScorer b) {
                return Integer.parseInt(b.getScore()) - Integer.parseInt(a.getScore());
            }
        });
        return scorers;
    }

    /**
     * The players of both teams; each carries its team's id.
     */
    public static ArrayList<Lineup> parserLineup(JSONObject json) {
        ArrayList<Lineup> lineups = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                lineups.add(new Lineup(item.optString("clubId"), item.optString("name"), item.optString("position")));
            }
        }
        return lineups;
    }

    /**
     * The match's events in the answer's order (by minute).
     */
    public static ArrayList<Timeline> parserTimelines(JSONObject json) {
        ArrayList<Timeline> timelines = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                timelines.add(new Timeline(item.optString("minute"), item.optString("type"),
                        item.optString("player"), item.optString("clubId")));
            }
        }
        return timelines;
    }

    /**
     * The knockout matches in bracket order, as the answer gives them: 0-7 round of 16, 8-11
     * quarter-finals, 12-13 semi-finals, 14 the final.
     */
    public static ArrayList<Treemap> parserTreemap(JSONObject json, Context context) {
        ArrayList<Treemap> treemaps = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                treemaps.add(new Treemap(item.optString("scoreA"), item.optString("scoreB"),
                        item.optString("flagA"), item.optString("flagB"), item.optString("status")));
            }
        }
        return treemaps;
    }

    /**
     * True when the server kept the device setting.
     */
    public static boolean parserResultUpdateSetting(JSONObject json) {
        return getObject(json) != null;
    }

    /**
     * True when push messages are on ("status" "1") for this device.
     */
    public static boolean parserStatusDeviceSetting(JSONObject json) {
        JSONObject data = getObject(json);
        return data != null && "1".equals(data.optString("status"));
    }

    /**
     * The favourite team ids of this device: ",a,b," gives {"a", "b"}.
     */
    public static String[] parserListTeamFavorite(JSONObject json) {
        ArrayList<String> ids = new ArrayList<>();
        JSONObject data = getObject(json);
        if (data != null) {
            for (String id : data.optString("clubId").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * The matches in the answer's order.
     */
    public static ArrayList<Match> parserMatches(JSONObject json) {
        ArrayList<Match> matches = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                matches.add(parserMatchItem(item));
            }
        }
        return matches;
    }

    /**
     * The one match asked for, or null.
     */
    public static Match parserMatch(JSONObject json) {
        JSONObject data = getObject(json);
        return data != null ? parserMatchItem(data) : null;
    }

    public static ArrayList<Team> parserTeams(JSONObject json) {
        ArrayList<Team> teams = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                teams.add(parserTeam(item));
            }
        }
        return teams;
    }

    public static ArrayList<News> parserNews(JSONObject json) {
        ArrayList<News> news = new ArrayList<>();
        JSONArray data = getArray(json);
        for (int i = 0; i < data.length(); i++) {
            JSONObject item = data.optJSONObject(i);
            if (item != null) {
                news.add(new News(item.optString("title"), item.optString("description"), item.optString("link"),
                        item.optString("image"), item.optString("pubDate")));
            }
        }
        return news;
    }

    /**
     * The opening time in seconds, or 0.
     */
    public static long parserSettingApp(JSONObject json) {
        JSONObject data = getObject(json);
        return data != null ? data.optLong("openingTime") : 0;
    }
}
