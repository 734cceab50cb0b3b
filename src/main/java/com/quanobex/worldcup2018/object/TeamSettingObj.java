/*
 * Pairs a Team with a checked flag. The flag's setter is named setIsCheck, and the no-argument
 * constructor leaves team null and the flag false.
 */
package com.quanobex.worldcup2018.object;

public class TeamSettingObj {
    private Team team;
    private boolean isChecked;

    public TeamSettingObj(){

    }
    public TeamSettingObj(Team team, boolean isChecked) {
        this.team = team;
        this.isChecked = isChecked;
    }

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setIsCheck(boolean checked) {
        isChecked = checked;
    }
}
