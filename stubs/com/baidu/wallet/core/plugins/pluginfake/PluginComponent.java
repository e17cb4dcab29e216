// SKELETON
package com.baidu.wallet.core.plugins.pluginfake;

public class PluginComponent {
}
