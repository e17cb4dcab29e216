package com.sylara.finance.rocket.model;

import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The offline package config: whether web resources are served from local packages, the public
 * key their signatures are checked with, and for each project its package and the urls it
 * rewrites.
 */
public class RocketConfig {

    private boolean enable;
    private Data data;
    /**
     * The (project, version) pairs verified during this poll; their files are kept.
     */
    private transient ArrayList<Pair<String, String>> proList;

    public boolean isEnable() {
        return enable;
    }

    public Data getData() {
        return data;
    }

    /**
     * A usable config has data with a version and a public key.
     */
    public boolean legal() {
        return data != null && !data.empty();
    }

    public synchronized void setProData(Pair<String, String> project) {
        if (proList == null) {
            proList = new ArrayList<>();
        }
        proList.add(project);
    }

    public synchronized ArrayList<Pair<String, String>> getProList() {
        return proList;
    }

    public static class Data {
        private String version;
        /**
         * The public key of the package signatures.
         */
        private String dgst;
        /**
         * Base of the incremental package urls.
         */
        private String updateUrl;
        private List<Projects> projects;

        public String getVersion() {
            return version;
        }

        public String getDgst() {
            return dgst;
        }

        public String getUpdateUrl() {
            return updateUrl;
        }

        public List<Projects> getProjects() {
            return projects;
        }

        public boolean empty() {
            return TextUtils.isEmpty(version) || TextUtils.isEmpty(dgst) || projects == null;
        }

        public static class Projects {
            private String name;
            private String version;
            private Packages packages;
            private List<Rewrite> rewrite;
            /**
             * Set while polling: the incremental package url and the local version it updates,
             * both empty for a full download.
             */
            private transient String updateUrl;
            private transient String oldVersion;
            private transient boolean packageExist;
            private transient boolean patchFinished;

            public String getName() {
                return name;
            }

            public String getVersion() {
                return version;
            }

            public Packages getPackages() {
                return packages;
            }

            public List<Rewrite> getRewrite() {
                return rewrite;
            }

            public boolean legal() {
                return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(version) && packages != null
                        && rewrite != null;
            }

            public String getUpdateUrl() {
                return updateUrl;
            }

            public void setUpdateUrl(String updateUrl) {
                this.updateUrl = updateUrl;
            }

            public String getOldVersion() {
                return oldVersion;
            }

            public void setOldVersion(String oldVersion) {
                this.oldVersion = oldVersion;
            }

            public boolean isPackageExist() {
                return packageExist;
            }

            public void setPackageExist(boolean packageExist) {
                this.packageExist = packageExist;
            }

            public boolean isPatchFinished() {
                return patchFinished;
            }

            public void setPatchFinished(boolean patchFinished) {
                this.patchFinished = patchFinished;
            }

            /**
             * Two entries for the same project and version are one project.
             */
            @Override
            public boolean equals(Object o) {
                if (this == o) {
                    return true;
                }
                if (!(o instanceof Projects)) {
                    return false;
                }
                Projects other = (Projects) o;
                return TextUtils.equals(name, other.name) && TextUtils.equals(version, other.version);
            }

            @Override
            public int hashCode() {
                return (name == null ? 0 : name.hashCode()) * 31 + (version == null ? 0 : version.hashCode());
            }

            public static class Packages {
                private String url;
                private String md5;

                public String getUrl() {
                    return url;
                }

                public String getMd5() {
                    return md5;
                }
            }

            /**
             * Requests under baseurl are answered from the package: rules map url paths to files
             * in it, headers are added to the answers.
             */
            public static class Rewrite {
                private String baseurl;
                private Map<String, String> rules;
                private Map<String, String> headers;

                public String getBaseurl() {
                    return baseurl;
                }

                public Map<String, String> getRules() {
                    return rules;
                }

                public Map<String, String> getHeaders() {
                    return headers;
                }

                public boolean legal() {
                    return !TextUtils.isEmpty(baseurl);
                }
            }
        }
    }
}
