package mobile.call.tracker.model;

/**
 * One call of the device call log, as the two-level call log shows it.
 */
public class CallLogModel {
	public String name;
	public String contact;
	public String callType;
	public String duration;
	public String time;
	public String date;
}
