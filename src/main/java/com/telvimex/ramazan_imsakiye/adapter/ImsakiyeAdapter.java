/*
 * Binds a list of VakitModel entries to list rows, one row per day, each with two date labels and
 * six time labels. getView inflates the layout only when no recycled row is passed in. It keeps
 * the eight TextViews in a UserHolder stored as the row tag, and on every call refills all of them
 * from the item at that position, so a recycled row never shows stale values.
 */
package com.telvimex.ramazan_imsakiye.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telvimex.ramazan_imsakiye.R;
import com.telvimex.ramazan_imsakiye.Utils;
import com.telvimex.ramazan_imsakiye.model.VakitModel;

import java.util.List;

public class ImsakiyeAdapter extends ArrayAdapter<VakitModel> {
	Context context;
	int layoutResourceId;
	List<VakitModel> list;

	/**
	 * The list reference is kept so that getView reads each item from it directly instead of
	 * through getItem.
	 */
	public ImsakiyeAdapter(Context context, int layoutResourceId, List<VakitModel> items) {
		super(context, layoutResourceId, items);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.list = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		UserHolder holder;

		if (row == null) {
			// The cast means the adapter must be built with an Activity context; any other Context
			// throws ClassCastException here on the first inflate.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			// Passing parent with attachToRoot false lets the layout params resolve against the
			// list without adding the row, because the list adds the returned view itself.
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new UserHolder();
			holder.textMiladi = row.findViewById(R.id.textMiladi);
			holder.textHicri = row.findViewById(R.id.textHicri);
			holder.imsakTime = row.findViewById(R.id.imsakTime);
			holder.gunesTime = row.findViewById(R.id.gunesTime);
			holder.ogleTime = row.findViewById(R.id.ogleTime);
			holder.ikindiTime = row.findViewById(R.id.ikindiTime);
			holder.aksamTime = row.findViewById(R.id.aksamTime);
			holder.yatsiTime = row.findViewById(R.id.yatsiTime);

			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		// Every row visible on screen is refilled here, whether new or recycled.
		VakitModel user = list.get(position);

		// The stored yyyyMMdd date integer is turned into the two header texts by Utils; the six
		// times are shown as the stored strings.
		holder.textMiladi.setText(Utils.getMiladiDayInfo(user.date));
		holder.textHicri.setText(Utils.getHicriDayInfo(user.date));
		holder.imsakTime.setText(user.imsak);
		holder.gunesTime.setText(user.gunes);
		holder.ogleTime.setText(user.ogle);
		holder.ikindiTime.setText(user.ikindi);
		holder.aksamTime.setText(user.aksam);
		holder.yatsiTime.setText(user.yatsi);

		row.setTag(holder);
		return row;
	}

	static class UserHolder {
		TextView textMiladi;
		TextView textHicri;
		TextView imsakTime;
		TextView gunesTime;
		TextView ogleTime;
		TextView ikindiTime;
		TextView aksamTime;
		TextView yatsiTime;

	}
}
