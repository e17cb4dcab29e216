package com.sylara.finance.lock;

import java.util.List;

public class LockPatternUtils {

    /**
     * The pattern as the digits of its cells in drawing order, each cell numbered row * 3 + column;
     * for example the top row left to right gives "012".
     */
    public static String encode(List<LockPatternView.Cell> pattern) {
        StringBuilder builder = new StringBuilder(pattern.size());
        for (LockPatternView.Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }
}
