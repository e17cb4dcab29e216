/*
 * Reads the default display's pixel width or height from the WindowManager. If the service is
 * missing, the fresh DisplayMetrics is returned unfilled, giving 0; getScreenWidth also gives 0
 * for a null context.
 */
package home.cards;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {
    public static int getScreenWidth(Context context){
      if(context != null){
          WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
          DisplayMetrics dm = new DisplayMetrics();
          if(wm != null){
              wm.getDefaultDisplay().getMetrics(dm);
          }
          return dm.widthPixels;
      }
        return 0;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if(wm != null){
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return dm.heightPixels;
    }
}
