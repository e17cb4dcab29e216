// Stand-in for the Baidu wallet SDK's plugin host: a screen part loaded from a wallet plugin.
package com.baidu.wallet.core.plugins.pluginfake;

public interface PluginComponent {
}
