/*
 * Shows each PlaceList as a row with its name, its distance in kilometres and its address, plus
 * route and details buttons that call back into the hosting ListPlace activity with the row's
 * position.
 */
package mobile.call.tracker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

import mobile.call.tracker.ListPlace;
import mobile.call.tracker.R;
import mobile.call.tracker.model.PlaceList;

public class PlaceListAdapter extends ArrayAdapter<PlaceList> {

	Context ctx;
	List<PlaceList> places;
	PlaceList place;

	/**
	 * The caller's list is kept by reference and read directly by getCount and getView.
	 */
	public PlaceListAdapter(Context context, List<PlaceList> places) {

		super(context, R.layout.placelist_row, places);
		ctx = context;
		this.places = places;
	}

	@Override
	public int getCount() {
		return places.size();
	}

	@Override
	public void add(PlaceList object) {

		// Appends to the held list directly instead of through ArrayAdapter's own add, so the
		// caller has to call notifyDataSetChanged before the new row appears.
		places.add(object);
	}

	public List<PlaceList> getlist() {

		return places;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call; convertView is never reused.
		LayoutInflater inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.placelist_row, parent, false);
		TextView name = rowView.findViewById(R.id.name);
		TextView distance = rowView.findViewById(R.id.distance);
		TextView adress = rowView.findViewById(R.id.adress);
		name.setText(places.get(position).getName());
		// The distance is divided by 1000 as a float, e.g. 2500 becomes "2.5 KM".
		distance.setText(places.get(position).getDistance()/1000.0F+" KM");
		adress.setText(places.get(position).getAddres());
		Button route = rowView.findViewById(R.id.route);
		Button details = rowView.findViewById(R.id.details);
		// Both click handlers cast ctx to ListPlace, so the adapter needs that activity as its
		// context; each handler captures its own row's position.
		route.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ListPlace) ctx).showMap(position);

			}
		});
		
		details.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((ListPlace) ctx).details(position);

			}
		});

		return rowView;

	}

}
