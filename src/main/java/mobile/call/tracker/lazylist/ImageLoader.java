package mobile.call.tracker.lazylist;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import mobile.call.tracker.R;

/**
 * Shows the photo of the contact that has a given phone number, kept in memory until clearCache.
 */
public class ImageLoader {
	Context context;
	Map<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public ImageLoader(Context context) {
		this.context = context;
	}

	public void clearCache() {
		cache.clear();
	}

	/** Shows the photo of the contact with that number, or the dummy picture where it has none. */
	public void DisplayImage(String number, ImageView imageView) {
		if (!cache.containsKey(number)) {
			cache.put(number, loadPhoto(number));
		}
		Bitmap photo = cache.get(number);
		if (photo != null) {
			imageView.setImageBitmap(photo);
		} else {
			imageView.setImageResource(R.drawable.dummy);
		}
	}

	private Bitmap loadPhoto(String number) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
		Bitmap photo = null;
		try {
			Cursor cursor = cr.query(uri, new String[] { ContactsContract.PhoneLookup.PHOTO_URI }, null, null, null);
			if (cursor == null) {
				return null;
			}
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				InputStream in = cr.openInputStream(Uri.parse(cursor.getString(0)));
				photo = BitmapFactory.decodeStream(in);
				in.close();
			}
			cursor.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return photo;
	}
}
