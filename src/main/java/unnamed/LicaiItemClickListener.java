package unnamed;

import com.baidu.finance.ui.mine.BaiduFinanceFragment;

/**
 * A licai product of {@link BaiduFinanceFragment}: opens its product pages.
 */
public class LicaiItemClickListener extends ProductItemClickListener {

    public LicaiItemClickListener(BaiduFinanceFragment fragment) {
        super(fragment.getActivity());
    }
}
