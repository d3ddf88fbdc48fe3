/*
 * Row click handler for the gift list that opens GiftDetailActivity for one item, passing the
 * item's id and origin type as extras.
 */
package com.sina.sinaraider.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sina.sinaraider.activity.GiftDetailActivity;
import com.sina.sinaraider.returnmodel.GiftListItemModel;

class GiftItemClickListener implements View.OnClickListener 
{
	final GiftListFragment.GiftListAdapter adapter;
	final GiftListItemModel item;
	
	GiftItemClickListener(GiftListFragment.GiftListAdapter adapter, GiftListItemModel item) {
		this.adapter = adapter;
		this.item = item;
	}
	
	@Override
	public void onClick(View v) {
		// Rows without an item or with an empty id are ignored, so no detail screen starts without
		// an id to show.
		if (this.item == null || TextUtils.isEmpty(this.item.getAbsId())) {
			return;
		}
		Intent intent = new Intent();
		// The context from j() on the adapter's outer fragment both builds and starts the intent.
		intent.setClass(adapter.fragment.j(), GiftDetailActivity.class);
		intent.putExtra("giftdetailid", this.item.getAbsId());
		intent.putExtra("origin_type", this.item.getOrigintype());
		adapter.fragment.j().startActivity(intent);
	}
}
