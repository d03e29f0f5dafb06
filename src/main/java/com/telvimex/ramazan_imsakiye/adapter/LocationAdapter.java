/*
 * Binds LocationModel entries to list rows that show only the location name. It uses the same
 * inflate-once, holder-in-tag reuse as the prayer-time adapter, and refills the single TextView on
 * every getView call.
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
import com.telvimex.ramazan_imsakiye.model.LocationModel;

import java.util.List;

public class LocationAdapter extends ArrayAdapter<LocationModel> {
	Context context;
	int layoutResourceId;
	List<LocationModel> list;

	public LocationAdapter(Context context, int layoutResourceId, List<LocationModel> items) {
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
			// Requires an Activity context; any other Context fails this cast with
			// ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);

			holder = new UserHolder();
			// The row layout must contain a view with id locationName, otherwise the holder field
			// is null and setText below throws.
			holder.textView_locationName = row.findViewById(R.id.locationName);

			row.setTag(holder);
		} else {
			holder = (UserHolder) row.getTag();
		}
		LocationModel user = list.get(position);

		// Only the name is shown; the id stays in the model for the caller to read on selection.
		holder.textView_locationName.setText(user.name);

		row.setTag(holder);
		return row;
	}

	static class UserHolder {
		TextView textView_locationName;
	}
}
