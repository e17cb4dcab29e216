/*
 * A tag view that inflates its layout and exposes the text view inside it; the constructor used
 * from code also sets the given asset type as the text.
 */
package com.sylara.finance.adapters.templates.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.finance.R;

public class TemplateAssetTypeTag extends LinearLayout {

    public TextView typeText;
    
    public TemplateAssetTypeTag(Context context, String asset_type) {
        super(context);
        initView(context, asset_type);
    }

    /**
     * This constructor inflates the same layout but leaves the text as the layout defines it, for
     * callers to set through typeText.
     */
    public TemplateAssetTypeTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.template_asset_type_tag, this);
        this.typeText = (TextView) findViewById(R.id.asset_type_text);
    }

    private void initView(Context context, String asset_type) {
        LayoutInflater.from(context).inflate(R.layout.template_asset_type_tag, this);
        this.typeText = (TextView) findViewById(R.id.asset_type_text);
        this.typeText.setText(asset_type);
    }
}
