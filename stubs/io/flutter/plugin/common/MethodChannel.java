// Stand-in for Flutter's platform channels: no Flutter engine runs here, so no call ever arrives.
package io.flutter.plugin.common;

import io.flutter.view.FlutterView;

public class MethodChannel {

    public MethodChannel(FlutterView view, String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
    }

    public interface MethodCallHandler {

        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {

        void success(Object result);

        void notImplemented();
    }
}
