/*
 * Display name, version string and description of an available update.
 */
package com.dalvolor.update.model;

public final class VersionInfo {
    public String name;
    public String version;
    public String description;
}
