package com.baidu.finance.common.webviewx;

import baidu.finance.widget.comino.CominoPlugin;

/**
 * The page's native calls. They come through the Comino engine's JavaScript bridge, which its
 * stand-in does not have, so no call arrives here.
 */
public class JsBridgePlugin extends CominoPlugin {
}
