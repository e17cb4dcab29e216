/*
 * Immutable log event built through a nested builder; StatLogManager turns its fields into
 * key=value pairs on one log line. The builder normalises input: empty or null strings become "",
 * tag and action get an "A_" prefix when it is missing, and extInfo is URL-encoded. build hands
 * every field to the event as it stands.
 */
package home.cards;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import java.net.URLEncoder;

public final class StatEvent {
    public final String tag;
    /**
     * params is the only non-final field and keeps the very map given to the builder, so later
     * edits to that map show up in the event.
     */
    public ArrayMap<String, String> params;
    public final String action;
    public final String spm;
    public final String prespm;
    public final String referrer;
    public final String extInfo;

    private StatEvent(Builder builder) {
        this.tag = builder.tag;
        this.action = builder.action;
        this.params = builder.params;
        this.spm = builder.spm;
        this.prespm = builder.prespm;
        this.referrer = builder.referrer;
        this.extInfo = builder.extInfo;
    }

    public static class Builder {
        private String tag = "";
        private String action = "";
        private ArrayMap<String, String> params;
        private String spm = "";
        private String referrer = "";
        private String prespm = "";
        private String extInfo = "";

        public Builder setAction(String action) {
            this.action = prefixAction(action);
            return this;
        }

        /**
         * Example: "Click" becomes "A_Click", "A_Click" stays as is, and null or "" gives "" with
         * no prefix.
         */
        private String prefixAction(String action) {
            if (TextUtils.isEmpty(action)) {
                return "";
            }

            final String PREFIX = "A_";
            if (!action.startsWith(PREFIX)) {
                return PREFIX + action;
            } else {
                return action;
            }
        }


        public Builder setTag(String tag) {
            // Tags use the same prefixing, so "Quit" is stored as "A_Quit".
            this.tag = prefixAction(tag);
            return this;
        }

        public Builder setParams(ArrayMap<String, String> params) {
            this.params = params;
            return this;
        }

        public Builder setUrl(String url) {
            // Replaces any map set earlier through setParams with a new map holding only the url
            // entry, so whichever of the two setters runs last wins.
            this.params = new ArrayMap<String, String>();
            this.params.put("url", StatUtil.emptyIfNull(url));
            return this;
        }

        public Builder setSpm(String spm) {
            this.spm = StatUtil.emptyIfNull(spm);
            return this;
        }

        public Builder setPrespm(String prespm) {
            this.prespm = StatUtil.emptyIfNull(prespm);
            return this;
        }

        public Builder setSpmFromId(StatId id) {
            String spmId = "";
            if (id != null) {
                spmId = id.toString();
            }
            // A null id gives an empty spm, otherwise its dotted string form.
            return setSpm(spmId);
        }

        public Builder setExtInfo(String extInfo) {
            try {
                extInfo = StatUtil.emptyIfNull(extInfo);
                // If encoding throws, extInfo has already been null-checked, so the unencoded but
                // non-null text is stored.
                extInfo = URLEncoder.encode(extInfo, "UTF-8");
            } catch (Exception e) {
                AppLog.logException(e);
            }
            this.extInfo = extInfo;
            return this;
        }

        public StatEvent build() {
            return new StatEvent(this);
        }
    }
}
