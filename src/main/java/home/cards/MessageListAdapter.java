/*
 * Backs a list view of messages. The adapter keeps its own list of message records, which
 * updateMessages fills before the view asks for rows. getView inflates a row or reuses a recycled
 * one, caching its child views in a ViewHolder stored as the row's tag. It then binds the date, a
 * title with an optional colored tag prefix, a description and a remotely loaded picture, hiding
 * each view whose value is empty. The read state picks the text colors and whether the tag keeps
 * its own color.
 */
package home.cards;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.finance.R;
import com.sylara.finance.adapters.views.RoundedTagSpan;
import com.sylara.finance.app.model.MessageList;
import com.sylara.finance.pandora.glide.GlideRequestsFactory;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

    /**
     * Owned by the adapter: updateMessages adds the caller's elements with addAll, so later
     * changes to the caller's list do not show here until updateMessages is called again.
     */
    private List<MessageList.Data.DataList> messages;
    private LayoutInflater inflater;
    private Context context;

    public MessageListAdapter(Context context) {
        this.messages = new ArrayList<>();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * With replace false the old rows are cleared first, so the list becomes exactly datas. With
     * replace true, datas is appended after the existing rows. A null datas makes addAll throw.
     */
    public void updateMessages(List<MessageList.Data.DataList> datas, boolean replace) {
        if (!replace) {
            messages.clear();
        }
        messages.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return CollectionUtils.isEmpty(messages) ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        // When the list is empty this returns the boxed position instead of a record.
        return CollectionUtils.isEmpty(messages) ? position : messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unused")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row pays for inflation and view lookups; a recycled row reuses the holder
        // it was tagged with.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_message_list, null);

            viewHolder.itemLayout = convertView.findViewById(R.id.message_list_item_layout);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.message_list_item_date);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.message_list_item_image);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.message_list_item_title);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.message_list_item_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Recycled rows keep the previous row's visibility and text, so every branch below sets
        // both the shown and the hidden state.
        MessageList.Data.DataList dataList = messages.get(position);
        if (dataList != null) {
            if (context != null && context.getResources() != null) {
                // State 0 gives the title and the description separate colors; any other state
                // gives both the same color.
                if (dataList.getReadState() == 0) {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_121c32));
                    viewHolder.descView.setTextColor(context.getResources().getColor(R.color.color_394259));
                } else {
                    viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_868e9e));
                    viewHolder.descView.setTextColor(context.getResources().getColor(R.color.color_868e9e));
                }
            }
            String publishTimeFormat = dataList.getPublishTimeFormat();
            if (!TextUtils.isEmpty(publishTimeFormat)) {
                viewHolder.dateView.setVisibility(View.VISIBLE);
                viewHolder.dateView.setText(publishTimeFormat);
            } else {
                viewHolder.dateView.setVisibility(View.GONE);
            }
            String title = dataList.getMsgTitle();
            if (!TextUtils.isEmpty(title)) {
                String msgTag = dataList.getMsgTag();
                // A default tag color is used when none is given, and any read state other than 0
                // replaces it with a fixed one.
                String tagColor = !TextUtils.isEmpty(dataList.getMsgTagColor()) ? dataList.getMsgTagColor() : "#F75348";
                if (dataList.getReadState() != 0) {
                    tagColor = "#394259";
                }
                viewHolder.titleView.setVisibility(View.VISIBLE);
                // Color.parseColor throws IllegalArgumentException for a malformed color string,
                // and the catch then shows the plain title without the tag.
                try {
                    if (!TextUtils.isEmpty(msgTag)) {
                        // The tag text is prepended to the title, and the span covers only
                        // characters 0 to msgTag.length(). For example, a 2-char tag and a 5-char
                        // title give a 7-char string with the span on the first 2.
                        SpannableString spannableString = new SpannableString(msgTag + title);
                        spannableString.setSpan(new RoundedTagSpan(context, Color.parseColor(tagColor), DensityUtils.dp2px(context, 11.0F), 0, DensityUtils.dp2px(context, 8.0F)), 0, msgTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        viewHolder.titleView.setText(spannableString);
                    } else {
                        viewHolder.titleView.setText(title);
                    }
                } catch (Exception ex) {
                    viewHolder.titleView.setText(title);
                }
            } else {
                viewHolder.titleView.setVisibility(View.GONE);
            }
            String desc = dataList.getMsgDesc();
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setVisibility(View.VISIBLE);
                viewHolder.descView.setText(desc);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }
            String imageUrl = dataList.getPicUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                // The same drawable serves as the placeholder while loading and as the error image
                // if loading fails.
                GlideRequestsFactory.with(viewHolder.imageView.getContext())
                        .load(imageUrl)
                        .placeholder(R.drawable.banner_default)
                        .error(R.drawable.banner_default)
                        .into(viewHolder.imageView);
            } else {
                viewHolder.imageView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Holds a row's child views so that rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        private View itemLayout;
        private TextView dateView;
        private ImageView imageView;
        private TextView titleView;
        private TextView descView;
    }
}
