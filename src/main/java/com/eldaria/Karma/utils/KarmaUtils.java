/*
 * Static helpers shared across the app: email and version checks, Picasso image loading, dp
 * conversion, date parsing and formatting, keyboard and permission calls, the lookup from a
 * web-service URL to the Gson type of its response, and a fixed badge catalog. The class keeps no
 * mutable state, so each call works from its arguments, the app context and fixed tables in the
 * code. Server timestamps are read and written in GMT with one pattern, while display formats use
 * the device's default locale and time zone. getBadgesByName rebuilds the catalog through
 * getBadgesList on every call, whereas getBadgesById searches a list the caller already holds.
 */
package com.eldaria.Karma.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.AllCacheSetUpData;
import com.eldaria.Karma.model.response.Badge;
import com.eldaria.Karma.model.response.BaseResponse;
import com.eldaria.Karma.model.response.BroadcastList;
import com.eldaria.Karma.model.response.ChangePassword;
import com.eldaria.Karma.model.response.CommentList;
import com.eldaria.Karma.model.response.Configuration;
import com.eldaria.Karma.model.response.DefaultResponse;
import com.eldaria.Karma.model.response.EmployeeList;
import com.eldaria.Karma.model.response.EmployeeSummary;
import com.eldaria.Karma.model.response.KarmaWall;
import com.eldaria.Karma.model.response.MyLeaderBoard;
import com.eldaria.Karma.model.response.Notification;
import com.eldaria.Karma.model.response.PendingFeedbackList;
import com.eldaria.Karma.model.response.RateUsData;
import com.eldaria.Karma.model.response.RecognitionList;
import com.eldaria.Karma.model.response.TeamLeaderBoard;
import com.eldaria.Karma.model.response.TeamMemberData;
import com.eldaria.Karma.model.response.TrendsList;
import com.eldaria.Karma.model.response.UserDetails;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

import jp.wasabeef.picasso.transformations.BlurTransformation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KarmaUtils {
	private static final float BLUR_RADIUS = 25f;


	/**
	 * Requires a non-null email, since Pattern.matcher throws on null. The local part and the
	 * domain are dot-separated runs of letters, digits or hyphens (underscores only in the local
	 * part), and the address must end in a dot followed by two or more letters. A domain ending in
	 * a single letter or containing two dots in a row does not match.
	 */
	public static boolean isValidEmailAddress(String email) {
		String emailRegPattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
		Pattern pattern = Pattern.compile(emailRegPattern);
		java.util.regex.Matcher m = pattern.matcher(email);
		return m.matches();
	}

	/**
	 * Reads versionName for this app's own package, or returns null when the lookup throws
	 * NameNotFoundException. isUpdatedBuildAvailable turns that null into a false result through
	 * its catch.
	 */
	public static String getAppVersion(Context context){
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Loads the URL asynchronously into a Picasso Target. An IllegalArgumentException raised while
	 * building or starting the request is swallowed, so the load is simply dropped. Picasso keeps
	 * only a weak reference to a Target, so the caller must hold a strong reference until it is
	 * called back.
	 */
	public static void downloadImage(Context context,String url,Target callback){
		try {
			Picasso.with(context).load(url)
					.into(callback);
		} catch (IllegalArgumentException e) {
		}
	}


	/**
	 * Works like the Target overload but loads straight into the ImageView and reports success or
	 * error through callBack. An IllegalArgumentException is dropped in the same way.
	 */
	public static void downloadImage(Context context,String url,ImageView imageView,Callback callBack){
		try {
			Picasso.with(context).load(url)
					.into(imageView,callBack);
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * Fetches the image, scales it to width by height pixels and blurs it with BlurTransformation
	 * before handing the bitmap to the Target. A null context skips the request entirely. Picasso
	 * applies resize before custom transformations, so the blur runs on the smaller bitmap.
	 */
	public static void downloadBlurImage(Context context,String url,Target callback,int width,int height){
		try {
			if(context!=null)
			Picasso.with(context)
					.load(url)
					.resize(width,height)
					.transform(new BlurTransformation(context))
					.into(callback);
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * Multiplies dp by the display density and truncates the fraction through the int cast. For
	 * example, 10 dp at density 2.625 gives 26.25, which is returned as 26.
	 */
	public static int dp2px(Context context, int dpi)
	{
		Resources r = context.getResources();
		return (int)TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,dpi,
				r.getDisplayMetrics()
		);
	}

	/**
	 * Chooses the Gson type for deserializing a response from the URL it was fetched from. It
	 * compares against each WebServiceUrl value in order, returns the first match, and yields null
	 * for an unknown URL. Each anonymous TypeToken subclass keeps the full generic type, such as
	 * BaseResponse<ArrayList<RateUsData>>, which a plain Class object would lose to erasure. API
	 * must not be null, because the first comparison calls API.equals.
	 */
	public static Type getModelType(String API) {
		if (API.equals(WebServiceUrl.getLoggedInUserDetailURL())) {
			return new TypeToken<BaseResponse<UserDetails>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.pushTokenUrl())) {
			return new TypeToken<BaseResponse<Integer>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.getTeamInfoUrl())) {
			return new TypeToken<BaseResponse<TeamMemberData>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.getKarmaDetailsUrl())) {
			return new TypeToken<BaseResponse<KarmaWall>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.getIndividualLeaderBoard())) {
			return new TypeToken<BaseResponse<MyLeaderBoard>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.forgetPasswordUrl())) {
			return new TypeToken<BaseResponse<String>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.changePassword())) {
			return new TypeToken<BaseResponse<ChangePassword>>() {
			}.getType();
		} else if(API.equals(WebServiceUrl.logoutUrl())||API.equals(WebServiceUrl.getFeedbackReminderUrl())){
			return new TypeToken<BaseResponse<Integer>>() {
			}.getType();
		} else if(API.equals(WebServiceUrl.getEmployeeActionSummaryUrl())){
			return new TypeToken<BaseResponse<EmployeeSummary>>() {
			}.getType();
		} else if(API.equals(WebServiceUrl.searchMemberUrl())){
			return new TypeToken<BaseResponse<EmployeeList>>() {
			}.getType();
		} else if(API.equals(WebServiceUrl.getFeedbackProvidedUrl())||API.equals(WebServiceUrl.getFeedbackReceivedUrl())){
			return new TypeToken<BaseResponse<KarmaWall>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getPendingWithMeFeedbackUrl())||API.equals(WebServiceUrl.getPendingWithOtherFeedbackUrl())){
			return new TypeToken<BaseResponse<PendingFeedbackList>>() {
			}.getType();
		}else if (API.equals(WebServiceUrl.getRecognitionReceivedUrl())||API.equals(WebServiceUrl.getRecognitionProvidedUrl())) {
			return new TypeToken<BaseResponse<RecognitionList>>() {
			}.getType();
		} else if (API.equals(WebServiceUrl.getRatingUrl())) {
			return new TypeToken<BaseResponse<ArrayList<RateUsData>>>() {
			}.getType();
		} else if(API.equals(WebServiceUrl.getNotificationUrl())){
			return new TypeToken<BaseResponse<Notification>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.saveNotificationSettingsUrl())){
			return new TypeToken<BaseResponse<Integer>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.setRatingUrl())){
			return new TypeToken<BaseResponse<String>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getFeedbackDeleteUrl())||API.equals(WebServiceUrl.sendCommentUrl())
				||API.equals(WebServiceUrl.addOrRemoveBookmark())||API.equals(WebServiceUrl.submitRecognizationUrl())
				||API.equals(WebServiceUrl.broadcastMessageUrl())||WebServiceUrl.raisedRequestUrl().equals(API)||WebServiceUrl.termsAndPrivacyUrl().equals(API)){
			return new TypeToken<BaseResponse<DefaultResponse>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.giveFeedbackUrl())){
			return new TypeToken<BaseResponse<DefaultResponse>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getCommentUrl())){
			return new TypeToken<BaseResponse<CommentList>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getTeamLeaderboardUrl())){
			return new TypeToken<BaseResponse<TeamLeaderBoard>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getLoggedInUserSettingsURL())){
			return new TypeToken<BaseResponse<Configuration>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getTrendsData())){
			return new TypeToken<BaseResponse<TrendsList>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getPreviousBroadcastMessageUrl())){
			return new TypeToken<BaseResponse<BroadcastList>>() {
			}.getType();
		}else if(API.equals(WebServiceUrl.getAllCacheSetUpdateUrl())){
			return new TypeToken<BaseResponse<AllCacheSetUpData>>() {
			}.getType();
		}
		// Reached when no URL matched, so callers get null rather than an exception.
		return null;
	}

	/**
	 * Uses the default locale. The time zone is the formatter's default rather than the calendar's
	 * own zone, because cal.getTime() keeps only the instant.
	 */
	public static String getDateInFormat(String format, Calendar cal) {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		return sdf.format(cal.getTime());
	}

	/**
	 * Parses with the pattern in the default locale and time zone and wraps the result in a new
	 * Calendar. Text that does not fit the pattern throws ParseException. SimpleDateFormat is
	 * lenient by default, so out-of-range fields such as a 13th month roll over instead of
	 * failing.
	 */
	public static Calendar getCalender(String format, String dateString) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		Date date = sdf.parse(dateString);
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * Returns true only when the permission is already granted. Prompting the user is left to
	 * requestPermission.
	 */
	public static boolean hasPermission(Context context, String permission){
		return ContextCompat.checkSelfPermission(context,permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Shows the system prompt. The outcome arrives later in the activity's
	 * onRequestPermissionsResult with the same requestcode, not as a result of this call.
	 */
	public static void requestPermission(Activity context, String[] permissions, int requestcode){
		ActivityCompat.requestPermissions(context, permissions, requestcode);
	}

	/**
	 * Hides the soft keyboard attached to the view's window. A null view does nothing.
	 */
	public static void hideKeyboard(Context ctx, View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * SHOW_IMPLICIT makes this a request that the system may decline rather than a forced show. A
	 * null view does nothing.
	 */
	public static void showKeyboard(Context ctx, View view) {
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/**
	 * Reads the text as GMT, so the Date holds the absolute instant whatever the device's zone is.
	 * parse stops after the seconds, so trailing text such as fractional seconds is ignored, while
	 * a mismatch earlier in the text throws ParseException.
	 */
	public static Date getFormattedDate(String datetime) throws ParseException {
		SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		serverDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return serverDateFormat.parse(datetime);
	}

	/**
	 * Writes the current instant in the same GMT pattern that getFormattedDate reads, so the two
	 * round-trip to the second.
	 */
	public static String getCurrentDateInServerFormat(){
		Calendar c = Calendar.getInstance();
		SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		serverDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		return serverDateFormat.format(c.getTime());
	}

	/**
	 * Converts server GMT time into the device's zone and locale. For example, 14:30:00 GMT on a
	 * device at GMT+5:30 shows the time as 8:00 PM, with a short month name, and the date moves
	 * forward a day if the offset crosses midnight.
	 */
	public static String convertServerToAppDate(String dateTime) throws ParseException {
		Date date = getFormattedDate(dateTime);
		return new SimpleDateFormat("MMM dd, yyyy | h:mm a").format(date);
	}

	/**
	 * Compares versions part by part as numbers, so "1.9" against "1.10" reports an update and a
	 * missing part counts as 0. Any failure, including a null current version or a part that is
	 * not a number, yields false.
	 */
	public static boolean isUpdatedBuildAvailable(Context context, String latestBuildVersion){
		boolean isAvailable = false;
		try{
			String currentBuildVersionString = getAppVersion(context);

			String[] currentBuildVersion = currentBuildVersionString.split("\\.");
			String[] latestBuildVersionOnPlayStore = latestBuildVersion.split("\\.");
			// Worked examples: current 2.1 against latest 2.1.1 first differs at the third part, 0
			// against 1, which gives true. Current 2.1.0 against latest 2.1 never differs, so the
			// result stays false.
			for (int i = 0; i < Math.max(currentBuildVersion.length, latestBuildVersionOnPlayStore.length); i++) {
				int current = i < currentBuildVersion.length ? Integer.parseInt(currentBuildVersion[i]) : 0;
				int latest = i < latestBuildVersionOnPlayStore.length ? Integer.parseInt(latestBuildVersionOnPlayStore[i]) : 0;
				// The first differing part decides the result, so later parts cannot override it.
				// For example, 3.0 against 2.9 gives false.
				if (current != latest) {
					isAvailable = current < latest;
					break;
				}
			}
		}catch (Exception e){
			//do nothing isAvailable false
		}

		return isAvailable;
	}


	/**
	 * Builds the badge catalog from JSON text written in code, where each badge field gets a
	 * drawable resource id spliced in at run time, and returns the list sorted by badgePosition.
	 * Each call creates new Badge objects.
	 */
	public static ArrayList<Badge>  getBadgesList() {

		// A raw ArrayList, but every element added below is a Badge, which the Comparator<Badge>
		// sort relies on.
		ArrayList badgesList = new ArrayList();
		try {
			JSONObject badgesMainObj = new JSONObject("{\"badges\": [\n" +
					"  {\n" +
					"    \"badgePosition\":1,\n" +
					"    \"badgeId\":8,\n" +
					"    \"badge\":" + R.drawable.badge8 + ",\n" +
					"    \"badgeName\":\"Excellence\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":0,\n" +
					"    \"badgeId\":7,\n" +
					"    \"badge\":" + R.drawable.badge7 + ",\n" +
					"    \"badgeName\":\"Credible\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":2,\n" +
					"    \"badgeId\":17,\n" +
					"    \"badge\":" + R.drawable.badge17 + ",\n" +
					"    \"badgeName\":\"Collaboration\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":3,\n" +
					"    \"badgeId\":6,\n" +
					"    \"badge\":" + R.drawable.badge6 + ",\n" +
					"    \"badgeName\":\"Innovation\"\n" +
					"  },{\n" +
					"    \"badgePosition\":4,\n" +
					"    \"badgeId\":4,\n" +
					"    \"badge\":" + R.drawable.badge4 + ",\n" +
					"    \"badgeName\":\"Sevabhav\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":5,\n" +
					"    \"badgeId\":10,\n" +
					"    \"badge\":" + R.drawable.badge10 + ",\n" +
					"    \"badgeName\":\"Great Presentation\"\n" +
					"  },\n" +

					"  {\n" +
					"    \"badgePosition\":6,\n" +
					"    \"badgeId\":1,\n" +
					"    \"badge\":" + R.drawable.badge1 + ",\n" +
					"    \"badgeName\":\"Big Success\"\n" +
					"  },\n" +

					"  {\n" +
					"    \"badgePosition\":7,\n" +
					"    \"badgeId\":2,\n" +
					"    \"badge\":" + R.drawable.badge2 + ",\n" +
					"    \"badgeName\":\"Calm & Composed\"\n" +
					"  },{\n" +
					"    \"badgePosition\":8,\n" +
					"    \"badgeId\":3,\n" +
					"    \"badge\":" + R.drawable.badge3 + ",\n" +
					"    \"badgeName\":\"Can Do King\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":9,\n" +
					"    \"badgeId\":5,\n" +
					"    \"badge\":" + R.drawable.badge5 + ",\n" +
					"    \"badgeName\":\"Detailed Oriented\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":10,\n" +
					"    \"badgeId\":9,\n" +
					"    \"badge\":" + R.drawable.badge9 + ",\n" +
					"    \"badgeName\":\"Great Job\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":11,\n" +
					"    \"badgeId\":11,\n" +
					"    \"badge\":" + R.drawable.badge11 + ",\n" +
					"    \"badgeName\":\"Inspiration\"\n" +
					"  },{\n" +
					"    \"badgePosition\":12,\n" +
					"    \"badgeId\":12,\n" +
					"    \"badge\":" + R.drawable.badge12 + ",\n" +
					"    \"badgeName\":\"Listener\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":13,\n" +
					"    \"badgeId\":13,\n" +
					"    \"badge\":" + R.drawable.badge13 + ",\n" +
					"    \"badgeName\":\"Mr Mrs Optimistic\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":14,\n" +
					"    \"badgeId\":14,\n" +
					"    \"badge\":" + R.drawable.badge14 + ",\n" +
					"    \"badgeName\":\"Passionate\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":15,\n" +
					"    \"badgeId\":15,\n" +
					"    \"badge\":" + R.drawable.badge15 + ",\n" +
					"    \"badgeName\":\"Problem Solver\"\n" +
					"  },{\n" +
					"    \"badgePosition\":16,\n" +
					"    \"badgeId\":16,\n" +
					"    \"badge\":" + R.drawable.badge16 + ",\n" +
					"    \"badgeName\":\"Save The Day\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":17,\n" +
					"    \"badgeId\":18,\n" +
					"    \"badge\":" + R.drawable.badge18 + ",\n" +
					"    \"badgeName\":\"Top Dog\"\n" +
					"  },\n" +
					"  {\n" +
					"    \"badgePosition\":18,\n" +
					"    \"badgeId\":19,\n" +
					"    \"badge\":" + R.drawable.ic_oulined_mediation + ",\n" +
					"    \"badgeName\":\"Working For Stretch Hours\"\n" +
					"  }\n" +
					"  ]}");
			JSONArray badges = badgesMainObj.getJSONArray("badges");

			// Reads the four fields of each entry. A missing or mistyped field throws
			// JSONException, which ends the loop, so the list keeps only the badges read before
			// the failure.
			for (int i = 0; i < badges.length(); i++) {
				JSONObject badgeObj = badges.getJSONObject(i);
				Badge badge = new Badge();
				badge.setBadgePosition(badgeObj.getInt("badgePosition"));
				badge.setBadgeId(badgeObj.getInt("badgeId"));
				badge.setBadge(badgeObj.getInt("badge"));
				badge.setBadgeName(badgeObj.getString("badgeName"));
				badgesList.add(badge);
			}
		}catch (JSONException e) {
			// The error is only printed, and the partial list still goes on to be sorted and
			// returned.
			e.printStackTrace();
		}

		// Sorts in ascending order of badgePosition. The JSON lists position 1 before position 0,
		// so after sorting the badge with id 7 comes first and id 8 second. Equal positions
		// compare as 0, and Collections.sort is stable, so such badges would keep their JSON
		// order.
		Collections.sort(badgesList, new Comparator<Badge>() {
			@Override
			public int compare(Badge b0, Badge b1) {

				int comp=0;
				if (b0.getBadgePosition() < b1.getBadgePosition()) {
					comp = -1;
				} else if (b0.getBadgePosition() > b1.getBadgePosition()) {
					comp = 1;
				} else {
					if (b0.getBadgePosition() < b1.getBadgePosition()) {
						comp = -1;
					} else if (b0.getBadgePosition() > b1.getBadgePosition()) {
						comp = 1;
					} else {
						comp = 0;
					}
				}


				return comp;
			}
		});
		return badgesList;
	}

	/**
	 * Finds the id in the given list through indexOf, so a hit depends on Badge.equals matching a
	 * probe that has only its id set. When nothing matches, the probe itself is returned, with its
	 * other fields as the Badge constructor leaves them.
	 */
	public static Badge getBadgesById(int id,ArrayList<Badge> badges){
		Badge badge = new Badge();
		badge.setBadgeId(id);
		int index=0;
		if((index=badges.indexOf(badge))>=0){
			badge=badges.get(index);
		}
		return badge;
	}

	/**
	 * Uses the same probe-and-indexOf lookup by name, but against a catalog freshly built by
	 * getBadgesList on each call. An unknown name returns the probe holding only that name.
	 */
	public static Badge getBadgesByName(String name){
		Badge badge = new Badge();
		badge.setBadgeName(name);
		List<Badge> badges = getBadgesList();
		int index=0;
		if((index=badges.indexOf(badge))>=0){
			badge=badges.get(index);
		}
		return badge;
	}





	/**
	 * Maps an id given as text, "1" to "19", to a title from its own fixed table, which is
	 * separate from the names in getBadgesList. Any other text gives an empty title, and a null
	 * titleId throws NullPointerException from the string switch.
	 */
	public static String getDrawableTitle(String titleId) {
		String title = "";
		switch (titleId) {
			case "1":
				title = "Big Success";
				break;
			case "2":
				title = "Calm & Composed";
				break;
			case "3":
				title = "Can Do King";
				break;
			case "4":
				title = "Caring";
				break;
			case "5":
				title = "Detailed Oriented";
				break;
			case "6":
				title = "Efficient";
				break;
			case "7":
				title = "Fantastic Leader";
				break;
			case "8":
				title = "Good Job";
				break;
			case "9":
				title = "Great Job";
				break;
			case "10":
				title = "Great Job Done On Project";
				break;
			case "11":
				title = "Inspiration";
				break;
			case "12":
				title = "Listener";
				break;
			case "13":
				title = "Mr Mrs Optimistic";
				break;
			case "14":
				title = "Passionate";
				break;
			case "15":
				title = "Problem Solver";
				break;
			case "16":
				title = "Save The Day";
				break;
			case "17":
				title = "Team Work";
				break;
			case "18":
				title = "Top Dog";
				break;
			case "19":
				title = "Working For Stretch Hours";
				break;

		}
		return title;

	}
}
