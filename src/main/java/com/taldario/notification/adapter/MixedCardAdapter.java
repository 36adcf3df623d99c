/*
 * Fills a ListView with cards built from NotificationData, choosing the layout from each item's
 * visibility field. A value of 0 gives a text card with title, text and icon, 2 gives a fixed
 * banner image card, and any other value gives an ad view that is inflated but not filled.
 * Recycled views are matched by type, so their tags hold the holder for that type. setItems,
 * removeItem and clear each refresh the list themselves.
 */
package com.taldario.notification.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.taldario.notification.entity.NotificationData;
import com.taldario.notification.resources.ResourceIds;

public class MixedCardAdapter extends BaseAdapter{
	/**
	 * getItems hands out this list itself, so changes made through it show only after the next
	 * refresh.
	 */
	private ArrayList<NotificationData> items;
	private Context context;
	
	public MixedCardAdapter(Context context) {
		this.context = context;
		this.items = new ArrayList<>();
	}
	/**
	 * A null list is ignored and the current cards stay.
	 */
	public void setItems(List<NotificationData> items){
		if(items != null){
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}
	public List<NotificationData> getItems(){
		return items;
	}
	/**
	 * Matches by equals; an absent item leaves the list as it was, though a refresh is still sent.
	 */
	public void removeItem(NotificationData item) {
		this.items.remove(item);
		notifyDataSetChanged();
	}
	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
	/**
	 * ListView requires getItemViewType to stay below this count, so every visibility value must
	 * be 0, 1 or 2.
	 */
	@Override
	public int getViewTypeCount() {
		return 3;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// No item is exposed through the adapter; data is read through getItems.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The stored visibility value is used unchanged as the view type.
		return items.get(position).visibility;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextCardHolder textHolder = null;
		ImageCardHolder imageHolder = null;
		View view = convertView;
		// type 0: text card, type 2: image card, other: ad view
		if(convertView == null){
			if(getItemViewType(position) == 0){
				textHolder = new TextCardHolder();
				view = View.inflate(context, ResourceIds.LayoutIds.notification_clean_result_common_card, null);
				textHolder.title = (TextView) view.findViewById(ResourceIds.ViewIds.tv_func_title);
				textHolder.desc = (TextView) view.findViewById(ResourceIds.ViewIds.tv_func_des);
				textHolder.icon = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_func_image);
				view.setTag(textHolder);
			}else if(getItemViewType(position) == 2){
				imageHolder = new ImageCardHolder();
				view = View.inflate(context, ResourceIds.LayoutIds.single_image_card, null);
				imageHolder.image = (ImageView) view.findViewById(ResourceIds.ViewIds.iv_image);
				view.setTag(imageHolder);
			}else{
				view = View.inflate(context, ResourceIds.LayoutIds.notification_clean_ad_view,null);
			}
		}else{
			// A reused view of type 0 or 2 already carries its matching holder as tag; an ad view
			// is reused as it is.
			if(getItemViewType(position) == 0){
				textHolder = (TextCardHolder) convertView.getTag();
			}else if(getItemViewType(position) == 2){
				imageHolder = (ImageCardHolder) convertView.getTag();
			}
		}
		NotificationData data = items.get(position);
		if(getItemViewType(position) == 0){
			textHolder.title.setText(data.title);
			textHolder.desc.setText(data.text);
			// The count field is passed as a drawable resource id.
			textHolder.icon.setImageResource(data.count);
		}else if(getItemViewType(position) == 2){
			imageHolder.image.setImageResource(ResourceIds.DrawableIds.game_banner);
		}
			
		return view;
	}
	
	class TextCardHolder{
		TextView title;
		TextView desc;
		ImageView icon;
	}
	
	class ImageCardHolder{
		ImageView image;
	}
}
