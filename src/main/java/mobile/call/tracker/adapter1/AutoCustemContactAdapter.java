/*
 * Binds a list of PhoneContactNumbers to checkable contact rows and keeps a shared "Add (n)" label
 * in step with how many entries are checked. Each getView call inflates a new row and fills in the
 * name, number and picture. It also attaches listeners that write the check state back into the
 * backing list, so the selection lives in the models rather than in the views. After a row is
 * bound, opratorShow can set an operator logo on the picture view of the row bound most recently,
 * using the static oprator string.
 */
package mobile.call.tracker.adapter1;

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

import mobile.call.tracker.AutoContactList;
import mobile.call.tracker.R;
import mobile.call.tracker.db.MobileCircleDatabase;
import mobile.call.tracker.lazylist.ImageLoader;
import mobile.call.tracker.models1.PhoneContactNumbers;

public class AutoCustemContactAdapter extends ArrayAdapter<PhoneContactNumbers> {

	Context context;
	private List<PhoneContactNumbers> objects;
	MobileCircleDatabase db;
	/**
	 * Static, so one operator name is shared by every instance; opratorShow reads it and needs it
	 * set to a non-null value first.
	 */
	public static String oprator;
	ImageLoader imageLoader;
	ImageView logo;

	/**
	 * A scratch total of checked entries that is reset to zero on each toggle and recounted, not
	 * adjusted by one.
	 */
	int count = 0;
	public AutoCustemContactAdapter(Context context,
			List<PhoneContactNumbers> allContactOfMyPhone) {
		super(context, R.layout.auto_contat_item, allContactOfMyPhone);
		this.context = context;
		this.objects = allContactOfMyPhone;
		
		imageLoader = new ImageLoader(context);
		imageLoader.clearCache();

		db = new MobileCircleDatabase(context);

	}

	

	@Override
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.gc();
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so each call
		// creates fresh views and listeners.
		View rowView = inflater
				.inflate(R.layout.auto_contat_item, parent, false);
		final TextView name = rowView.findViewById(R.id.contactName);
		TextView contactText = rowView.findViewById(R.id.contact);
		final CheckBox checkbox = rowView
				.findViewById(R.id.checkbox);

		String namemain = objects.get(position).name;
		String contact = objects.get(position).contact;
		// The saved state is applied before the listener is attached, so binding a row does not
		// fire the listener or change the count.
		checkbox.setChecked(objects.get(position).isCheck);
		
		
		// Requires a name with at least one non-blank character, because substring(0, 1) throws on
		// an empty trimmed string.
		String nameFirst = namemain.trim().substring(0, 1);
		

		
		// The initial set here is overwritten by the full name a few lines down, so the full name
		// is what the row shows.
		name.setText(nameFirst.toUpperCase());

		
		// Kept in a field so that opratorShow can later reach the picture of the row bound most
		// recently.
		logo = rowView.findViewById(R.id.contactpic);
		imageLoader.DisplayImage(contact, logo);
		
		name.setText(namemain);
		contactText.setText(contact);
		
		// Both branches store the new state for this position and then recount every entry, so the
		// label stays right even if other rows changed; for example, with 3 of 5 checked,
		// unchecking one writes "Add (2)". AutoContactList.count must already hold a TextView when
		// a box is toggled.
		checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					count = 0;
					objects.get(position).isCheck = true;
					for (int i = 0; i < objects.size(); i++) {
						if (objects.get(i).isCheck) {
							count += 1;
							System.out.println();
						}
					}
					AutoContactList.count.setText("Add (" + count + ")");
				} else {
					count = 0;
					objects.get(position).isCheck = false;
					for (int i = 0; i < objects.size(); i++) {
						if (objects.get(i).isCheck) {
							count += 1;
							System.out.println();
						}
					}
					AutoContactList.count.setText("Add (" + count + ")");
				}
			}
		});
		
		// Tapping anywhere on the row flips the checkbox, which runs the listener above, so row
		// taps and box taps update the model and the label the same way.
		rowView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(checkbox.isChecked()){
					checkbox.setChecked(false);
				}else{
					checkbox.setChecked(true);
				}
				
			}
		});
		
		return rowView;
	}
	/**
	 * Compares oprator against a fixed set of names in separate if statements, sets the matching
	 * drawable on the logo field, and returns that field. A name with no match leaves the image as
	 * it was. getView must have run at least once so that logo is not null.
	 */
	public ImageView opratorShow(ImageView operator){

		if (oprator.equals("AIRCEL")) {

			logo.setImageResource(R.drawable.aircellogo);
		}

		if (oprator.equals("AIRTEL")) {

			logo.setImageResource(R.drawable.airtellogo);
		}

		if (oprator.equals("CELLONE CDMA")) {

			logo.setImageResource(R.drawable.bsnllogo);
		}

		if (oprator.equals("CELLONE GSM")) {

			logo.setImageResource(R.drawable.bsnllogo);
		}
		if (oprator.equals("DATACOM")) {

			logo.setImageResource(R.drawable.datacomlogo);
		}

		if (oprator.equals("DOLPHIN")) {

			logo.setImageResource(R.drawable.dolphinlogo);
		}

		if (oprator.equals("ETISALAT")) {

			logo.setImageResource(R.drawable.etisalatlogo);
		}

		if (oprator.equals("IDEA")) {

			logo.setImageResource(R.drawable.idealogo);
		}

		if (oprator.equals("LOOP MOBILE")) {

			logo.setImageResource(R.drawable.looplogo);
		}

		if (oprator.equals("MTS CDMA")) {

			logo.setImageResource(R.drawable.mtslogo);
		}

		if (oprator.equals("PING CDMA")) {

			logo.setImageResource(R.drawable.pinglogo);
		}

		if (oprator.equals("RELIANCE CDMA")) {

			logo.setImageResource(R.drawable.relaincecdmalogo);
		}

		if (oprator.equals("RELIANCE GSM")) {

			logo.setImageResource(R.drawable.relaincegsmlogo);
		}

		if (oprator.equals("SPICE")) {

			logo.setImageResource(R.drawable.spicelogo);
		}

		if (oprator.equals("S TEL")) {

			logo.setImageResource(R.drawable.stellogo);
		}

		if (oprator.equals("T24 (BIG BAZAAR)")) {

			logo.setImageResource(R.drawable.ttwentyfourlogo);
		}

		if (oprator.equals("TATA DOCOMO")) {

			logo.setImageResource(R.drawable.tatadocomologo);
		}

		if (oprator.equals("TATA INDICOM")) {

			logo.setImageResource(R.drawable.tataindicomlogo);
		}

		if (oprator.equals("UNINOR")) {

			logo.setImageResource(R.drawable.uninorlogo);
		}

		if (oprator.equals("VIRGIN MOBILE CDMA")) {

			logo.setImageResource(R.drawable.virgencdmalogo);
		}

		if (oprator.equals("VIRGIN MOBILE GSM")) {

			logo.setImageResource(R.drawable.virgingsmlogo);
		}

		if (oprator.equals("VODAFONE")) {

			logo.setImageResource(R.drawable.vodafonelogo);
		}
		if (oprator.equals("Reliance Jio")) {

			logo.setImageResource(R.drawable.logo_jio);
		}
		return logo;
	}
}
