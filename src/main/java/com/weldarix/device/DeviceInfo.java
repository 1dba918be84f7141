/*
 * Groups static helpers for tiled and transformed image drawing and for reading build, telephony
 * and Wi-Fi details from the activity held by ActivityHolder, and implements StorageBackend by
 * opening streams from that activity's assets. Tiling records the current clip, narrows it to the
 * target area, stamps copies of the image in a grid, then puts the clip back. A transform of 0 in
 * the six-argument drawImage uses the plain Graphics.drawImage; every other drawing path ends in
 * Graphics.drawImageTransformed.
 */
package com.weldarix.device;

import app.host.ActivityHolder;
import app.ui.Graphics;
import app.ui.Image;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import com.weldarix.resource.sheet.StorageBackend;

import java.io.IOException;
import java.io.InputStream;

public abstract class DeviceInfo implements StorageBackend{

    /** Tiles the given image into the given clip area. */
    public static void drawTiled(final Graphics g, final Image img, final int clipX, final int clipY, final int clipWidth, final int clipHeight) {
		// Transform 0 draws each tile without any transformation.
		drawTiledTransformed(g, img, clipX, clipY, clipWidth, clipHeight, 0);
    }

    /** Tiles the given image into the given clip area. */
    public static void drawTiledTransformed(final Graphics g, final Image img, final int clipX, final int clipY, final int clipWidth, final int clipHeight, final int transfom) {

		// The caller's clip is recorded here and restored at the end, so the narrowed clip set
		// below does not carry over into later drawing.
		final int oClipX = g.getClipLeft();
		final int oClipY = g.getClipTop();
		final int oClipWidth = g.getClipWidth();
		final int oClipHeight = g.getClipHeight();
		g.clipRect(clipX, clipY, clipWidth, clipHeight);
		int imageWidth = img.bitmap.getWidth();
		int imageHeight = img.bitmap.getHeight();
		// Transforms that rotate by 90 or 270 degrees swap width and height
		if (transfom == 5 || transfom == 6 || transfom == 7 || transfom == 4) {
		    imageWidth = img.bitmap.getHeight();
		    imageHeight = img.bitmap.getWidth();
		}
		// One extra tile per axis covers the leftover part; for example, a 100-pixel clip with a
		// 30-pixel image gives 100/30+1 = 4 tiles spanning 120 pixels, and the clip cuts off the
		// overflow.
		final int countX = clipWidth / imageWidth + 1;
		final int countY = clipHeight / imageHeight + 1;
	
		for (int x = 0; x < countX; ++x) {
		    for (int y = 0; y < countY; ++y) {
		    	// The whole bitmap is always the source region, while positions step by the
		    	// possibly swapped size so rotated tiles sit edge to edge.
		    	drawImage(g, img, 0, 0, img.bitmap.getWidth(), img.bitmap.getHeight(), transfom, clipX + x * imageWidth, clipY + y * imageHeight, 20);
		    }
		}
	
		g.setClip(oClipX, oClipY, oClipWidth, oClipHeight);
    }
    
    public static void drawImage(final Graphics g, final Image image, final int trans, final int x, final int y, final int a) {

		// Transform 0 takes the plain drawImage path; any other value goes through the overload
		// that draws the full bitmap transformed.
		if (trans == 0) {
			g.drawImage(image, x, y, a);
		} else {
	    	drawImage(g, image, 0, 0, image.bitmap.getWidth(), image.bitmap.getHeight(), trans, x, y, a);
		}
    }
    
    public static void drawImage(final Graphics g, final Image img, final int x, final int y, final int w, final int h, final int transfom, final int dx_left, final int dx_top, final int anchor) {
    	
    	g.drawImageTransformed(img, x, y, w, h, transfom, dx_left, dx_top, anchor);
    }
	
	public static String getDeviceInfo() {
		// Builds one string of seven semicolon-separated fields:
		// manufacturer-model/android_release, cell location, phone number, operator name, numeric
		// network type, device ID and the os.arch property. A null cell location becomes an empty
		// field.
		final StringBuffer info = new StringBuffer();
		info.append(Build.MANUFACTURER + "-" + Build.MODEL + "/android_" + Build.VERSION.RELEASE).append(';');
		final CellLocation cl = getTelephonyManager().getCellLocation();
		info.append(cl == null ? "" : cl.toString()).append(';');		
		info.append(getPhoneNumber()).append(';');
		info.append(getTelephonyManager().getNetworkOperatorName()).append(';');
		info.append(getTelephonyManager().getNetworkType()).append(';');
		info.append(getTelephonyManager().getDeviceId()).append(';');
		info.append(System.getProperty("os.arch"));
		return info.toString();
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getPhoneNumber() {
		// A null line-1 number becomes an empty string; the telephony service is queried twice to
		// do this.
		return getTelephonyManager().getLine1Number() == null ? "" : getTelephonyManager().getLine1Number();
	}

	public static TelephonyManager getTelephonyManager() {
		// Each call looks the service up again from the current activity rather than keeping it.
		return ((TelephonyManager) ActivityHolder.instance.getActivity().getSystemService(Context.TELEPHONY_SERVICE));
	}

	public static String getMacAddress2() {
		return ((WifiManager) ActivityHolder.instance.getActivity().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress(); 
	}
	
	@Override
	public final InputStream openStream(final String file) throws IOException {
		// The name is resolved as a path inside the application's asset folder.
		return ActivityHolder.instance.getActivity().getAssets().open(file);
	}
}
