package com.quanobex.worldcup2018.object;

/**
 * One player of a match lineup and the id of the team he plays for.
 */
public class Lineup {
    private String clubId;
    private String name;
    private String possition;

    public Lineup(String clubId, String name, String possition) {
        this.clubId = clubId;
        this.name = name;
        this.possition = possition;
    }

    public String getClubId() {
        return clubId;
    }

    public String getName() {
        return name;
    }

    /**
     * GK, DF, MF or FW.
     */
    public String getPossition() {
        return possition;
    }
}
