/*
 * Groups version text, download details and an error block for one update check.
 */
package com.dalvolor.update.model;

public final class UpdateResponse {
    public VersionInfo info;
    public UpdateDetail detail;
    public UpgradeInfo error;
}
