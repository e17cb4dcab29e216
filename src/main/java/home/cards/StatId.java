/*
 * Builds the dotted id "200.category.action.extra.uniqueId", where uniqueId is the creation time
 * in milliseconds followed by 16 random uppercase hex digits, so ids built from equal inputs still
 * differ.
 */
package home.cards;

import android.support.annotation.NonNull;

public final class StatId {
    private final String code;
    private String category = "";
    private String action = "";
    private String extra = "";
    private final String uniqueId;

    public StatId(@NonNull String category, @NonNull String action, @NonNull String extra) {
        code = "200";
        this.category = category;
        this.action = action;
        this.extra = extra;
        uniqueId = System.currentTimeMillis() + StatUtil.randomHex(16);
    }

    public StatId(@NonNull StatParams params, int index) {
        // Resolves to the (String, int, int) constructor. Unless params.fixed is set, the index is
        // added to params.index, e.g. 1 plus 3 gives extra "4"; when fixed, params.index is used
        // alone.
        this(params.category, params.code, params.fixed ? params.index : params.index + index);
    }

    public StatId(@NonNull String category, int action, int index) {
        this(category, action + "", index + "");
    }

    @NonNull
    @Override
    public String toString() {
        return new StringBuilder(10)
                .append(code)
                .append(".")
                .append(category)
                .append(".")
                .append(action)
                .append(".")
                .append(extra)
                .append(".")
                .append(uniqueId)
                .toString();
    }


}
