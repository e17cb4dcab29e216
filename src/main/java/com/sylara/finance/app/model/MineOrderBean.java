/*
 * Value object keyed by group and seat: equals and hashCode look at those two fields only, so type
 * plays no part in equality.
 */
package com.sylara.finance.app.model;

public class MineOrderBean {
    private int group;
    private int seat;
    private int type;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MineOrderBean) {
            MineOrderBean data = (MineOrderBean) obj;
            return data.group == this.group && data.seat == this.seat;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Parses as group << (seat + 8), because + binds tighter than <<; for example, group 1 and
        // seat 2 give 1 << 10 = 1024. For an int, only the low five bits of the shift count are
        // used.
        return group << seat + 8;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getSeat() {
        return seat;
    }

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
