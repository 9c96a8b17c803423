package mobile.call.tracker.models1;

/**
 * One message of the device SMS log, as AutoSmsLog shows it with a checkbox.
 */
public class SmsLogModel {
	public String name;
	public String date;
	public String time;
	public String sms;
	public String contactnumber;
	public boolean isCheck;
}
