/*
 * Process-wide holder of the recording mode (imageposition) and the announce mode
 * (aanounceimageposition). Each is 1 to 3, matching the order of Util.modeArray. The fields keep
 * their in-memory values until loadPref replaces them, and savePref writes both together with
 * apply.
 */
package mobile.call.tracker.prefs1;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The chosen recording and announce modes, 1 to 3, kept in SharedPreferences.
 */
public class Prefs {
	private static Prefs instance;
	public int imageposition = 1;
	public int aanounceimageposition = 1;

	public static Prefs getInstanse() {
		if (instance == null) {
			instance = new Prefs();
		}
		return instance;
	}

	public void loadPref(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		imageposition = prefs.getInt("imageposition", 1);
		aanounceimageposition = prefs.getInt("aanounceimageposition", 1);
	}

	public void savePref(Context context) {
		context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
				.putInt("imageposition", imageposition)
				.putInt("aanounceimageposition", aanounceimageposition).apply();
	}
}
