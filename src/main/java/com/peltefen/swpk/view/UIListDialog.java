/*
 * Builds a list dialog in the Dialog style from a title, an array of item texts and an optional
 * click listener. The Builder keeps these in fields, and create() inflates view_list_dialog. It
 * then fills the header, which is hidden when the title is empty. Next comes the list, which is
 * hidden when there are no items, and the close button. The inner Adapter reads the Builder's
 * message array directly, so each row shows the current entry. Tapping a row either dismisses the
 * dialog or hands the dialog and the row index to the listener.
 */
package com.peltefen.swpk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltefen.swpk.R;
import com.peltefen.swpk.utils.DensityUtil;

public class UIListDialog extends Dialog {

	public UIListDialog(Context context) {
		super(context);
	}

	public UIListDialog(Context context, int theme) {
		super(context, theme);
	}

	protected UIListDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public static class Builder {
		private final Context context;
		private String title;
		private CharSequence[] message;
		private DialogInterface.OnClickListener listener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setTitle(int title) {
			// The resource text is turned into a plain String, so any styling spans in it are
			// dropped.
			this.title = context.getText(title).toString();
			return this;
		}

		public Builder setItems(CharSequence[] message) {
			this.message = message;
			return this;
		}

		public Builder setItems(int itemsId) {
			// Unlike the title, items stay CharSequences, so styled text from the array resource
			// reaches the rows intact.
			this.message = context.getResources().getTextArray(itemsId);
			return this;
		}

		public Builder setOnClickListener(DialogInterface.OnClickListener listener) {
			this.listener = listener;
			return this;
		}

		public UIListDialog create() {
			// Each create() call builds a new dialog and layout from the Builder's current fields,
			// so one Builder can produce several dialogs.
			final UIListDialog dialog = new UIListDialog(context, R.style.Dialog);
			View layout = View.inflate(context, R.layout.view_list_dialog, null);
			// All views are wired on the inflated layout before setContentView attaches it to the
			// dialog.
			setTitleString(layout);
			setMessageString(dialog, layout);
			setCloseListener(dialog, layout);
			dialog.setContentView(layout);
			return dialog;
		}
		private void setTitleString(View layout) {
			TextView titleTV = (TextView) layout.findViewById(R.id.title_tv);
			// null and "" are treated alike, and both collapse the header.
			if (!TextUtils.isEmpty(title)) {
				titleTV.setText(title);
			} else {
				titleTV.setVisibility(View.GONE);
			}
		}
		
		private void setMessageString(final UIListDialog dialog, View layout) {
			ListView messageLV = (ListView) layout.findViewById(android.R.id.list);
			// The adapter is set only for a non-null, non-empty array, which is what lets getCount
			// read message.length without a null check.
			if (message != null && message.length >= 1 ) {
				messageLV.setAdapter(new Adapter());
			} else {
				messageLV.setVisibility(View.GONE);
			}
			
			messageLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Without a listener, any tap just closes the dialog. With one, the dialog
					// stays open unless the listener dismisses it, and the position is passed as
					// the 'which' index.
					if (listener == null) {
						dialog.dismiss();
					} else {
						listener.onClick(dialog, position);
					}
				}
			});
		}

		private void setCloseListener(final UIListDialog dialog, View layout) {
			ImageButton button = (ImageButton) layout.findViewById(R.id.close_btn);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	
		/**
		 * Caches the row's TextView in the row's tag so a recycled row skips the lookup.
		 */
		private class ViewHolder {
			TextView textView;
		}
		private class Adapter extends BaseAdapter {

			@Override
			public int getCount() {
				return message.length;
			}

			@Override
			public String getItem(int position) {
				return message[position].toString();
			}

			@Override
			public long getItemId(int position) {
				// Ids are the positions themselves, so item 3 has id 3.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;
				// Rows are built only when the ListView has none to reuse. Each is a LinearLayout
				// wrapping a full-width TextView whose height comes from
				// DensityUtil.dip2px(context, 50), with centred, gray, 16sp text.
				if (convertView == null) {
					holder = new ViewHolder();
					holder.textView = new TextView(context);
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
					LinearLayout ll = new LinearLayout(context);
					ll.addView(holder.textView);
					
					holder.textView.setGravity(Gravity.CENTER);
					holder.textView.setLayoutParams(param);
					holder.textView.setTextSize(16);
					holder.textView.setTextColor(context.getResources().getColor(R.color.e_gray));
					
					convertView = ll;
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// The CharSequence is set directly rather than getItem's String, so styling is
				// kept.
				holder.textView.setText(message[position]);
				return convertView;
			}
			
		}
	}

}
