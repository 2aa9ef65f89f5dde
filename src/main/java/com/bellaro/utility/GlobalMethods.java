/*
 * Shared UI and data helpers reached through one lazily created instance: they build horizontal
 * rows of progress rings from cluster or competency lists, turn timestamps into display text,
 * decode Base64, check Wi-Fi and mobile connectivity, read asset files and front the bitmap cache
 * held in AppController. getInstance stores the passed Context in a static field on every call,
 * and most methods read that field, so getInstance must run before them and every method uses the
 * latest caller's Context. When that Context is null, addLayout returns null and the size getters
 * return 0, but the other Context users dereference it directly.
 */
package com.bellaro.utility;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldaria.Karma.AppController;
import com.eldaria.Karma.R;
import com.eldaria.Karma.model.ClusterData;
import com.eldaria.Karma.model.CompetencyData;
import com.eldaria.Karma.views.ProgressWheel;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This is a utility class, which consists of some   support functions.
 */

public class GlobalMethods {
    /**
     * Overwritten by each getInstance call, even after the instance exists; static, so every
     * caller shares it.
     */
    public static Context context = null;
    public static GlobalMethods instance;

    /**
     * Always replaces the stored Context before returning the single instance, so the returned
     * object works with the Context of whoever called last.
     */
    public static GlobalMethods getInstance(Context mContext) {
        context = mContext;
        if (instance == null) {
            instance = new GlobalMethods();
        }
        return instance;
    }

    /**
     * Clears every entry in the shared cache whatever key is given, and does nothing when the
     * cache has not been created.
     */
    public static void clearUserBitmap(String key) {
        if (AppController.mMemoryCache != null)
            AppController.mMemoryCache.evictAll();
    }

    /**
     * Static selection positions shared by all code in the process; both start at 0, because an
     * int field defaults to 0 even without an initializer.
     */
    public static int mLeaderBoardFeedbackTypeSelectedPosition;
    public static int mLeaderBoardMemberTypeSelectedPosition = 0;

    /**
     * Returns null when the Context is missing or the list is null or empty. Otherwise it inflates
     * one cluster_layout per item and appends them left to right in list order, in a row centred
     * horizontally.
     */
    public LinearLayout addLayout(ArrayList<ClusterData> alcluster) {
        if (context == null)
            return null;

        LinearLayout ll = null;
        if (alcluster != null && !alcluster.isEmpty()) {
            ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            ll.setGravity(Gravity.CENTER_HORIZONTAL);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (alcluster != null && alcluster.size() > 0) {
                for (int j = 0; j < alcluster.size(); j++) {
                    View v1 = inflater.inflate(R.layout.cluster_layout, null);
                    ProgressWheel circulardClusterBar = (ProgressWheel) v1.findViewById(R.id.progress_circle);
                    TextView progressText = (TextView) v1.findViewById(R.id.progress_percentage);
                    TextView clusterProgressText = (TextView) v1.findViewById(R.id.progress_cluster);
                    int percentValue = alcluster.get(j).getPercentage();
                    // A percentage of -1 hides the label and leaves the wheel unadvanced, so such
                    // an item shows a bare ring and its name.
                    if (percentValue == -1) {
                        progressText.setVisibility(View.GONE);
                    } else {
                        // Maps a percentage onto 360 with integer division: 75 gives 270, and 33
                        // gives 11880 / 100 = 118 after truncation.
                        int degree = (percentValue * 360) / 100;
                        circulardClusterBar.incrementProgress(degree);
                        progressText.setText(percentValue + "%");
                    }
                    clusterProgressText.setText(alcluster.get(j).getCluster_name().toString());
                    // Const.isTablet picks the label size; setTextSize(float) takes scaled pixels,
                    // so it is 14 sp on tablets and 10 sp otherwise.
                    if (Const.isTablet)
                        clusterProgressText.setTextSize(14);
                    else
                        clusterProgressText.setTextSize(10);
                    ll.addView(v1);
                }
            }
        }
        return ll;
    }

    private void circleAnimation(View view) {
        ObjectAnimator animation = ObjectAnimator.ofInt(view, "progress", 0, 500);
        animation.setDuration(5000); //in milliseconds
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();
    }

    /**
     * Builds rows the same way as addLayout, but with competency_layout and text sizes of 13 or 9.
     * It reads the Context without a null check and returns null only for a null or empty list.
     */
    public LinearLayout addLayoutCompetency(ArrayList<CompetencyData> alcompetency) {

        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setGravity(Gravity.CENTER_HORIZONTAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (alcompetency != null && alcompetency.size() > 0) {
            for (int j = 0; j < alcompetency.size(); j++) {
                View v1 = inflater.inflate(R.layout.competency_layout, null);
                ProgressWheel circulardClusterBar = (ProgressWheel) v1.findViewById(R.id.progress_circle);
                TextView progressText = (TextView) v1.findViewById(R.id.progress_percentage);
                TextView clusterProgressText = (TextView) v1.findViewById(R.id.progress_cluster);
                int percentValue = alcompetency.get(j).getPercentage();
                if (percentValue == -1) {
                    progressText.setVisibility(View.GONE);
                } else {
                    int degree = (percentValue * 360) / 100;
                    circulardClusterBar.incrementProgress(degree);
                    progressText.setText(percentValue + "%");
                }
                clusterProgressText.setText(alcompetency.get(j).getCompetency_name());
                if (Const.isTablet)
                    clusterProgressText.setTextSize(13);
                else
                    clusterProgressText.setTextSize(9);

                ll.addView(v1);
            }
        } else {
            return null;
        }
        return ll;
    }

    public int getDeviceWidth() {
        if (context != null) {
            // Width in pixels from the current display metrics, which follow the present
            // orientation. It is 0 when no Context is stored, and setDrawerWidth then also gives
            // 0.
            DisplayMetrics displayMatrics = context.getResources().getDisplayMetrics();
            return displayMatrics.widthPixels;
        } else {
            return 0;
        }
    }

    public int getDeviceHeight() {
        if (context != null) {
            // Height counterpart of getDeviceWidth; it is 0 without a Context, and
            // setRefreshHeight then gives 0.
            DisplayMetrics displayMatrics = context.getResources().getDisplayMetrics();
            return displayMatrics.heightPixels;
        } else {
            return 0;
        }
    }

    public Bitmap getBitmapFromBase64(String userImage) {
        // The input must be Base64 that decodes to an image format BitmapFactory understands; the
        // decoded Bitmap itself is what gets returned.
        byte[] decodedString = Base64.decode(userImage, Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        decodedByte.compress(Bitmap.CompressFormat.PNG, 100, bos);
        return decodedByte;
    }

    //Method to decode a Base64 string into text
    public String getTimeStamped(String timeStamp) {

        // Decoding sits outside the try, so malformed Base64 throws IllegalArgumentException to
        // the caller instead of returning null.
        byte[] decodedString = Base64.decode(timeStamp, Base64.DEFAULT);
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream(decodedString);
            BufferedReader r = new BufferedReader(new InputStreamReader(bais));
            StringBuilder total = new StringBuilder();
            String line;
            // readLine drops line terminators, so the lines are joined with nothing between them:
            // decoded text "a\nb" comes back as "ab".
            while ((line = r.readLine()) != null) {
                total.append(line);
            }
            return total.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    public LinearLayout createTabLayout() {
        LinearLayout ll = new LinearLayout(context);
        return null;
    }

    //Method to get the time elapsed since a date in days and minutes
    public String printDifference(long startDate) {

        //milliseconds
        long different = Calendar.getInstance().getTime().getTime() - startDate;

        // Unit sizes in milliseconds, each built from the previous one, so a day is 1000 * 60 * 60
        // * 24 = 86,400,000.
        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Peels off whole days, hours and minutes in turn using division and remainder. Example: a
        // difference of 90,061,000 ms gives 1 day with 3,661,000 left, then 1 hour with 61,000
        // left, then 1 minute with 1,000 left.
        long elapsedDays = different / daysInMilli;
        different = different % daysInMilli;

        long elapsedHours = different / hoursInMilli;
        different = different % hoursInMilli;

        long elapsedMinutes = different / minutesInMilli;
        different = different % minutesInMilli;

        long elapsedSeconds = different / secondsInMilli;

        String hourText = "";
        if (elapsedDays == 0)
            hourText = elapsedHours + " hours ago";
        else
            hourText = elapsedDays + " day " + elapsedHours + " hours ago";

        // Only days and minutes reach the result, so the example above returns "1 day 1 minute
        // ago". A difference under one minute, or a start time in the future (a negative
        // difference), leaves the minutes text empty, and just "ago" is returned.
        if (elapsedDays > 0) {
            if (elapsedDays == 1)
                return elapsedDays + " day " + getminutesText(elapsedMinutes) + "ago";
            else
                return elapsedDays + " days " + getminutesText(elapsedMinutes) + "ago";
        } else
            return getminutesText(elapsedMinutes) + "ago";
    }

    /**
     * Gives "N minute " or "N minutes " with a trailing space so the caller can append "ago"
     * directly; zero or negative input gives an empty string.
     */
    private String getminutesText(long elapsedMinutes) {
        String minuteText = "";
        if (elapsedMinutes > 0) {
            if (elapsedMinutes == 1)
                minuteText = elapsedMinutes + " minute ";
            else
                minuteText = elapsedMinutes + " minutes ";
        }
        return minuteText;
    }

    public String getFormattedDate(long dateInMillis) {
        // Interprets the milliseconds in the device's default time zone before formatting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return getFormattedDate(calendar.getTime());
    }


    public String getFormattedDate(Date date) {
        // Uses a twelve-hour clock with an AM/PM marker; the month abbreviation and the marker
        // follow the default locale. A new formatter is built on each call.
        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy | hh:mm a");
        return format.format(date);
    }

    public String getFormattedDate_2(long dateInMillis) {
        // Same default-zone conversion as getFormattedDate(long), feeding the second pattern.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateInMillis);
        return getFormattedDate_2(calendar.getTime());
    }

    public String getFormattedDate_2(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("c, MMM dd yyyy");
        return format.format(date);
    }

    /**
     * Reads text shaped like yyyy-MM-ddTHH:mm:ss as GMT, since the pattern carries no zone, and
     * returns epoch milliseconds. parse(String) reads from the start and ignores trailing text, so
     * a fractional-seconds suffix is dropped. Unparseable input returns 0.
     */
    public long getDateTime(String feedbackDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date feedbackDate = simpleDateFormat.parse(feedbackDateTime);
            return feedbackDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public boolean isNetworkOnline() {
        // Checks Wi-Fi first and returns true as soon as it is both available and connected;
        // otherwise the mobile network decides. A failure while querying Wi-Fi counts as no Wi-Fi,
        // but the mobile query is not inside a try.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo;
        try {
            netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        } catch (Exception e) {
            e.printStackTrace();
            netInfo = null;
        }
        if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
            return true;
        }
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return mobileInfo != null && mobileInfo.isAvailable() && mobileInfo.isConnected();
    }

    public String loadJSONFromAsset(String fileName) {
        String json = null;
        try {
            // Opens the named file from the app's assets, sizes the buffer from available() and
            // decodes the bytes as UTF-8; any IOException gives null.
            InputStream is = context.getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }

    //memory cache

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        // Stores only when the key is absent, so the first bitmap for a key stays; does nothing
        // when the cache has not been created.
        if (getBitmapFromMemCache(key) == null) {
            if (AppController.mMemoryCache != null)
                AppController.mMemoryCache.put(key, bitmap);
        }
    }

    /**
     * Unlike the two-argument form, this always puts, replacing any bitmap already under the key;
     * the boolean is not read.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap, boolean b) {
        if (AppController.mMemoryCache != null) {
            AppController.mMemoryCache.put(key, bitmap);
        }
    }

    public Bitmap getBitmapFromMemCache(String key) {
        // Returns null both when the cache is missing and when the key has no entry.
        if (AppController.mMemoryCache != null)
            return AppController.mMemoryCache.get(key);
        else
            return null;
    }

    public String getAppVersion() {
        String versionName = null;
        try {
            // versionName of the running package; it stays null if the package lookup throws
            // NameNotFoundException.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public int setDrawerWidth() {
        // Three quarters of the screen width in integer arithmetic: 1080 px gives 810.
        return (getDeviceWidth() * 3) / 4;
    }

    public int setRefreshHeight() {
        // One sixth of the screen height: 1920 px gives 320.
        return (getDeviceHeight() * 1) / 6;
    }

    public boolean isTablet() {
        // True for the large and extra-large size buckets, because the size constants rise in that
        // order and the masked value is compared with >=.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
