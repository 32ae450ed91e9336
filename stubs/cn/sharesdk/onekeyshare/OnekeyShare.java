package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

/**
 * Stand-in for the share SDK's one-key share (the social platforms can't be had here): show()
 * hands the title, text and location to Android's ACTION_SEND chooser. Settings that only the
 * platforms use are kept and not sent.
 */
public class OnekeyShare {

	private String title;
	private String text;
	private String comment;
	private String site;
	private float latitude;
	private float longitude;

	public void setNotification(int icon, String title) {
	}

	public void setAddress(String address) {
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setViewToShare(Bitmap viewToShare) {
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setVenueName(String venueName) {
	}

	public void setVenueDescription(String venueDescription) {
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setPlatform(String platform) {
	}

	public void setDialogMode() {
	}

	public void setInstallUrl(String installUrl) {
	}

	public void setExecuteUrl(String executeUrl) {
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + "\n" + comment + " " + site + " ("
				+ latitude + ", " + longitude + ")");
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
