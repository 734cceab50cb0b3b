package com.quanobex.worldcup2018.object;

/**
 * One event of a match: its minute, its type (goal, yellow, red or sub), the player and the id of
 * the player's team.
 */
public class Timeline {
    private String minute;
    private String type;
    private String playerName;
    private String clubId;

    public Timeline(String minute, String type, String playerName, String clubId) {
        this.minute = minute;
        this.type = type;
        this.playerName = playerName;
        this.clubId = clubId;
    }

    public String getMinute() {
        return minute;
    }

    public String getType() {
        return type;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getClubId() {
        return clubId;
    }
}
