/*
 * Exposes a recommend card's views as public fields for callers to fill: rate and description
 * text, button, cover, dash, and a MeasureLinearLayout container. Nothing is data-bound.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.sylara.finance.widget.MeasureLinearLayout;

public abstract class RecommendItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView button;
    @NonNull
    public final View cover;
    @NonNull
    public final View dash;
    @NonNull
    public final MeasureLinearLayout linear;
    @NonNull
    public final TextView rate;
    @NonNull
    public final TextView rateDesc;
    
    /**
     * Subclasses pass views in button, cover, dash, linear, rate, rateDesc order.
     */
    protected RecommendItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , TextView button
        , View cover
        , View dash
        , MeasureLinearLayout linear
        , TextView rate
        , TextView rateDesc
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.cover = cover;
        this.dash = dash;
        this.linear = linear;
        this.rate = rate;
        this.rateDesc = rateDesc;
    }
}
