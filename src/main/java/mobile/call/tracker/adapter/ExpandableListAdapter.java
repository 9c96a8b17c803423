/*
 * Backs an expandable call log list. Each group row is one CallLogModel from the title list, and
 * its children are the models stored under that same object as the key in the LinkedHashMap. Group
 * rows show the name or number, the call type icon, duration, date and time, and a call button.
 * They also show a location and an operator picture looked up in MobileCircleDatabase from the
 * last ten digits of the number. Child rows show the same call fields without the lookup. The
 * database is opened in the constructor, and the operator found for the latest group row is kept
 * in the static oprator field, which opratorShow reads to pick a logo.
 */
package mobile.call.tracker.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import mobile.call.tracker.CallLog;
import mobile.call.tracker.R;
import mobile.call.tracker.db.MobileCircleDatabase;
import mobile.call.tracker.model.CallLogModel;

public class ExpandableListAdapter  extends BaseExpandableListAdapter {

    private Context context;
    private List<CallLogModel> expandableListTitle;
    /**
     * Child lists are keyed by the group model itself, so lookups depend on CallLogModel equality
     * and every title must be a key. Row positions come from expandableListTitle, not from the
     * map's order.
     */
    private LinkedHashMap<CallLogModel, List<CallLogModel>> expandableListDetail;
    /**
     * Holds the result of the latest location lookup: when it has three entries, index 0 is shown
     * as contact details and index 1 is the operator name.
     */
    Vector<String> loc;
    MobileCircleDatabase db;
    /**
     * Shared by every instance of this class; getGroupView writes it just before opratorShow reads
     * it, so the most recently bound matching group row decides its value.
     */
    public static String oprator;
    List<String> all;
    /**
     * Holds the last ten characters of the cleaned number from the latest group row that had at
     * least ten.
     */
    String num;

    /**
     * The caller's list and map are kept by reference, so later changes to them show on the next
     * redraw after the view is notified; the database is opened here and held for the adapter's
     * lifetime.
     */
    public ExpandableListAdapter(Context context, List<CallLogModel> expandableListTitle,
                                 LinkedHashMap<CallLogModel, List<CallLogModel>> expandableListDetail) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        db = new MobileCircleDatabase(context);
        db.open();
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // A group whose model is not a key in the map yields null here, and the chained get then
        // throws NullPointerException; an out of range position throws IndexOutOfBoundsException.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .get(expandedListPosition);
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // Ids are unique only within one group, for example the first child of every group has id
        // 0, which fits hasStableIds returning false.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int expandedListPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, so each field set below overwrites the previous row's
        // content, and a field skipped on some path keeps its old value.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.calllog_row_child, null);
        }

        CallLogModel objects = (CallLogModel) getChild(listPosition, expandedListPosition);
        TextView name = convertView.findViewById(R.id.contactName);
        TextView date = convertView.findViewById(R.id.date);
        TextView time = convertView.findViewById(R.id.time);
        ImageView calltype = convertView.findViewById(R.id.calltype);
        TextView duration = convertView.findViewById(R.id.duration);

        String namemain = objects.name;
        String contact = objects.contact;
        // An empty or all-space name gives an empty first letter.
        String nameFirst=namemain.trim().substring(0, Math.min(1, namemain.trim().length()));
        // Matching is exact and case-sensitive; any other call type leaves the icon the view
        // already had.
        if(objects.callType.equals("Outgoing"))
        {
            calltype.setImageResource(R.drawable.outgoning);	}
        else if(objects.callType.equals("Incoming"))
        {
            calltype.setImageResource(R.drawable.incomming);
        }
        else if(objects.callType.equals("Missed"))
        {   calltype.setImageResource(R.drawable.missed);		}

        name.setText(namemain);
        // A row whose name is exactly Unknown shows the raw number instead.
        if(namemain.equals("Unknown"))
        {
            name.setText(contact);

        }

        System.out.println();
        duration.setText("Call durartion: "+objects.duration);
        date.setText(objects.time);
        time.setText(objects.date);
        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Uses the same key lookup as getChild, so both must agree for child positions to stay in
        // range.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition))
                .size();
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }


    /**
     * Binds a group row; unlike getChildView, it also wires the call button and resolves the
     * location and operator from the number.
     */
    @SuppressLint("NewApi")
    @Override
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.calllog_row, null);
        }

        final CallLogModel objects = (CallLogModel) getGroup(listPosition);
        TextView name = convertView.findViewById(R.id.contactName);
        TextView date = convertView.findViewById(R.id.date);
        TextView time = convertView.findViewById(R.id.time);
        ImageView contactPic = convertView.findViewById(R.id.contactPic);
        ImageView calltype = convertView.findViewById(R.id.calltype);
        ImageView call = convertView.findViewById(R.id.call);
        TextView duration = convertView.findViewById(R.id.duration);
        TextView contactDetails=convertView.findViewById(R.id.contactDetails);

        final String namemain = objects.name;
        final String contact = objects.contact;

        // An empty name skips all binding, so such a row shows whatever the recycled or freshly
        // inflated view already holds.
        if(namemain.length()!=0)
        {

            String nameFirst=namemain.trim().substring(0, Math.min(1, namemain.trim().length()));

            if(objects.callType.equals("Outgoing"))
            {
                calltype.setImageResource(R.drawable.outgoning);
            }
            else if(objects.callType.equals("Incoming"))
            {
                calltype.setImageResource(R.drawable.incomming);
            }
            else if(objects.callType.equals("Missed"))
            {   calltype.setImageResource(R.drawable.missed);
            }


            name.setText(namemain);
            if(namemain.equals("Unknown"))
            {
                name.setText(contact);

            }

            System.out.println();
            duration.setText("Call durartion: "+objects.duration);
            date.setText(objects.time);
            time.setText(objects.date);


            // The click casts context to CallLog, so the adapter must be built with that activity
            // as context or the tap throws ClassCastException; the number passed is this row's
            // contact.
            call.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((CallLog) context).Call(contact);
                }
            });
            all = db.getAll4Digit();
            // A null or empty number goes straight to the -NA- details and the placeholder
            // picture.
            if(contact!=null && !contact.isEmpty()){
                db.open();
                String rem = contact.replaceAll("\\s",""); // replace sapces with nothing
                // Drops - + . ^ : and commas after the spaces are gone, e.g. "+91 98765-43210"
                // becomes "919876543210".
                rem = rem.replaceAll("[\\-\\+\\.\\^:,]","");
                // Numbers shorter than ten characters after cleaning get no lookup; longer ones
                // keep only their last ten, so "919876543210" yields "9876543210".
                if(rem.length()>=10){
                    num = rem.substring(rem.length() - 10, rem.length());
                    if(num.length()<=3){
                        contactPic.setImageResource(R.drawable.dummy);
                    }
                    if(num.length()>=4){
                        // The first four of those ten digits form the series key for the database,
                        // here "9876".
                        String series=num.substring(0, 4);
                        loc = db.getLocation(series);
                        System.out.println("Output = "+loc);
                        // Only a result of exactly three entries counts as a match; null or any
                        // other size falls through to -NA-.
                        if(loc !=null && loc.size()==3){
                            String output="Provider: "+loc.get(1);
                            System.out.println("Output = "+output);
                            // Must be set before opratorShow runs, because that method reads this
                            // static field instead of taking the name as an argument.
                            oprator=loc.get(1);
                            // An operator without a logo keeps the placeholder picture.
                            contactPic.setImageResource(R.drawable.dummy);
                            opratorShow(contactPic);
                            contactDetails.setText(loc.get(0));
                            System.out.println();
                        }
                        else{
                            contactDetails.setText("-NA-");
                            contactPic.setImageResource(R.drawable.dummy);
                        }
                    }
                }
                else{
                    contactDetails.setText("-NA-");
                    contactPic.setImageResource(R.drawable.dummy);
                }
            }
            else{
                contactDetails.setText("-NA-");
                contactPic.setImageResource(R.drawable.dummy);
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Compares the static oprator against a fixed set of names using exact equals and sets the
     * matching drawable on logo, which it returns. Several names share one drawable, and a name
     * outside the set leaves the picture unchanged; a null oprator throws NullPointerException on
     * the first comparison.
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
