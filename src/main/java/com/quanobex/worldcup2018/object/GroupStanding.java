/*
 * Extends Team with one standings row: ordinary, played, won, draw, lose, gf and point. Every
 * value is kept as a String exactly as passed, with no parsing, validation or arithmetic. Sorting
 * or totalling rows therefore needs conversion by the caller.
 */
package com.quanobex.worldcup2018.object;

public class GroupStanding extends Team {
    String ordinary;
    String played;
    String won;
    String draw;
    String lose;
    String gf;
    String point;

    /**
     * The stat fields stay null. The implicit super() call runs Team's no-argument constructor.
     */
    public GroupStanding(){

    }

    /**
     * The first four arguments go to Team's constructor; the remaining seven fill the stat fields
     * in the same order.
     */
    public GroupStanding(String id, String name, String linkFlag, String idImage, String ordinary, String played, String won, String draw, String lose, String gf, String point) {
        super(id, name, linkFlag, idImage);
        this.ordinary = ordinary;
        this.played = played;
        this.won = won;
        this.draw = draw;
        this.lose = lose;
        this.gf = gf;
        this.point = point;
    }

    public String getOrdinary() {
        return ordinary;
    }

    public void setOrdinary(String ordinary) {
        this.ordinary = ordinary;
    }

    public String getPlayed() {
        return played;
    }

    public void setPlayed(String played) {
        this.played = played;
    }

    public String getWon() {
        return won;
    }

    public void setWon(String won) {
        this.won = won;
    }

    public String getDraw() {
        return draw;
    }

    public void setDraw(String draw) {
        this.draw = draw;
    }

    public String getLose() {
        return lose;
    }

    public void setLose(String lose) {
        this.lose = lose;
    }

    public String getGf() {
        return gf;
    }

    public void setGf(String gf) {
        this.gf = gf;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }
}
