package unnamed;

import android.widget.ImageView;

import com.baidu.finance.ui.home.FocusImageViewGroup;

/**
 * One poster of a carousel: its image view and what a tap on it opens.
 */
public class HotItem {

    public String imageName;
    public ImageView view;
    public String itemId;
    public String itemName;
    public String actionType;
    public String actionData;

    public HotItem(FocusImageViewGroup group, ImageCell cell) {
        if (cell != null) {
            imageName = cell.getImageName();
        }
    }
}
