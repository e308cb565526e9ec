/*
 * Turns three parallel arrays into home-screen rows. The web array passed to ArrayAdapter sets the
 * row count. getView then reads the title, description and image resource at the same index, so
 * description and imageId must be at least as long as web.
 */
package com.bratetec.bratetec;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Adapter for the home screen: one row per index of the parallel arrays web, imageId and
 * description.
 */
public class CustomList extends ArrayAdapter<String> {

	private final Activity context;
	private final String[] web;
	private final Integer[] imageId;
	private final String[] description;

	public CustomList(Activity context, String[] web, Integer[] imageId,
			String[] description) {
		super(context, R.layout.list_single, web);
		this.context = context;
		this.web = web;
		this.imageId = imageId;
		this.description = description;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Reuses the recycled row the ListView passes in and inflates list_single only when there
		// is none. Passing parent with false applies its layout params without attaching the row
		// twice.
		View rowView = view;
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(R.layout.list_single,
					parent, false);
		}
		TextView txtTitle = (TextView) rowView.findViewById(R.id.txt);
		TextView txtDescription = (TextView) rowView.findViewById(R.id.description);
		ImageView imageView = (ImageView) rowView.findViewById(R.id.img);

		txtTitle.setText(web[position]);
		txtDescription.setText(description[position]);
		imageView.setImageResource(imageId[position]);
		return rowView;
	}

}
