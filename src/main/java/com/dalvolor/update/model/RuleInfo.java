/*
 * BaseInfo fields plus the maxTimes count carried with them.
 */
package com.dalvolor.update.model;

public class RuleInfo extends BaseInfo {
    public int maxTimes;
}
