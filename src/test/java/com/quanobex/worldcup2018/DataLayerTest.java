/*
 * Checks the data layer without screens. ParserUtility's static parsers are tested on hand-written
 * JSON, ModelManager fetches the bracket from the test backend, VolleyGet's failure path is
 * exercised, and DatabaseUtility's alarm table is filled and emptied. In every parser case here, a
 * status other than SUCCESS, missing data, or data of the wrong shape gives an empty or default
 * result instead of an exception.
 */
package com.quanobex.worldcup2018;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.quanobex.worldcup2018.database.DatabaseUtility;
import com.quanobex.worldcup2018.modelmanager.ModelManager;
import com.quanobex.worldcup2018.modelmanager.ModelManagerListener;
import com.quanobex.worldcup2018.network.VolleyGet;
import com.quanobex.worldcup2018.network.VolleyResponse;
import com.quanobex.worldcup2018.object.AlarmMatch;
import com.quanobex.worldcup2018.object.Match;
import com.quanobex.worldcup2018.object.Treemap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static com.quanobex.worldcup2018.modelmanager.ParserUtility.*;
import static org.junit.Assert.*;

/** The parsers' rules (envelope, favourite ids, the bracket's order) and the alarms table. */
public class DataLayerTest extends AppTestBase {

    private static JSONObject json(String text) throws Exception {
        // This lets JSON be written with single quotes inside Java strings; since every ' becomes
        // ", no value here can contain an apostrophe.
        return new JSONObject(text.replace('\'', '"'));
    }

    @Test
    public void envelopeErrorsAndMissingDataGiveNoItems() throws Exception {
        // Items are dropped when the status is "error", even though data is present.
        assertTrue(parserMatches(json("{'status':'error','message':'bad id','data':[{'id':'1'}]}")).isEmpty());
        assertNull(parserMatch(json("{'status':'error','data':{'id':'1'}}")));
        assertFalse(parserResultUpdateSetting(json("{'status':'error','data':{'ime':'x'}}")));
        // 0 is the result when the opening time can't be taken.
        assertEquals(0, parserSettingApp(json("{'status':'error','data':{'openingTime':'5'}}")));
        // no data, data of the wrong kind, a body that is not JSON
        assertTrue(parserMatches(json("{'status':'SUCCESS','message':''}")).isEmpty());
        assertTrue(parserNews(json("{'status':'SUCCESS','data':{'title':'x'}}")).isEmpty());
        // The standings parser takes raw text, and a body that is not JSON gives an empty list.
        assertTrue(parserGroupStandingList("<html>", "A").isEmpty());

        ArrayList<Match> matches = parserMatches(json("{'status':'SUCCESS','data':[{'id':'7','teamA':'Spain'},{'id':'8'}]}"));
        assertEquals(2, matches.size());
        assertEquals("Spain", matches.get(0).getTeam1());
        // A field absent from the item comes back as "" rather than null.
        assertEquals("", matches.get(0).getMinute());
        assertEquals(5, parserSettingApp(json("{'status':'SUCCESS','data':{'openingTime':'5'}}")));
    }

    @Test
    public void favouriteTeamsAndPushStatusOfTheDeviceSetting() throws Exception {
        JSONObject two = json("{'status':'SUCCESS','data':{'status':'1','clubId':',3,17,'}}");
        // clubId is wrapped in commas: ",3,17," gives 3 and 17 with the empty pieces dropped, and
        // "," alone gives none.
        assertArrayEquals(new String[] {"3", "17"}, parserListTeamFavorite(two));
        // Status "1" reads as true and "0" as false; an error envelope gives false whatever its
        // data says.
        assertTrue(parserStatusDeviceSetting(two));
        JSONObject none = json("{'status':'SUCCESS','data':{'status':'0','clubId':','}}");
        assertEquals(0, parserListTeamFavorite(none).length);
        assertFalse(parserStatusDeviceSetting(none));
        JSONObject error = json("{'status':'error','data':{'status':'1','clubId':',3,'}}");
        assertEquals(0, parserListTeamFavorite(error).length);
        assertFalse(parserStatusDeviceSetting(error));
    }

    @Test
    public void bracketFromTheServerIsInRoundOrder() {
        List<Treemap> bracket = new ArrayList<>();
        // The listener parses the raw answer itself, and any error fails the test from inside the
        // callback.
        ModelManager.getTreemap(RuntimeEnvironment.getApplication(), false, new ModelManagerListener<Object>() {
            @Override
            public void managerSuccess(Object response) throws org.json.JSONException {
                bracket.addAll(parserTreemap(new JSONObject(response.toString()), null));
            }

            @Override
            public void managerError(VolleyError error) {
                throw new AssertionError(error);
            }
        });
        // The answer arrives through the main looper, which waitFor runs.
        waitFor("bracket", () -> !bracket.isEmpty());
        assertEquals(15, bracket.size());
        // 0 is the first round-of-16 match (13: Uruguay - Portugal), 4 the fifth (17: Spain - Russia)
        assertTrue(bracket.get(0).getLinkImageTeam1().endsWith("/URU.png") && bracket.get(0).getLinkImageTeam2().endsWith("/POR.png"));
        assertTrue(bracket.get(4).getLinkImageTeam1().endsWith("/ESP.png") && bracket.get(4).getLinkImageTeam2().endsWith("/RUS.png"));
    }

    /** A failed request closes the loading dialog and is told to the caller, for JSON and for text alike. */
    @Test
    public void failedRequestClosesItsDialogAndReachesTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RequestQueue queue = Volley.newRequestQueue(activity);
        // A path the backend doesn't serve, so it answers with an error status.
        Uri.Builder missing = Uri.parse(System.getProperty("worldcup.backend")).buildUpon().path("/missing");
        // The same checks run once for the JSON request and once for the string request.
        for (boolean json : new boolean[] {true, false}) {
            // Passing true shows a loading dialog at once, before any request is sent.
            VolleyGet get = new VolleyGet(activity, true);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            List<Object> told = new ArrayList<>();
            VolleyResponse response = new VolleyResponse() {
                @Override
                public void onResponse(Object answer) {
                    told.add(answer);
                }

                @Override
                public void onError(VolleyError error) {
                    told.add(error);
                }
            };
            if (json) {
                get.getJSONObject(missing, queue, "missing", response);
            } else {
                get.getStringRequest(missing, queue, "missing", response);
            }
            waitFor("failure", () -> !told.isEmpty());
            // An error status from the server reaches onError as Volley's ServerError.
            assertTrue(told.get(0) instanceof ServerError);
            // The loading dialog is closed on failure as well, not only on success.
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void alarmRowsAreInsertedReplacedAndDeletedPerMatch() {
        DatabaseUtility db = new DatabaseUtility(RuntimeEnvironment.getApplication());
        assertFalse(db.checkAlarmSetted("12"));
        // The time is stored in seconds as text, and the four booleans are the on-time, 30, 60 and
        // 120 minute slots.
        assertTrue(db.insertAlarmMatch(new AlarmMatch("12", "Spain - Morocco", "1529000000", true, false, false, false)));
        assertTrue(db.insertAlarmMatch(new AlarmMatch("13", "Uruguay - Portugal", "1529300000", false, true, false, false)));
        assertTrue(db.checkAlarmSetted("12"));
        // the same match again replaces its row
        assertTrue(db.insertAlarmMatch(new AlarmMatch("12", "Spain - Morocco", "1529000000", false, false, true, true)));
        // One row remains, and it holds the second insert's slots.
        List<AlarmMatch> rows = db.getAlarmMatchById("12");
        assertEquals(1, rows.size());
        AlarmMatch row = rows.get(0);
        assertEquals("1529000000", row.getTime());
        assertTrue(!row.isOnTime() && !row.isBefore30Min() && row.isBefore60Min() && row.isBefore120Min());
        // deleting one match leaves the other; a quote in an id is only a value
        assertTrue(db.deleteAlarmMatch("12"));
        assertFalse(db.checkAlarmSetted("12"));
        assertTrue(db.checkAlarmSetted("13"));
        // Text shaped like SQL matches no row here, even though match 13 still has one.
        assertFalse(db.checkAlarmSetted("x' OR '1'='1"));
    }
}
