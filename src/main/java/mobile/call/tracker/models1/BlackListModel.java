package mobile.call.tracker.models1;

/**
 * A saved number of the recording or announce list; id is its row id in DBManager.
 */
public class BlackListModel {
	public int id;
	public String name;
	public String phonenumber;
}
