/*
 * Serializable value object for one match. It holds String fields for the match id, the two team
 * ids, time, status, team names, scores, stadium and flag links, plus a minute String and four int
 * fields. Values are stored as given, with no parsing or checking between fields.
 */
package com.quanobex.worldcup2018.object;

import java.io.Serializable;

public class Match implements Serializable {
    private String id;
    /**
     * These ids are kept separately from the team1 and team2 names; nothing here keeps the two
     * sets consistent.
     */
    private String idTeamA;
    private String idTeamB;
    private String time;
    private String status;
    private String team1;
    private String team2;
    /**
     * Scores are Strings, so an empty or non-numeric value is stored as is. Parse them before
     * comparing numerically.
     */
    private String score1;
    private String score2;
    private String stadium;
    private String linkFlag1;
    private String linkFlag2;
    /**
     * Neither constructor sets this; it stays null until setMinute is called.
     */
    private String minute;
    /**
     * These four ints stay 0 unless their setters are called, since neither constructor touches
     * them.
     */
    private int idTeam1Name;
    private int idTeam2Name;
    private int idImageTeam1;
    private int idImageTeam2;

    public int getIdImageTeam1() {
        return idImageTeam1;
    }

    public void setIdImageTeam1(int idImageTeam1) {
        this.idImageTeam1 = idImageTeam1;
    }

    public int getIdImageTeam2() {
        return idImageTeam2;
    }

    public void setIdImageTeam2(int idImageTeam2) {
        this.idImageTeam2 = idImageTeam2;
    }

    public int getIdTeam1Name() {
        return idTeam1Name;
    }

    public void setIdTeam1Name(int idTeam1Name) {
        this.idTeam1Name = idTeam1Name;
    }

    public int getIdTeam2Name() {
        return idTeam2Name;
    }

    public void setIdTeam2Name(int idTeam2Name) {
        this.idTeam2Name = idTeam2Name;
    }

    /**
     * Leaves every String field null and every int 0.
     */
    public Match() {
    }

    /**
     * All twelve parameters are Strings mapped by position, so swapping two arguments still
     * compiles and silently stores values in the wrong fields.
     */
    public Match(String id, String idTeamA, String idTeamB, String time, String status, String team1, String team2, String score1, String score2, String stadium, String linkFlag1, String linkFlag2) {
        this.id = id;
        this.idTeamA = idTeamA;
        this.idTeamB = idTeamB;
        this.time = time;
        this.status = status;
        this.team1 = team1;
        this.team2 = team2;
        this.score1 = score1;
        this.score2 = score2;
        this.stadium = stadium;
        this.linkFlag1 = linkFlag1;
        this.linkFlag2 = linkFlag2;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getIdTeamB() {
        return idTeamB;
    }

    public void setIdTeamB(String idTeamB) {
        this.idTeamB = idTeamB;
    }

    public String getIdTeamA() {
        return idTeamA;
    }

    public void setIdTeamA(String idTeamA) {
        this.idTeamA = idTeamA;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLinkFlag2() {
        return linkFlag2;
    }

    public void setLinkFlag2(String linkFlag2) {
        this.linkFlag2 = linkFlag2;
    }

    public String getLinkFlag1() {
        return linkFlag1;
    }

    public void setLinkFlag1(String linkFlag1) {
        this.linkFlag1 = linkFlag1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStadium() {
        return stadium;
    }

    public void setStadium(String stadium) {
        this.stadium = stadium;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTeam2() {
        return team2;
    }

    public void setTeam2(String team2) {
        this.team2 = team2;
    }

    public String getTeam1() {
        return team1;
    }

    public void setTeam1(String team1) {
        this.team1 = team1;
    }
}
