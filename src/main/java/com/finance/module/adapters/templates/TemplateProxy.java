/*
 * Maps template type codes to adapter view types, builds the matching view holder for a view type,
 * and picks a layout helper for a section code. A model's type code is meant to go through
 * getItemViewType, and the result is handed to onCreateViewHolder, so those two tables have to
 * agree. onCreateLayoutHelper is keyed by a separate set of section codes. All three methods are
 * static and keep no state.
 */
package com.finance.module.adapters.templates;

import android.content.Context;
import android.view.LayoutInflater;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.sylara.finance.app.model.TemplateModel;
import com.finance.module.adapters.R;

import home.cards.DensityUtils;

import java.util.List;

public class TemplateProxy {

    /**
     * Type codes 1 to 14, except 5, map to view types between 44 and 73. Code 5, 0 and anything
     * else map to 0, which onCreateViewHolder turns into an InvalidViewHolder. For example, type
     * 10 gives 61, which builds a TemplateJ.
     */
    public static int getItemViewType(int type){
        int itemViewType = 0;
        switch(type){
            case 1:
                itemViewType = 44;
                break;
            case 2:
                itemViewType = 45;
                break;
            case 3:
                itemViewType = 46;
                break;
            case 4:
                itemViewType = 47;
                break;
            case 6:
                itemViewType = 49;
                break;
            case 7:
                itemViewType = 50;
                break;
            case 8:
                itemViewType = 51;
                break;
            case 9:
                itemViewType = 54;
                break;
            case 10:
                itemViewType = 61;
                break;
            case 11:
                itemViewType = 70;
            break;
            case 12:
                itemViewType = 71;
                break;

            case 13:
                itemViewType = 72;
                break;
            case 14:
                itemViewType = 73;
                break;
            default :
                itemViewType = 0;
                break;
        }
        return itemViewType;
    }

    /**
     * Each known view type inflates its own layout. An unknown type, including 0, still inflates
     * template_a but wraps it in an InvalidViewHolder. Layouts are inflated with a null parent, so
     * the root's layout_ attributes from XML are not turned into params here.
     */
    public static BaseTemplateViewHolder onCreateViewHolder(Context context, int type){
        LayoutInflater inflater = LayoutInflater.from(context);
        if (type == 44) {
            return new TemplateA(inflater.inflate(R.layout.template_a, null));
        } else if (type == 45) {
            return new TemplateB(inflater.inflate(R.layout.template_b, null));
        } else if (type == 46) {
            return new TemplateC(inflater.inflate(R.layout.template_c, null));
        } else if (type == 47) {
            return new TemplateD(inflater.inflate(R.layout.template_d, null));
        } else if (type == 49) {
            return new TemplateF(inflater.inflate(R.layout.template_f, null));
        } else if (type == 50) {
            return new TemplateG(inflater.inflate(R.layout.template_g, null));
        } else if (type == 51) {
            return new TemplateH(inflater.inflate(R.layout.template_h, null));
        } else if (type == 54) {
            return new TemplateI(inflater.inflate(R.layout.template_i, null));
        } else if (type == 61) {
            return new TemplateJ(inflater.inflate(R.layout.template_j, null));
        } else if (type == 70) {
            return new TemplateK(inflater.inflate(R.layout.template_k, null));
        } else if (type == 71) {
            return new TemplateL(inflater.inflate(R.layout.template_l, null));
        } else if (type == 72) {
            return new TemplateM(inflater.inflate(R.layout.template_m, null));
        } else if (type == 73) {
            return new TemplateN(inflater.inflate(R.layout.template_n, null));
        }else{
            return new InvalidViewHolder(inflater.inflate(R.layout.template_a, null));
        }
    }

    public static LayoutHelper onCreateLayoutHelper(int type, Context context, List<TemplateModel> dataList) {
        LayoutHelper helper;
        // The side margin is 20dp and the top offset 12dp, both in pixels. Without a context the
        // fixed values 40 and 24, twice the dp figures, are used instead. All paddings below
        // derive from these.
        float margin = context == null ? 40 : DensityUtils.dp2px(context, 20f);
        float top_pos = context == null ? 24 : DensityUtils.dp2px(context, 12f);
        switch (type) {
            case 1004:
                // The grid has two columns, with the item count taken from dataList; a null list
                // gives a count of 0. Padding is the side margin on left and right and the top
                // offset on top, with none at the bottom. 0xffffffff is opaque white, as in the
                // other cases.
                GridLayoutHelper ghelper = new GridLayoutHelper(2, dataList == null ? 0 : dataList.size());
                ghelper.setPadding((int) (margin), (int) (top_pos), (int) (margin), 0);
                ghelper.setBgColor(0xffffffff);
                helper = ghelper;
                break;
            case 1003:
                float lbmultply = context == null ? 16 : DensityUtils.dp2px(context, 8f);
                float tbmultiply = context == null ? 9 : DensityUtils.dp2px(context, 4.5f);
                SingleLayoutHelper shelper = new SingleLayoutHelper();
                // The sides shrink by 4.5dp, the top by 8dp, and the bottom padding is negative by
                // 8dp. With no context this gives 31, 8, 31 and -16 pixels.
                shelper.setPadding((int) (margin - tbmultiply), (int) (top_pos - lbmultply), (int) (margin - tbmultiply), (int) (0 - lbmultply));
                helper = shelper;
                break;
            case 1001:

                // The list size is passed as the item count, with 0 for a null list. Only the top
                // offset is applied as padding.
                LinearLayoutHelper lhelper = new LinearLayoutHelper(0, dataList == null ? 0 : dataList.size());
                lhelper.setPadding(0, (int) (top_pos), 0, 0);
                lhelper.setBgColor(0xffffffff);
                helper = lhelper;
                break;
            case 1002:
                // Codes 1002 and 10021 to 10025 all build the same unpadded white linear helper,
                // with no item count given.
                LinearLayoutHelper singleLinearhelper = new LinearLayoutHelper();
                singleLinearhelper.setBgColor(0xffffffff);
                helper = singleLinearhelper;
                break;
            case 10011:
                // This is the same as 1001, but with no padding at all.
                LinearLayoutHelper lhelper1 = new LinearLayoutHelper(0, dataList == null ? 0 : dataList.size());
                lhelper1.setPadding(0, 0, 0, 0);
                lhelper1.setBgColor(0xffffffff);
                helper = lhelper1;
                break;
            case 10021:
                LinearLayoutHelper singleLinearhelperA = new LinearLayoutHelper();
                singleLinearhelperA.setBgColor(0xffffffff);
                helper = singleLinearhelperA;
                break;
            case 10022:
                LinearLayoutHelper singleLinearhelper1 = new LinearLayoutHelper();
                singleLinearhelper1.setBgColor(0xffffffff);
                helper = singleLinearhelper1;
                break;
            case 10023:
                LinearLayoutHelper singleLinearhelper2 = new LinearLayoutHelper();
                singleLinearhelper2.setBgColor(0xffffffff);
                helper = singleLinearhelper2;
                break;
            case 10024:
                LinearLayoutHelper singleLinearhelper3 = new LinearLayoutHelper();
                singleLinearhelper3.setBgColor(0xffffffff);
                helper = singleLinearhelper3;
                break;
            case 10025:
                LinearLayoutHelper singleLinearhelper4 = new LinearLayoutHelper();
                singleLinearhelper4.setBgColor(0xffffffff);
                helper = singleLinearhelper4;
                break;
            default:

                // Any other code gets a white linear helper with the side margins and the top
                // offset, the same padding as the grid case.
                LinearLayoutHelper lhelper2 = new LinearLayoutHelper();
                lhelper2.setPadding((int) (margin), (int) (top_pos), (int) (margin), 0);
                lhelper2.setBgColor(0xffffffff);
                helper = lhelper2;

                break;
        }
        return helper;
    }

}
