/*
 * Lists calls as checkable rows. Each CallLogModel shows its name or number, the call type icon,
 * duration, date and time, and a picture handed to ImageLoader along with the contact number. The
 * model's isCheck flag holds the checkbox state. Toggling a box or tapping the row updates that
 * flag and rewrites the static AutoCallLog.count label with how many models are now checked.
 */
package mobile.call.tracker.adapter1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobile.call.tracker.AutoCallLog;
import mobile.call.tracker.R;
import mobile.call.tracker.db.MobileCircleDatabase;
import mobile.call.tracker.lazylist.ImageLoader;
import mobile.call.tracker.models1.CallLogModel;

public class AutoCallLogAdapter extends ArrayAdapter<CallLogModel> {
	Context context;
	/**
	 * Recounted from zero on every checkbox change, so after each change it equals the number of
	 * models with isCheck set.
	 */
	int count=0;
	private List<CallLogModel> objects;
	ImageLoader imageLoader;
	MobileCircleDatabase db;
	public static String oprator;
	 /**
	  * Reassigned to the picture view of each row as it is bound, so it refers to the most
	  * recently drawn row.
	  */
	 ImageView logo;

	/**
	 * Each new adapter builds its own ImageLoader and clears its cache before any row is drawn.
	 */
	public AutoCallLogAdapter(Context context, List<CallLogModel> objects) {
		super(context, R.layout.auto_calllog_row, objects);
		this.context = context;
		this.objects = objects;
		imageLoader = new ImageLoader(context);
		imageLoader.clearCache();
		db = new MobileCircleDatabase(context);
	}


	@SuppressLint({ "DefaultLocale", "ViewHolder" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call, so no earlier listener is attached when the
		// checkbox state is restored below.
		View rowView = inflater.inflate(R.layout.auto_calllog_row, parent, false);
		TextView name = rowView.findViewById(R.id.contactName);
		TextView date = rowView.findViewById(R.id.date);
		TextView time = rowView.findViewById(R.id.time);
		ImageView calltype = rowView.findViewById(R.id.calltype);
		TextView duration = rowView.findViewById(R.id.duration);
		final CheckBox checkbox=rowView.findViewById(R.id.checkbox);

		String namemain = objects.get(position).name;
		String contact = objects.get(position).contact;
		// Restoring isCheck before the listener is attached keeps this setChecked from firing
		// onCheckedChanged and recounting.
		checkbox.setChecked(objects.get(position).isCheck);

		
			// An empty or all-space name gives an empty first letter.
			String nameFirst=namemain.trim().substring(0, Math.min(1, namemain.trim().length()));
			name.setText(nameFirst.toUpperCase());
			logo = rowView.findViewById(R.id.contactpic);
			// ImageLoader is given the contact number and this row's picture view.
			imageLoader.DisplayImage(contact, logo);
			if(objects.get(position).callType.equals("Outgoing"))
			{
				calltype.setImageResource(R.drawable.outgoning);
			}
			else if(objects.get(position).callType.equals("Incoming"))
			{
				calltype.setImageResource(R.drawable.incomming);
			}
			else if(objects.get(position).callType.equals("Missed"))
			{   calltype.setImageResource(R.drawable.missed);
			}


			// Replaces the uppercased first letter set above, so the row shows the full name, or
			// the number when the name is Unknown.
			name.setText(namemain);
			if(namemain.equals("Unknown"))
			{
				name.setText(contact);

			}
			duration.setText("Call durartion: "+objects.get(position).duration);
			date.setText(objects.get(position).time);
			time.setText(objects.get(position).date);
		
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// Both branches set this row's flag and then count every checked model. For
				// example, checking a second box when one is already checked shows "Add (2)". The
				// label is a static TextView on AutoCallLog, which must already be set.
				if(isChecked)
				{
					count=0;
					objects.get(position).isCheck=true;
					for(int i=0;i<objects.size();i++)
					{
						if(objects.get(i).isCheck)
						{
							count=count+1;
							System.out.println();
						}
					}
					AutoCallLog.count.setText("Add (" + count + ")");
				}
				else
				{
					count=0;
					objects.get(position).isCheck=false;
					for(int i=0;i<objects.size();i++)
					{
						if(objects.get(i).isCheck)
						{
							count=count+1;
							System.out.println();
						}
					}
					AutoCallLog.count.setText("Add (" + count + ")");
				}
			}
		});
		rowView.setOnClickListener(new View.OnClickListener() {   
			  @Override
			  public void onClick(View arg0) {
			   // Tapping the row flips the checkbox, which fires the listener above, so a row tap
			   // updates the flag and the count the same way a box tap does.
			   if(checkbox.isChecked())
			   {
			    checkbox.setChecked(false);

			   }else{
			    checkbox.setChecked(true);
			   } 
			  }
			 });


		return rowView;
	}
	/**
	 * Sets the logo of the static oprator on the given view, with exact, case-sensitive matching.
	 * A null value throws NullPointerException, and an unmatched name changes nothing.
	 */
	public ImageView opratorShow(ImageView logo)
	{
		if(oprator.equals("AIRCEL"))
		{
			logo.setImageResource(R.drawable.aircellogo);
		}
		if(oprator.equals("AIRTEL"))
		{
			logo.setImageResource(R.drawable.airtellogo);
		}
		if(oprator.equals("CELLONE CDMA"))
		{
			logo.setImageResource(R.drawable.bsnllogo);
		}
		if(oprator.equals("CELLONE GSM"))
		{
			logo.setImageResource(R.drawable.bsnllogo);
		}
		if(oprator.equals("DATACOM"))
		{
			logo.setImageResource(R.drawable.datacomlogo);
		}
		if(oprator.equals("DOLPHIN"))
		{
			logo.setImageResource(R.drawable.dolphinlogo);
		}
		if(oprator.equals("ETISALAT"))
		{
			logo.setImageResource(R.drawable.etisalatlogo);
		}
		if(oprator.equals("IDEA"))
		{
			logo.setImageResource(R.drawable.idealogo);
		}
		if(oprator.equals("LOOP MOBILE"))
		{
			logo.setImageResource(R.drawable.looplogo);
		}
		if(oprator.equals("MTS CDMA"))
		{
			logo.setImageResource(R.drawable.mtslogo);
		}
		if(oprator.equals("PING CDMA"))
		{
			logo.setImageResource(R.drawable.pinglogo);
		}
		if(oprator.equals("RELIANCE CDMA"))
		{
			logo.setImageResource(R.drawable.relaincecdmalogo);
		}
		if(oprator.equals("RELIANCE GSM"))
		{
			logo.setImageResource(R.drawable.relaincegsmlogo);
		}
		if(oprator.equals("SPICE"))
		{
			logo.setImageResource(R.drawable.spicelogo);
		}
		if(oprator.equals("S TEL"))
		{
			logo.setImageResource(R.drawable.stellogo);
		}
		if(oprator.equals("T24 (BIG BAZAAR)"))
		{
			logo.setImageResource(R.drawable.ttwentyfourlogo);
		}
		if(oprator.equals("TATA DOCOMO"))
		{
			logo.setImageResource(R.drawable.tatadocomologo);
		}
		if(oprator.equals("TATA INDICOM"))
		{
			logo.setImageResource(R.drawable.tataindicomlogo);
		}
		if(oprator.equals("UNINOR"))
		{
			logo.setImageResource(R.drawable.uninorlogo);
		}
		if(oprator.equals("VIRGIN MOBILE CDMA"))
		{
			logo.setImageResource(R.drawable.virgencdmalogo);
		}
		if(oprator.equals("VIRGIN MOBILE GSM"))
		{
			logo.setImageResource(R.drawable.virgingsmlogo);
		}
		if(oprator.equals("VODAFONE"))
		{
			logo.setImageResource(R.drawable.vodafonelogo);
		}
		if(oprator.equals("Reliance Jio"))
		{
			logo.setImageResource(R.drawable.logo_jio);
		}
		
		return logo;
	}
}
