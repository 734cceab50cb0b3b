package com.quanobex.worldcup2018.object;

import java.io.Serializable;

/**
 * A national team. Groups and saved team lists serialize it, so it stays Serializable.
 */
public class Team implements Serializable {
    private String id;
    private String name;
    private String teamCode;
    private String linkFlag;
    private String idImage;
    /**
     * A string resource id for the team's localized name. 0 means none: show the name.
     */
    private int idNameString;

    public Team() {
    }

    public Team(String id, String name, String linkFlag, String idImage) {
        this.id = id;
        this.name = name;
        this.linkFlag = linkFlag;
        this.idImage = idImage;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeamCode() {
        return teamCode;
    }

    public void setTeamCode(String teamCode) {
        this.teamCode = teamCode;
    }

    public String getLinkFlag() {
        return linkFlag;
    }

    public int getIdNameString() {
        return idNameString;
    }
}
