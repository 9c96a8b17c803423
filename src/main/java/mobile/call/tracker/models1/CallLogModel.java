package mobile.call.tracker.models1;

/**
 * One call of the device call log, as AutoCallLog shows it with a checkbox.
 */
public class CallLogModel {
	public String name;
	public String contact;
	public String callType;
	public String date;
	public String time;
	public String duration;
	public boolean isCheck;
}
