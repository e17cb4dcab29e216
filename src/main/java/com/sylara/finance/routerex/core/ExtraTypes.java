package com.sylara.finance.routerex.core;

import java.util.Map;

/**
 * The declared types of one route's query parameters, and the renames applied to their names.
 * A parameter that is not declared is handed on as a string.
 */
public class ExtraTypes {
    public static final int STRING = -1;
    public static final int INT = 1;
    public static final int BOOL = 2;

    private String[] intExtra;
    private String[] booleanExtra;
    private Map<String, String> transfer;

    public void setIntExtra(String[] intExtra) {
        this.intExtra = intExtra;
    }

    public void setBooleanExtra(String[] booleanExtra) {
        this.booleanExtra = booleanExtra;
    }

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    public int getType(String name) {
        if (contains(intExtra, name)) {
            return INT;
        }
        if (contains(booleanExtra, name)) {
            return BOOL;
        }
        return STRING;
    }

    /**
     * The extra name a query parameter is stored under: its rename if one is set, else itself.
     */
    public String transfer(String name) {
        if (transfer != null && transfer.containsKey(name)) {
            return transfer.get(name);
        }
        return name;
    }

    private static boolean contains(String[] names, String name) {
        if (names != null) {
            for (String n : names) {
                if (n.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }
}
