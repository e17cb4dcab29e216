/*
 * Read-only view of a detected threat's description, summary, security level and safe type.
 */
package com.baidu.seclab.sps.sdk;

public interface Threat
{
	public abstract String getDescription();

	public abstract int getSecurityLevel();

	public abstract String getSummary();

	public abstract int fromSafeType();
}
