/*
 * Renders chat messages, each an Option, as list rows in one of two layouts: the left layout when
 * the Option reports isEnabled() true and the right layout otherwise. getItemViewType and getView
 * both decide on that flag. Because the list recycles a row only into a position of the same view
 * type, the holder found in a recycled row's tag always belongs to the matching layout. The
 * Option's value, label and hint fill the time, name and text fields.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yikeshi.app.R;
import app.model.option.Option;

import java.util.List;

/**
 * 聊天消息适配器。
 * <p>
 * 支持左右两种视图类型，数据源为Option列表。
 */
public class ChatMessageAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List messages;

    private static final int VIEW_TYPE_COUNT = 2;
    /**
     * These are the values getItemViewType returns, and they must stay within 0 to VIEW_TYPE_COUNT
     * - 1 as the list widget requires.
     */
    public interface ChatViewType {
        int TYPE_LEFT = 0;
        int TYPE_RIGHT = 1;
    }

    public ChatMessageAdapter(Context context, List messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        Option message = (Option)messages.get(position);
        return message.isEnabled() ? ChatViewType.TYPE_LEFT : ChatViewType.TYPE_RIGHT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChatMessageHolder holder = null;
        Option msg = (Option)messages.get(position);
        boolean isIncoming = msg.isEnabled();

        // This layout choice must match getItemViewType, because recycling relies on all rows of
        // one type sharing a layout.
        if (convertView == null) {
            if (isIncoming) {
                convertView = inflater.inflate(R.layout.serviceing_item_msg_text_left, null);
            } else {
                convertView = inflater.inflate(R.layout.serviceing_item_msg_text_right, null);
            }
            holder = new ChatMessageHolder();
            holder.sendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
            holder.userName = (TextView)convertView.findViewById(R.id.tv_username);
            holder.content = (TextView)convertView.findViewById(R.id.tv_chatcontent);
            holder.avatar = (ImageView)convertView.findViewById(R.id.iv_userhead);
            holder.isIncoming = isIncoming;
            convertView.setTag(holder);
        } else{
            holder = (ChatMessageHolder) convertView.getTag();
        }

        holder.sendTime.setText(msg.getValue());
        holder.userName.setText(msg.getLabel());
        holder.content.setText(msg.getHint());

        return convertView;
    }

    /**
     * Caches a row's child views so that findViewById runs once for each inflated row, not on
     * every bind.
     */
    static class ChatMessageHolder {
        public TextView sendTime;
        public TextView userName;
        public TextView content;
        public ImageView avatar;
        public boolean isIncoming = true;
    }
}
