// Stand-in for the Baidu cloud SDK's share targets; no share target is available here.
package com.baidu.cloudsdk.social.core;

public enum MediaType {
}
