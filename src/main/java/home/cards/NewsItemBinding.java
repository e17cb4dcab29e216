/*
 * Exposes a news row's views as public final fields for callers to fill directly. These are the
 * top and bottom divider lines, title, time, recommend tag and the two containers around that tag;
 * no variables are declared.
 */
package home.cards;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public abstract class NewsItemBinding extends ViewDataBinding {
    @NonNull
    public final View bottomLine;
    @NonNull
    public final View topLine;
    @NonNull
    public final TextView recommendTag;
    @NonNull
    public final LinearLayout tagLinear;
    @NonNull
    public final RelativeLayout tagRelative;
    @NonNull
    public final TextView time;
    @NonNull
    public final TextView title;
    
    /**
     * Subclasses pass views in this parameter order, which matches the assignment order below.
     */
    protected NewsItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , View bottomLine
        , View topLine
        , TextView recommendTag
        , LinearLayout tagLinear
        , RelativeLayout tagRelative
        , TextView time
        , TextView title
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.bottomLine = bottomLine;
        this.topLine = topLine;
        this.recommendTag = recommendTag;
        this.tagLinear = tagLinear;
        this.tagRelative = tagRelative;
        this.time = time;
        this.title = title;
    }
}
