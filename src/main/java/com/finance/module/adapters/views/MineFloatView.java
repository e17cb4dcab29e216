package com.finance.module.adapters.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.finance.module.adapters.R;

import home.cards.DensityUtils;

public class MineFloatView extends TextView {

    public MineFloatView(Context context) {
        super(context);
        initView(context);
    }

    public MineFloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // With font padding off and a bottom padding of 0, the 1 dp top padding alone sets the
        // vertical spacing inside the background.
        setIncludeFontPadding(false);
        setBackgroundResource(R.drawable.mine_float_bg);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        setMaxLines(1);
        setTextSize(TypedValue.COMPLEX_UNIT_SP,9);
        int paddingH = DensityUtils.dp2px(context,2.5f);
        int paddingT = DensityUtils.dp2px(context,1f);
        setPadding(paddingH,paddingT,paddingH,0);
    }
}
