/*
 * Fills the home screen's list of five section rows. Each row takes its title from a string array
 * by position. Its "more" link opens the matching screen (scenic guide, hotels, food, leisure or
 * shopping) with a custom enter and exit animation. Rows are recycled through a ViewHolder kept in
 * the view's tag, so child views are looked up only once per inflated row. The context must be a
 * MainActivity, because the click handler casts it to run the transition.
 */
package com.peltefen.swpk.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.activity.MainActivity;
import com.peltefen.swpk.activity.cateandrelax.CateActivity;
import com.peltefen.swpk.activity.cateandrelax.RelaxActivity;
import com.peltefen.swpk.activity.grogshop.GrogShopActivity;
import com.peltefen.swpk.activity.guide.SceniceGuideActivity;
import com.peltefen.swpk.activity.shopping.ShoppingActivity;
import com.peltefen.swpk.bean.PhotoBean;

import java.util.List;

public class AppIndexListAdapter extends BaseAdapter {

    private Context context;
    private List<PhotoBean> lists;

    public AppIndexListAdapter(Context context, List<PhotoBean> lists) {
        this.context = context;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        // The count is fixed at five: one row for each title index and each branch of the
        // more-click handler. The size of the list passed to the constructor does not change it.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating without a parent drops the root element's layout_ attributes, so the row
            // gets the list's default sizing.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_index, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_verctical_line = convertView.findViewById(R.id.tv_verctical_line);
            viewHolder.item_title_name = (TextView) convertView.findViewById(R.id.item_title_name);
            viewHolder.tv_more = (TextView) convertView.findViewById(R.id.tv_more);
            viewHolder.list_item_1 = (LinearLayout) convertView.findViewById(R.id.list_item_1);
            viewHolder.list_item_2 = (LinearLayout) convertView.findViewById(R.id.list_item_2);
            viewHolder.iv_icon1 = (ImageView) convertView.findViewById(R.id.iv_icon1);
            viewHolder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            viewHolder.tv_address1 = (TextView) convertView.findViewById(R.id.tv_address1);
            viewHolder.iv_icon2 = (ImageView) convertView.findViewById(R.id.iv_icon2);
            viewHolder.tv_name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            viewHolder.tv_address2 = (TextView) convertView.findViewById(R.id.tv_address2);
            // The holder is stored in the tag, so a recycled row skips every findViewById call on
            // later binds.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The app_index_titles array must hold at least five entries because position runs from 0
        // to 4; a shorter array throws ArrayIndexOutOfBoundsException.
        viewHolder.item_title_name.setText(context.getResources().getStringArray(R.array.app_index_titles)[position]);
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled view opens the screen for its current position.
        viewHolder.tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // Each branch starts its screen and then sets the animations.
                // overridePendingTransition must follow startActivity to apply to that transition,
                // and the cast throws ClassCastException for any context that is not a
                // MainActivity.
                if (position == 0) {
                    intent = new Intent(context, SceniceGuideActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                } else if (position == 1) {
                    intent = new Intent(context, GrogShopActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                } else if (position == 2) {
                    intent = new Intent(context, CateActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                } else if (position == 3) {
                    intent = new Intent(context, RelaxActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                } else if (position == 4) {
                    intent = new Intent(context, ShoppingActivity.class);
                    context.startActivity(intent);
                    ((MainActivity) context).overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            }
        });

        // Both inner entries get listeners with empty bodies; setting a listener also makes the
        // view clickable.
        viewHolder.list_item_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        viewHolder.list_item_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views; only the title and the more link are written during a bind.
     */
    class ViewHolder {
        public View tv_verctical_line;
        public TextView item_title_name, tv_more, tv_name1, tv_address1, tv_name2, tv_address2;
        public LinearLayout list_item_1, list_item_2;
        public ImageView iv_icon1, iv_icon2;
    }
}
