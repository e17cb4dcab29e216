// Stand-in for Flutter's view: no Flutter engine runs here, so it is an empty view.
package io.flutter.view;

import android.content.Context;
import android.view.View;

public class FlutterView extends View {

    public FlutterView(Context context) {
        super(context);
    }
}
