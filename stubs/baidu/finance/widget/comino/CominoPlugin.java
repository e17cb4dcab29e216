// Stand-in for the Comino (Cordova-style) web engine: a plugin of its web view; it sees the
// messages the page's loading posts.
package baidu.finance.widget.comino;

public class CominoPlugin {

    public Object onMessage(String id, Object data) {
        return null;
    }
}
