/*
 * Lists recording names from a String array with a 1-based number, and routes each row's play and
 * delete taps to the hosting AutoRecordingList activity, which does the actual work.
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

import mobile.call.tracker.AutoRecordingList;
import mobile.call.tracker.R;

public class RecordListAdapter extends ArrayAdapter<String> {

	Context context;
	private String[] objects;
	int count = 0;

	public RecordListAdapter(Context context, String[] objects) {
		super(context, R.layout.auto_record_list_row, objects);
		this.context = context;
		this.objects = objects;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.auto_record_list_row,parent, false);
		final TextView name = rowView.findViewById(R.id.text);
		TextView name1 = rowView.findViewById(R.id.text1);
		// Position 0 is labelled "1:" and position 2 is labelled "3:".
		name1.setText((position+1)+":");
		final ImageView ima = rowView.findViewById(R.id.play);
		final ImageView det = rowView.findViewById(R.id.dalete);
		name.setText(objects[position]);
		// Passes the play icon itself, so the activity can act on this row's view. The cast
		// requires the adapter's context to be an AutoRecordingList.
		ima.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AutoRecordingList)context).playStop(position,objects,ima);
				
			}
		});
		// Hands over the row's position together with the same array the adapter was built with,
		// again through a cast to AutoRecordingList.
		det.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				((AutoRecordingList)context).delete(position,objects);
				
			}
		});
		return rowView;
	}

}
