/*
 * Holds what StatId reads: category, a numeric code, a base index, and a fixed flag saying whether
 * StatId ignores its per-call offset. The shorter constructors default index to 1, extra to "" and
 * fixed to false, then chain into the full constructor.
 */
package home.cards;

public class StatParams {
    public final String category;
    public final int code;
    public final int index;
    public final String key;
    public final boolean fixed;
    public final String extra;

    public StatParams(String key, String category, int code) {
        this(key, category, code, 1);
    }

    public StatParams(String key, String category, int code, String extra) {
        this(key, category, code, 1, extra);
    }

    public StatParams(String key, String category, int code, int index) {
        this(key, category, code, index, "");
    }

    public StatParams(String key, String category, int code, int index, String extra) {
        this(key, category, code, index, false, extra);
    }

    public StatParams(String key, String category, int code, int index, boolean fixed, String extra) {
        this.key = key;
        this.category = category;
        this.code = code;
        this.index = index;
        this.fixed = fixed;
        this.extra = extra;
    }
}
