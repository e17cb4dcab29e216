/*
 * Resolves data-binding classes for this module's layouts and answers the reverse lookups the
 * binding runtime asks for. A layout id is first turned into a small local index through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then equal the one tag string that layout
 * carries before its binding class is built. getLayoutId goes the other way, from tag to layout
 * id, through InnerLayoutIdLookup, and convertBrIdToString turns a bindable property id into its
 * name through InnerBrLookup. Layouts this mapper does not know yield null or 0, and
 * collectDependencies lists the mappers that own other layouts.
 */
package com.sylara.finance;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.baidu.finance.R;

import home.cards.IdCardBinding;
import home.cards.SafeCardExampleBinding;
import home.cards.SafeCardHandBinding;
import home.cards.ShareQrBinding;
import home.cards.TabHeaderBinding;
import home.cards.LicaiDetailBindingImpl;
import home.cards.AdapterIndicatorBindingImpl;
import home.cards.FinancialListHeaderBindingImpl;
import home.cards.SubTitleBindingImpl;
import home.cards.HomeColumnFundBindingImpl;
import home.cards.HomeColumnFunTitleBindingImpl;
import home.cards.RecommendCardBindingImpl;
import home.cards.MineItemBindingImpl;
import home.cards.NavigationBarBindingImpl;
import home.cards.NewsItemBindingImpl;
import home.cards.HomeNoviceItemBindingImpl;
import home.cards.NavigatorItemBindingImpl;
import home.cards.RecommendItemBindingImpl;
import home.cards.RelativeLayoutBinding;
import home.cards.HomeColumnItemBinding;
import home.cards.SafeCardSmsBindingImpl;

import gpt.MineItemViewRootBinding;
import gpt.PrizeBinding;
import gpt.PrizePriceBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The three lookup tables are filled in static initializers when the class is first loaded and are
 * only read afterwards by the methods below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each R.layout id handled by this module to a local index from 1 to 25. The switch in
     * getDataBinder depends on these same numbers. A layout added or renumbered here needs a
     * matching case and a matching tag entry in InnerLayoutIdLookup.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

    static {
        // Numbering starts at 1 because SparseIntArray.get returns 0 for an absent key, so 0 has
        // to mean "not a layout of this module" and cannot serve as an index.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_card_data_upload, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_card_id_card_example, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_card_supplement_example, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_safe_card_supplement_example2, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_qr, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_finanacial_multi_header, 6);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_finance_card, 7);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_financial_indicator, 8);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_financial_list_header, 9);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_financial_sub_title, 10);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_fund_card, 11);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_fund_card_c, 12);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_hot_topic, 13);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_mine_item, 14);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_navigator_span_view, 15);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_news_list_item, 16);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_novice_item_layout, 17);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_single_entrance, 18);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.adapter_single_recommend, 19);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.home_header_item_layout, 20);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rv_column_finance_card, 21);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.safe_card_sms, 22);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.mine_item_view_root, 23);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prize, 24);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prize_price, 25);
    }

    /**
     * Builds the binding for a single-root layout. For example, R.layout.adapter_fund_card maps to
     * 11, case 11 checks that the tag equals "layout/adapter_fund_card_0", and it returns a
     * HomeColumnFundBindingImpl over that view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id from another module or library gives 0 here and falls straight through to the null
        // return at the end.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read once before the switch because every case compares against it; a
            // known layout whose root view has no tag stops with a RuntimeException before
            // reaching any case.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Several binding classes here do not follow the layout name. Case 6 builds
            // TabHeaderBinding for adapter_finanacial_multi_header and cases 1 and 20 build
            // RelativeLayoutBinding for activity_safe_card_data_upload and home_header_item_layout,
            // so wire layouts by case, not by class name.
            switch (localizedLayoutId) {
                case 1:
                    // The comparison uses equals on the constant, so a tag that is not a String,
                    // or a String with another trailing number, fails the match instead of
                    // throwing here.
                    if ("layout/activity_safe_card_data_upload_0".equals(tag)) {
                        return new RelativeLayoutBinding(bindingComponent, view);
                    }
                    // Reaching a case means the layout id belongs to this module, so a wrong tag
                    // is an error rather than a null result; only ids missing from the table
                    // return null.
                    throw new IllegalArgumentException("The tag for activity_safe_card_data_upload is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_safe_card_id_card_example_0".equals(tag)) {
                        return new IdCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_safe_card_id_card_example is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_safe_card_supplement_example_0".equals(tag)) {
                        return new SafeCardHandBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_safe_card_supplement_example is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_safe_card_supplement_example2_0".equals(tag)) {
                        return new SafeCardExampleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_safe_card_supplement_example2 is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_share_qr_0".equals(tag)) {
                        return new ShareQrBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_share_qr is invalid. Received: " + tag);
                case 6:
                    if ("layout/adapter_finanacial_multi_header_0".equals(tag)) {
                        return new TabHeaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_finanacial_multi_header is invalid. Received: " + tag);
                case 7:
                    if ("layout/adapter_finance_card_0".equals(tag)) {
                        return new LicaiDetailBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_finance_card is invalid. Received: " + tag);
                case 8:
                    if ("layout/adapter_financial_indicator_0".equals(tag)) {
                        return new AdapterIndicatorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_financial_indicator is invalid. Received: " + tag);
                case 9:
                    if ("layout/adapter_financial_list_header_0".equals(tag)) {
                        return new FinancialListHeaderBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_financial_list_header is invalid. Received: " + tag);
                case 10:
                    if ("layout/adapter_financial_sub_title_0".equals(tag)) {
                        return new SubTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_financial_sub_title is invalid. Received: " + tag);
                case 11:
                    if ("layout/adapter_fund_card_0".equals(tag)) {
                        return new HomeColumnFundBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_fund_card is invalid. Received: " + tag);
                case 12:
                    if ("layout/adapter_fund_card_c_0".equals(tag)) {
                        return new HomeColumnFunTitleBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_fund_card_c is invalid. Received: " + tag);
                case 13:
                    if ("layout/adapter_hot_topic_0".equals(tag)) {
                        return new RecommendCardBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_hot_topic is invalid. Received: " + tag);
                case 14:
                    if ("layout/adapter_mine_item_0".equals(tag)) {
                        return new MineItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_mine_item is invalid. Received: " + tag);
                case 15:
                    if ("layout/adapter_navigator_span_view_0".equals(tag)) {
                        return new NavigationBarBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_navigator_span_view is invalid. Received: " + tag);
                case 16:
                    if ("layout/adapter_news_list_item_0".equals(tag)) {
                        return new NewsItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_news_list_item is invalid. Received: " + tag);
                case 17:
                    if ("layout/adapter_novice_item_layout_0".equals(tag)) {
                        return new HomeNoviceItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_novice_item_layout is invalid. Received: " + tag);
                case 18:
                    if ("layout/adapter_single_entrance_0".equals(tag)) {
                        return new NavigatorItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_single_entrance is invalid. Received: " + tag);
                case 19:
                    if ("layout/adapter_single_recommend_0".equals(tag)) {
                        return new RecommendItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for adapter_single_recommend is invalid. Received: " + tag);
                case 20:
                    if ("layout/home_header_item_layout_0".equals(tag)) {
                        return new RelativeLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for home_header_item_layout is invalid. Received: " + tag);
                case 21:
                    if ("layout/rv_column_finance_card_0".equals(tag)) {
                        return new HomeColumnItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for rv_column_finance_card is invalid. Received: " + tag);
                case 22:
                    if ("layout/safe_card_sms_0".equals(tag)) {
                        return new SafeCardSmsBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for safe_card_sms is invalid. Received: " + tag);
                // Cases 23 to 25 build classes from the gpt package rather than home.cards, with
                // the same exact-tag rule.
                case 23:
                    if ("layout/mine_item_view_root_0".equals(tag)) {
                        return new MineItemViewRootBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for mine_item_view_root is invalid. Received: " + tag);
                case 24:
                    if ("layout/dialog_prize_0".equals(tag)) {
                        return new PrizeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_prize is invalid. Received: " + tag);
                case 25:
                    if ("layout/dialog_prize_price_0".equals(tag)) {
                        return new PrizePriceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_prize_price is invalid. Received: " + tag);
            }
        }
        // Reached only for layout ids absent from INTERNAL_LAYOUT_ID_LOOKUP, since every index
        // from 1 to 25 has a case that either returns or throws; null tells the caller this mapper
        // does not handle the layout.
        return null;
    }

    /**
     * Multi-root variant. For a known layout it only checks that the first view carries a tag,
     * throwing when it does not, and every path that does not throw returns null, because no case
     * here builds a binding from several root views.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checked first so that views[0] below is never read on a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    /**
     * Turns a binding tag back into its layout id. For example, "layout/safe_card_sms_0" gives
     * R.layout.safe_card_sms, while a null tag or one not in InnerLayoutIdLookup gives 0, which is
     * never a valid resource id.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // The Integer is unboxed only after the null check, so an unknown tag returns 0 instead of
        // raising a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Gives the property name for a bindable id. For example, 5 gives "presenter" and 0 gives
     * "_all"; an id outside 0 to 12 gets null, because SparseArray.get returns null for a missing
     * key.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Lists the other mappers the runtime also consults for layouts this one does not own: the
     * base adapters library first, then the pandora and record modules. A new instance of each is
     * created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.sylara.finance.pandora.DataBinderMapperImpl());
        result.add(new com.sylara.finance.record.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds bindable property ids 0 to 12 with their names and is read only by
     * convertBrIdToString. The numbers must match the ids the binding classes pass in, or the
     * names returned belong to the wrong property.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(14);

        static {
            // Id 0 is "_all", the data-binding id that stands for every property of an object at
            // once.
            sKeys.put(0, "_all");
            sKeys.put(1, "eye");
            sKeys.put(2, "isLogin");
            sKeys.put(3, "tagView");
            sKeys.put(4, "redPoint");
            sKeys.put(5, "presenter");
            sKeys.put(6, "colorStyle");
            sKeys.put(7, "validateError");
            sKeys.put(8, "defaultText");
            sKeys.put(9, "front");
            sKeys.put(10, "type");
            sKeys.put(11, "value");
            sKeys.put(12, "bean");
        }
    }

    /**
     * Inverse of the tags tested in getDataBinder: each tag string maps to the layout id whose
     * case accepts that tag. A tag accepted by a case but missing here makes getLayoutId return 0
     * for it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

        static {
            // Keys are looked up by String equals, so the spelling and the trailing _0 must be
            // identical to the string compared in the matching switch case.
            sKeys.put("layout/activity_safe_card_data_upload_0", R.layout.activity_safe_card_data_upload);
            sKeys.put("layout/activity_safe_card_id_card_example_0", R.layout.activity_safe_card_id_card_example);
            sKeys.put("layout/activity_safe_card_supplement_example_0", R.layout.activity_safe_card_supplement_example);
            sKeys.put("layout/activity_safe_card_supplement_example2_0", R.layout.activity_safe_card_supplement_example2);
            sKeys.put("layout/activity_share_qr_0", R.layout.activity_share_qr);
            sKeys.put("layout/adapter_finanacial_multi_header_0", R.layout.adapter_finanacial_multi_header);
            sKeys.put("layout/adapter_finance_card_0", R.layout.adapter_finance_card);
            sKeys.put("layout/adapter_financial_indicator_0", R.layout.adapter_financial_indicator);
            sKeys.put("layout/adapter_financial_list_header_0", R.layout.adapter_financial_list_header);
            sKeys.put("layout/adapter_financial_sub_title_0", R.layout.adapter_financial_sub_title);
            sKeys.put("layout/adapter_fund_card_0", R.layout.adapter_fund_card);
            sKeys.put("layout/adapter_fund_card_c_0", R.layout.adapter_fund_card_c);
            sKeys.put("layout/adapter_hot_topic_0", R.layout.adapter_hot_topic);
            sKeys.put("layout/adapter_mine_item_0", R.layout.adapter_mine_item);
            sKeys.put("layout/adapter_navigator_span_view_0", R.layout.adapter_navigator_span_view);
            sKeys.put("layout/adapter_news_list_item_0", R.layout.adapter_news_list_item);
            sKeys.put("layout/adapter_novice_item_layout_0", R.layout.adapter_novice_item_layout);
            sKeys.put("layout/adapter_single_entrance_0", R.layout.adapter_single_entrance);
            sKeys.put("layout/adapter_single_recommend_0", R.layout.adapter_single_recommend);
            sKeys.put("layout/home_header_item_layout_0", R.layout.home_header_item_layout);
            sKeys.put("layout/rv_column_finance_card_0", R.layout.rv_column_finance_card);
            sKeys.put("layout/safe_card_sms_0", R.layout.safe_card_sms);
            sKeys.put("layout/mine_item_view_root_0", R.layout.mine_item_view_root);
            sKeys.put("layout/dialog_prize_0", R.layout.dialog_prize);
            sKeys.put("layout/dialog_prize_price_0", R.layout.dialog_prize_price);
        }
    }
}
