/*
 * Serializable holder for a group's id, name and four Team slots. The slots are filled by the
 * six-argument constructor or by the setters.
 */
package com.quanobex.worldcup2018.object;

import java.io.Serializable;

public class Group implements Serializable{
    private String id;
    private String groupName;
    /**
     * Serializing a Group also serializes these Team fields. Writing one throws
     * NotSerializableException if the Team object held at runtime is not Serializable.
     */
    Team team1;
    Team team2;
    Team team3;
    Team team4;

    /**
     * Arguments are matched by position. The fields are independent, so the order of assignment
     * has no effect.
     */
    public Group(String id, String groupName, Team team1, Team team2, Team team3, Team team4) {
        this.id = id;
        this.team4 = team4;
        this.team3 = team3;
        this.team2 = team2;
        this.groupName = groupName;
        this.team1 = team1;
    }

    /**
     * Leaves id, name and all four teams null until they are set.
     */
    public Group(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Team getTeam1() {
        return team1;
    }

    public void setTeam1(Team team1) {
        this.team1 = team1;
    }

    public Team getTeam2() {
        return team2;
    }

    public void setTeam2(Team team2) {
        this.team2 = team2;
    }

    public Team getTeam3() {
        return team3;
    }

    public void setTeam3(Team team3) {
        this.team3 = team3;
    }

    public Team getTeam4() {
        return team4;
    }

    public void setTeam4(Team team4) {
        this.team4 = team4;
    }
}
