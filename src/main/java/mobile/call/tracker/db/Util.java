package mobile.call.tracker.db;

import mobile.call.tracker.R;

/**
 * Shared titles, labels and flags of the recording and announce screens.
 */
public class Util {
	/**
	 * Titles by screen: 0 the mode screen, 1 the number list, 2 the SMS picker, 3 the contact
	 * picker, 4 the call-log picker.
	 */
	public static String[] recordheading = { "Auto Call Recording", "Recording Contact List",
			"Add From SMS Log", "Add From Contacts", "Add From Call Log" };
	public static String[] announceheading = { "Caller Name Announcer", "Announce List",
			"Add From SMS Log", "Add From Contacts", "Add From Call Log" };

	/** Labels of modes 1 to 3, in the order of the mode dialog's radio buttons. */
	public static String[] modeArray = { "All Calls", "Recording Contact List", "No Calls" };
	public static String[] announcemodeArray = { "All Calls", "Announce Contact List", "No Calls" };

	/** Unit id of the full-screen ad; the ad stand-in loads nothing for it. */
	public static String fullScreenLiveID = "full-screen-ad";

	/** True once AutoSpeakModeActivity has read and sorted the device contacts. */
	public static boolean isAdded = false;

	/** Icons of the launcher's entries, in the order of its list. */
	public static int[] listIma = { R.drawable.calllog, R.drawable.places, R.drawable.record,
			R.drawable.announce, R.drawable.recordings };
}
