// Stand-in for Flutter's platform channels: no Flutter engine runs here; the view keeps the
// channel's handler, and a test delivers calls to it (FlutterView.invokeMethod).
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public class MethodChannel {

    private final FlutterView view;
    private final String name;

    public MethodChannel(FlutterView view, String name) {
        this.view = view;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        view.setMethodCallHandler(name, handler);
    }

    public interface MethodCallHandler {

        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {

        void success(Object result);

        void notImplemented();
    }
}
