/*
 * Binds SmsLogModel entries to checkable rows that show the sender, the message body and the
 * stored time fields, and keeps each row's check state in its model. Tapping a row toggles its box
 * and then refreshes the shared "Add (n)" label on AutoSmsLog with the number of checked entries.
 */
package mobile.call.tracker.adapter1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import mobile.call.tracker.AutoSmsLog;
import mobile.call.tracker.R;
import mobile.call.tracker.models1.SmsLogModel;

public class SMsLogAdapter extends ArrayAdapter<SmsLogModel> {

	Context context;
	private List<SmsLogModel> objects;
	int count = 0;
	
	public SMsLogAdapter(Context context, List<SmsLogModel> objects) {
		super(context, R.layout.auto_sms_log_row, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater
				.inflate(R.layout.auto_sms_log_row, parent, false);
		
		final TextView name = rowView.findViewById(R.id.contactName);
		TextView date = rowView.findViewById(R.id.date);
		TextView time = rowView.findViewById(R.id.time);
		TextView sms = rowView.findViewById(R.id.sms);
		
		final CheckBox checkbox = rowView.findViewById(R.id.checkbox);

		String namemain = objects.get(position).name;
		String body = objects.get(position).sms;
		String cont = objects.get(position).contactnumber;
		// Applied before the listener is attached, so restoring the saved state does not run the
		// listener.
		checkbox.setChecked(objects.get(position).isCheck);
		
		name.setText(namemain);
		// Entries whose name is exactly "Unknown" show the contact number in the name field
		// instead.
		if(namemain.equals("Unknown")){
			name.setText(cont);
		}
		sms.setText(body);
		date.setText(objects.get(position).time);
		time.setText(objects.get(position).date);
		// Only mirrors the box into isCheck and does not touch the count label, so ticking the box
		// directly leaves the label unchanged until a row is tapped.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					
					objects.get(position).isCheck = true;
					
					
				} else {
					
					objects.get(position).isCheck = false;
					
					
				}
			}
		});
		// setChecked fires the listener above synchronously, so isCheck is already updated when
		// the loop recounts; for example, with 2 of 6 checked, tapping an unchecked row sets the
		// label to "Add (3)".
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(checkbox.isChecked()){
					count = 0;
					
					checkbox.setChecked(false);
					for (int i = 0; i < objects.size(); i++) {
						if (objects.get(i).isCheck) {
							count += 1;
							System.out.println();
						}
					}
					AutoSmsLog.count.setText("Add (" + count + ")");
				}else{
					
					count = 0;
					
					checkbox.setChecked(true);
					for (int i = 0; i < objects.size(); i++) {
						if (objects.get(i).isCheck) {
							count += 1;
							System.out.println();
						}
					}
					AutoSmsLog.count.setText("Add (" + count + ")");
					
				}
				
			}
		});
		
		return rowView;
	}
	
}
