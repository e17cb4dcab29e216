/*
 * Turns a list of navigation entries into one or more column adapters and appends them to the
 * caller's adapter list, choosing the layout by entry count. The input list is changed in place:
 * null and illegal entries are removed and blank entries may be appended, so it must be mutable.
 * Each adapter created gets statistics params built from key, eventType and packType.
 */
package home.cards;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.sylara.finance.app.model.NavigationBarBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NavigationLayoutFactory {

	/**
	 * Same as the method below, with every spacing override set to 0, which keeps the default
	 * sizes.
	 */
	public static int buildNavigation(Context context, List<NavigationBarBean> navigationBar, List<DelegateAdapter.Adapter> adapters, String key, String eventType, int packType) throws Exception {
		return buildNavigationWithSpacing(context, navigationBar, adapters, key, eventType, packType, 0, 0, 0);
	}

	// heightDp、topMarginDp 只作用于三到五项，vertMarginDp 只作用于一到两项
    public static int buildNavigationWithSpacing(Context context, List<NavigationBarBean> navigationBar, List<DelegateAdapter.Adapter> adapters, String key, String eventType, int packType, int heightDp, int topMarginDp, int vertMarginDp) throws Exception {
        if (navigationBar == null) {
            throw new Exception("navigationBar is null");
        }

        Iterator<NavigationBarBean> iterator = navigationBar.iterator();
        while (iterator.hasNext()) {
            NavigationBarBean next = iterator.next();
            if (next == null || next.illegal()) {
                iterator.remove();
            }
        }

        // Also thrown when every entry was filtered out as null or illegal.
        if (navigationBar.size() <= 0) {
            throw new Exception("navigationBar is null");
        }

        int navSize = navigationBar.size();

        switch (navSize) {
            // A single entry gets a blank second entry and then falls through into the two-column
            // case.
            case 1:
                navigationBar.add(new NavigationBarBean());
            case 2:
                // vertMarginDp is passed as the span adapter's height value.
                SpanNavigatorAdapter spanNavigatorAdapter = new SpanNavigatorAdapter(navigationBar, vertMarginDp);
                spanNavigatorAdapter.spmFlag = new StatParams(key, eventType, packType);
                adapters.add(spanNavigatorAdapter);
                break;
            case 3:
            case 4:
            case 5:
                VertNavigatorAdapter vertNavigatorAdapter = new VertNavigatorAdapter(context, navigationBar, heightDp, topMarginDp);
                vertNavigatorAdapter.spmFlag = new StatParams(key, eventType, packType);
                adapters.add(vertNavigatorAdapter);
                break;
            default:
                // Six or more entries are split into two rows of at most five. Example: 7 entries
                // gives endIndex 7, which is odd, so a blank is added and endIndex becomes 8,
                // giving rows of indices 0–3 and 4–7. With 12 entries endIndex is 10, and entries
                // from index 10 on are not shown.
                int endIndex = Math.min(10, navSize);

                if (endIndex < 10 && endIndex % 2 != 0) {
                    // 项数为奇数时补一个空白项，使上下两行数量相同
                    navigationBar.add(new NavigationBarBean());
                    endIndex++;
                }

                int rowNum = endIndex / 2;

                List<NavigationBarBean> upper = new ArrayList<>(rowNum);
                List<NavigationBarBean> lower = new ArrayList<>(rowNum);

                for (int i = 0; i < rowNum; i++) {
                    upper.add(navigationBar.get(i));
                }

                for (int i = rowNum; i < endIndex; i++) {
                    lower.add(navigationBar.get(i));
                }

                VertNavigatorAdapter upperAdapter = new VertNavigatorAdapter(upper);
                upperAdapter.spmFlag = new StatParams(key, eventType, packType);
                adapters.add(upperAdapter);
                // A 10dp spacer is placed between the two rows.
                adapters.add(new BlankSpaceAdapter(DensityUtils.dp2px(context, 10)));
                // This branch returns endIndex plus one. The other branches return the filtered
                // count from before any blank was added.
                navSize = endIndex + 1;
                VertNavigatorAdapter lowerAdapter = new VertNavigatorAdapter(lower);
                // The lower row's params get rowNum + 1 as an extra argument, which the upper
                // row's params do not.
                lowerAdapter.spmFlag = new StatParams(key, eventType, packType, rowNum + 1);
                adapters.add(lowerAdapter);
                break;
        }

        return navSize;
    }
}
