package com.quanobex.worldcup2018.object;

/**
 * One row of the top scorer table. The score is a whole number as text; the rank (ordinarily) is
 * set by the list, not by the server.
 */
public class TopScorer {
    private int ordinarily;
    private String playerName;
    private String score;
    private Team team;

    public TopScorer(String playerName, String score, Team team) {
        this.playerName = playerName;
        this.score = score;
        this.team = team;
    }

    public int getOrdinarily() {
        return ordinarily;
    }

    public void setOrdinarily(int ordinarily) {
        this.ordinarily = ordinarily;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getScore() {
        return score;
    }

    public Team getTeam() {
        return team;
    }
}
