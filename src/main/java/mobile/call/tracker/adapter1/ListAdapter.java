/*
 * Fills simple rows from a String array, pairing each label with an icon taken at the same index
 * from Util.listIma.
 */
package mobile.call.tracker.adapter1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import mobile.call.tracker.R;
import mobile.call.tracker.db.Util;

public class ListAdapter extends ArrayAdapter<String> {

	Context context;
	private String[] objects;
	int count=0;
	
	public ListAdapter(Context context, String[] objects) {
		super(context, R.layout.listrow, objects);
		this.context = context;
		this.objects = objects;
		
	}

	
	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated for every position, and convertView is ignored.
		View rowView = inflater.inflate(R.layout.listrow,	parent, false);
		
		final TextView name = rowView.findViewById(R.id.contactDetails);
		final ImageView ima=rowView.findViewById(R.id.contactPic);
		
		name.setText(objects[position]);
		// Util.listIma is a parallel array: it needs at least as many entries as objects, or this
		// index throws ArrayIndexOutOfBoundsException. Entry i is the icon for label i.
		ima.setImageResource(Util.listIma[position]);
		
		return rowView;
	}

}
