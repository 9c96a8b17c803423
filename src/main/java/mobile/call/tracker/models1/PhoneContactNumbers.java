package mobile.call.tracker.models1;

/**
 * A contact and one of its numbers; toString gives the name, which the contact list sorts by.
 */
public class PhoneContactNumbers {
	public String name;
	public String contact;
	public String phoneId;
	public boolean isCheck;

	@Override
	public String toString() {
		return name;
	}
}
