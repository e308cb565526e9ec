/*
 * Array adapter that shows each string of web as the title of one row built from
 * list_single_for_notifications. getView reuses the recycled row when the list offers one and
 * inflates a new one otherwise; rowView only carries the row for the current call.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class CustomListForNotifications extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	View rowView;

	public CustomListForNotifications(Activity context, String[] web) {
		super(context, R.layout.list_single_for_notifications, web);
		this.context = context;
		this.web = web;

	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// Inflating with a null root yields a detached row, which the ListView then attaches
		// itself.
		if (view == null) {
			rowView = inflater.inflate(R.layout.list_single_for_notifications,
					null, true);

		} else {
			rowView = view;
		}
		TextView txtTitle = (TextView) rowView.findViewById(R.id.titleForNotifications);

		txtTitle.setText(web[position]);
		return rowView;
	}

}
