/*
 * Two conversions: a bitmap to Base64 JPEG text, and two latitude/longitude pairs to a distance
 * string in kilometres.
 */
package com.valrarix.mibai.util;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class ConvertUtils {

    /** JPEG (quality 80) in Base64; "" for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Great-circle distance in km (3 decimals) between two points. */
    public static String gpsToDistanceKM(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // Haversine formula, where s is the central angle in radians; e.g. two points on the
        // equator one degree of longitude apart give s ≈ 0.017453, so about 111.195 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // new BigDecimal(double) takes the exact binary value; HALF_UP to three places keeps metre
        // precision, and toPlainString keeps exponent notation out.
        return new BigDecimal(s * 6371.0).setScale(3, RoundingMode.HALF_UP).toPlainString();
    }
}
