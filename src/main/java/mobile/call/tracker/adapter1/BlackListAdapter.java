/*
 * Shows BlackListModel entries as numbered rows of name and phone number, and passes the position
 * of a tapped row to the hosting activity's showDialogEDITDELETE.
 */
package mobile.call.tracker.adapter1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobile.call.tracker.AutoRecordingContactList;
import mobile.call.tracker.R;
import mobile.call.tracker.models1.BlackListModel;

public class BlackListAdapter extends ArrayAdapter<BlackListModel>  {

	Context context;
	private List<BlackListModel> objects;

	public BlackListAdapter(Context context,
			List<BlackListModel> objects) {
		super(context, R.layout.auto_recording_list_row, objects);
		this.context = context;
		this.objects = objects;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on each call, and convertView is not used.
		View rowView = inflater.inflate(R.layout.auto_recording_list_row,
				parent, false);
		TextView name = rowView.findViewById(R.id.contactName);
		TextView number = rowView.findViewById(R.id.number);
		TextView nnum=rowView.findViewById(R.id.nnum);
		
		// Numbers rows from 1, so position 0 shows "1 :" and position 4 shows "5 :".
		nnum.setText((position+1)+" :");
		
		String namemain = objects.get(position).name;
		String phonenumber = objects.get(position).phonenumber;
		
		name.setText(namemain);
		number.setText(phonenumber);
		// Casts the adapter's context, so the adapter must be built with an
		// AutoRecordingContactList activity or a tap throws ClassCastException. The position
		// passed is the list index captured when the row was bound.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((AutoRecordingContactList)context).showDialogEDITDELETE(position);
			}
		});
		
		
		return rowView;
	}

}
