// Stand-in for the Baidu apollon base SDK: marks classes kept by name.
package com.baidu.apollon;

public interface NoProguard {
}
