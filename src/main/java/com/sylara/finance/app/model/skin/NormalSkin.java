/*
 * Common skin fields shared by subclasses: id, type, a flag, and start and end times kept as
 * strings.
 */
package com.sylara.finance.app.model.skin;

public class NormalSkin {
    public  int id;
    public String applyTimeStart;
    public String applyTimeEnd;
    public int type;
    public int onlyUseLogin;
}
