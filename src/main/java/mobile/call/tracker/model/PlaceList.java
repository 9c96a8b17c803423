package mobile.call.tracker.model;

/**
 * A place found near the device; distance is in metres from the device.
 */
public class PlaceList {
	String name;
	String addres;
	float distance;
	double latitude;
	double longitude;

	public PlaceList(String name, String addres, float distance, double latitude, double longitude) {
		this.name = name;
		this.addres = addres;
		this.distance = distance;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public String getAddres() {
		return addres;
	}

	public float getDistance() {
		return distance;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
