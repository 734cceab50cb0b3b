/*
 * Holds one match's alarm settings, with a getter and a setter per field and no logic of its own.
 * The no-argument constructor leaves the three strings null and all four flags false.
 */
package com.quanobex.worldcup2018.object;

/**
 * The alarms set for one match: its id, title and kick-off time (seconds), and which of the four
 * times (on time, 30, 60 and 120 minutes before) ring.
 */
public class AlarmMatch {
    private String matchId;
    private String matchTitle;
    /**
     * The time is kept as text holding kick-off in seconds, so it has to be converted before any
     * time arithmetic.
     */
    private String time;
    /**
     * The four flags are independent, so any combination of alarms can be set, including none at
     * all.
     */
    private boolean onTime;
    private boolean before30Min;
    private boolean before60Min;
    private boolean before120Min;

    public AlarmMatch() {
    }

    /**
     * The arguments go straight into the fields without checks, so nulls are stored as given.
     */
    public AlarmMatch(String matchId, String matchTitle, String time, boolean onTime, boolean before30Min, boolean before60Min, boolean before120Min) {
        this.matchId = matchId;
        this.matchTitle = matchTitle;
        this.time = time;
        this.onTime = onTime;
        this.before30Min = before30Min;
        this.before60Min = before60Min;
        this.before120Min = before120Min;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOnTime() {
        return onTime;
    }

    public void setOnTime(boolean onTime) {
        this.onTime = onTime;
    }

    public boolean isBefore30Min() {
        return before30Min;
    }

    public void setBefore30Min(boolean before30Min) {
        this.before30Min = before30Min;
    }

    public boolean isBefore60Min() {
        return before60Min;
    }

    public void setBefore60Min(boolean before60Min) {
        this.before60Min = before60Min;
    }

    public boolean isBefore120Min() {
        return before120Min;
    }

    public void setBefore120Min(boolean before120Min) {
        this.before120Min = before120Min;
    }
}
