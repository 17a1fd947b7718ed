/*
 * Fills message rows from a list of MessageBean.Notify entries, showing each entry's StoreName,
 * PostTime and NotifyContent as stored. Row views are recycled through a ViewHolder kept in the
 * view's tag, so the three lookups happen only when a row is first inflated.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.bean.MessageBean;

import java.util.List;

/**
 * 消息列表适配器：来源、时间和消息内容
 */
public class MessAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean.Notify> messageLists;

    public MessAdapter(Context context, List<MessageBean.Notify> messageLists) {
        this.context = context;
        this.messageLists = messageLists;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
        return messageLists == null ? 0 : messageLists.size();
    }

    @Override
    public Object getItem(int position) {
        return messageLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so the layout parameters on the row's root in XML are not
            // applied.
            convertView = View.inflate(context, R.layout.item_message, null);
            viewHolder = new ViewHolder();
            viewHolder.itemmessname = (TextView) convertView.findViewById(R.id.item_mess_name);
            viewHolder.itemmesstime = (TextView) convertView.findViewById(R.id.item_mess_time);
            viewHolder.itemmesscontent = (TextView) convertView.findViewById(R.id.item_mess_content);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view always carries the holder set when it was inflated, so the cast
            // holds.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MessageBean.Notify notify = messageLists.get(position);
        viewHolder.itemmessname.setText(notify.StoreName);
        // PostTime is shown as given, with no date formatting.
        viewHolder.itemmesstime.setText(notify.PostTime);
        viewHolder.itemmesscontent.setText(notify.NotifyContent);
        return convertView;
    }

    public class ViewHolder {
        public TextView itemmessname;
        public TextView itemmesstime;
        public TextView itemmesscontent;
    }
}
