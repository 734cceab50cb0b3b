/*
 * Holds one bracket match as five strings set once in the constructor and read back through
 * getters; nothing here parses or checks them, so scores and status keep whatever text the caller
 * passed.
 */
package com.quanobex.worldcup2018.object;

/**
 * One match of the knockout bracket: both scores, both flag links and the status ("0" not
 * started, "1" live, "2" finished).
 */
public class Treemap {
    private String scoreTeam1;
    private String scoreTeam2;
    private String linkImageTeam1;
    private String linkImageTeam2;
    private String status;

    /**
     * All five parameters are strings, so swapping team 1 and team 2, or a score with a link,
     * still compiles.
     */
    public Treemap(String scoreTeam1, String scoreTeam2, String linkImageTeam1, String linkImageTeam2, String status) {
        this.scoreTeam1 = scoreTeam1;
        this.scoreTeam2 = scoreTeam2;
        this.linkImageTeam1 = linkImageTeam1;
        this.linkImageTeam2 = linkImageTeam2;
        this.status = status;
    }

    public String getScoreTeam1() {
        return scoreTeam1;
    }

    public String getScoreTeam2() {
        return scoreTeam2;
    }

    public String getLinkImageTeam1() {
        return linkImageTeam1;
    }

    public String getLinkImageTeam2() {
        return linkImageTeam2;
    }

    public String getStatus() {
        return status;
    }
}
