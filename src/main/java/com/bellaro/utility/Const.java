/*
 * Collects shared constants and helpers: REST endpoint URLs joined onto one base address, keys for
 * passing values, request codes, type codes, and static fields that act as app-wide mutable state.
 * Its helpers format dates, build initials, assemble JSON request and error bodies, escape and
 * unescape text, check email addresses, convert dp to pixels and map notification flags and type
 * codes to values and labels. Everything is static, so a value assigned in one place is seen
 * everywhere else in the process.
 */
package com.bellaro.utility;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.FeedbackProvidedData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONObject;

public class Const {

    public static final int STARTING_KARMA_WALL_INDEX = 0;

    /**
     * Read once from the karma.baseurl system property, with the default used when it is unset.
     * The URL fields below are concatenated when the class initializes, so assigning BASEURL later
     * changes none of them.
     */
    public static String BASEURL = System.getProperty("karma.baseurl", "https://api.example/karmaappapi_v5/");

    public static final String ADD_BOOK_MARK = BASEURL + "api/Employee/AddBookmark";
    public static final String SEND_COMMENT = BASEURL + "api/Employee/CommentAgainst_Feedback";
    public static final String GET_FEEDBACK_COMMENTS = BASEURL + "api/Employee/getFeedbackComments";
    public static final String GET_USER_LIST = BASEURL + "api/Employee/GetUserList";
    public static final String ADD_USER = BASEURL + "api/Employee/CreateUser";
    public static final String DELETE_USER = BASEURL + "api/Employee/DeleteUser";
    public static final String NEW_REGISTRATION = BASEURL + "api/Account/RegisterUser";

    public static final String BOOKMARKED = "bookmarked";
    public static final String UNBOOKMARKED = "unbookmarked";

    public static final int PAGE_LIMIT = 10;
    public static final int EDIT_TEXT_LENGTH_LIMIT = 100;

    public static final String GET_KARMA_WALL_DETAILS = BASEURL + "api/Employee/getKarmaWallDetails";

    /**
     * Plain mutable static strings, so any code can overwrite these values for the rest of the
     * process.
     */
    public static String Userid_demo = "C011422";

    public static String Userid_demo_without_team = "C010849";
    public static String OrgaId_demo = "4E2214BD-DDD0-4003-ACE8-8EC4634C4B7D";
    /**
     * These hold key names, not the data itself; being non-final they can still be reassigned at
     * run time.
     */
    public static String BUNDLE = "putBundle";
    public static String isBoolean = "isBoolean";
    public static String SEND_DATAOBJECT = "data";
    public static String SEND_ARRAYLIS = "arraylist";
    public static String SEND_EVENT_NAME = "event_name";
    public static String USERINFO_JSON = "userinfo";
    public static String TEAMINFO_JSON = "teaminfo";
    /**
     * Empty until code assigns them, so readers see "" before that.
     */
    public static String DEVICE_ID = "";
    public static String EVENT_NAME = "";
    public static String EVENT_NAME_NEW = "";
    public static String URL = "static_url";
    public static String TERMS_URL = "http://web.example/Home/TermsCondition";
    /**
     * Like BASEURL, this can be replaced through the karma.helpurl system property, read once at
     * class load.
     */
    public static String HELP_URL = System.getProperty("karma.helpurl", "http://203.0.113.10:8080/BellaRoWeb/Home/FAQ?flag=D");

    public static String PRIVACY_URL = "http://web.example/Home/PrivacyPolicy";

    public static String REGISTRATION_URL = "http://web.example/Account/Register";

    public static String TITLE = "TITLE";


    /**
     * The request codes 1 to 14 are all distinct; only the first two and the karma wall code are
     * final, the rest can be reassigned.
     */
    public static final int REQUEST_ID1 = 1;
    public static final int REQUEST_ID2 = 2;
    public static int REQUEST_ID3 = 3;
    public static int REQUEST_ID4 = 4;
    public static int REQUEST_ID5 = 5;
    public static int REQUEST_ID6 = 6;
    public static int REQUEST_ID7 = 7;
    public static int REQUEST_ID8 = 8;
    public static int REQUEST_ID9 = 9;
    public static int REQUEST_ID10 = 10;
    public static int REQUEST_ID13 = 13;

    public static int REQUEST_ID12 = 12;
    public static int REQUEST_ID11 = 11;

    public static final int REQUEST_GET_KARMA_WALL_DETAILS = 14;

    /**
     * All three start at 0, so a reader that runs before they are measured and assigned gets 0.
     */
    public static int MENU_DRAWER_WIDTH = 0; //contains menu drawer width
    public static int PULLTOREFRESH_HEIGHT = 0; //contains pull to refresh height
    public static int CHILD_HEIGHT = 0; //pull to refresh menu height

    public static boolean isTablet = false;
    public static boolean isAppWentToBg = false;

    /**
     * Shared holder that stays null until assigned, so readers must check for null.
     */
    public static FeedbackProvidedData data = null;
    public static String isFROMRaiseRequest = "isfromraiserequest";

    public static String EMPLOYEE_DETAILS = BASEURL + "api/Employee/EmployeeDetail";

    public static String LOGIN_API = BASEURL + "token";

    public static String MY_TEAM_INFO = BASEURL + "api/Employee/MyTeamDetail";
    public static String RAISE_REQUEST = BASEURL + "api/Employee/raise_request";
    public static String LOGGEDINUSERDETAILS = BASEURL + "api/Employee/LoggedInUserDetails";
    public static String ALL_CACHE_DATA = BASEURL + "api/Employee/AllCacheSetUpData";
    /**
     * Points at the same endpoint as GET_COUNT_LIST below.
     */
    public static String NAVIGATION_COUNT = BASEURL + "api/Employee/EmployeeActionSummary";
    public static String APPRECIATION_API = BASEURL + "api/Employee/appreciation";
    public static String INITIATE_RECOGNITION_API = BASEURL + "api/Employee/initiate_recognization";
    public static String GET_FEEDBACK_PROVIDED_LIST = BASEURL + "api/Employee/get_feedback_list";
    public static String SET_RATING = BASEURL + "api/Employee/SetAPPRating";
    public static String GET_FEEDBACK_RECEIVED_LIST = BASEURL + "api/Employee/get_raising_feedbackrecieved_list";
    public static String GET_FEEDBACK_PENDING_LIST_WITH_ME = BASEURL + "api/Employee/get_raising_feedbackPending_list";
    public static String GET_FEEDBACK_PENDING_LIST_WITH_OTHERS = BASEURL + "api/Employee/get_raising_feedbackAwaited_list";
    public static String GET_RECOGNITION_PROVIDED_LIST = BASEURL + "api/Employee/get_recognized_list";
    public static String GET_RECOGNITION_RECEIVED_LIST = BASEURL + "api/Employee/get_recognized_Recievedlist";
    public static String GET_SEARCH_LIST = BASEURL + "api/Employee/SearchUser";
    public static String GET_COUNT_LIST = BASEURL + "api/Employee/EmployeeActionSummary";
    public static String GET_MY_LEADER_BOARD = BASEURL + "api/Employee/GetIndividualLeaderBoard";
    public static String GET_USER_IMAGE = BASEURL + "api/Employee/getUserImage";
    public static String GET_REGISTER_GCM = BASEURL + "api/Employee/RegisterDeviceApp";
    public static String GET_NOTIFICATION_LIST = BASEURL + "api/Employee/NotificationList";
    public static String GET_RATING = BASEURL + "api/Employee/GetAPPRating";

    public static String GET_TEAM_LEADER_BOARD = BASEURL + "api/Employee/GetTeamLeaderBoard";
    public static String MARK_NOTIFICATION_READ = BASEURL + "api/Employee/MarkNotificationStatus";
    public static String GET_NOTIFICATION_DETAILS = BASEURL + "api/Employee/EmployeeNotificationDetails";
    public static String GET_REMINDER = BASEURL + "api/Employee/Feedbackreminder";
    public static String CALENDER_SYNC_API = BASEURL + "api/Employee/SaveUserCalenderEvent";
    public static String LOGOUT_API = BASEURL + "api/Account/Signout";
    public static String CHANGE_PASSWORD = BASEURL + "api/Account/ChangeMyPassword";

    public static String GET_PUSH_NOTIFICATION_SETTINGS_LIST = BASEURL + "api/Employee/GetEmployeePushNotificationOnOff";
    public static String SET_PUSH_NOTIFICATION_SETTINGS_LIST = BASEURL + "api/Employee/EmployeePushNotificationOnOff";
    public static String FORGOT_PASSWORD = BASEURL + "api/account/ForgotPassword";
    public static String CLUSTER_LIST = BASEURL + "api/Employee/CacheClusterList";
    public static String COMPETENCY_LIST = BASEURL + "api/Employee/CacheCompetencyList";
    public static String NOTIFICATION_COUNT = BASEURL + "api/Employee/EmployeeNotificationCount";
    public static String GET_TERMS_PRIVACY_STATUS = BASEURL + "api/Employee/getPrivacyTermCondAcpRejStatus";
    public static String GET_TERMS_CONTENT = BASEURL + "api/Employee/getTerms_Condition";
    public static String GET_PRIVACY_CONTENT = BASEURL + "api/Employee/getPrivacy_Policy";
    public static String SEND_TERMS_PRIVACY_STATUS = BASEURL + "api/Employee/sendTermConditionAcpRejStatus";
    public static String UPLOAD_IMAGE = BASEURL + "api/Employee/uploadUserImage";
    public static String DELETE_REQUEST = BASEURL + "api/Employee/delete_raised_request";
    public static String APP_UPDATE = BASEURL + "api/Employee/InAppUpdate";

    public static String SHAKE_INTENT = "shake_broadcast";

    public static String Privacy = "";
    public static String Terms = "";
    public static String DO_MORE = "";
    public static String DO_LESS = "";

    public static boolean isAfterLogin = false;


    /**
     * Distinct codes 1, 2 and 3 for the three karma wall entry types.
     */
    public static int KARMA_WALL_FEEDBACK_TYPE = 1;
    public static int KARMA_WALL_RECOGNIZE_TYPE = 2;
    public static int KARMA_WALL_BROAD_CAST_TYPE = 3;


    /**
     * Removes a midnight time together with one of three zone labels, in the form Date.toString
     * prints them. For text shaped like weekday, month, day, 00:00:00 IST, year, the time and zone
     * go and weekday, month, day and year stay. Each pattern needs its trailing space, any other
     * time or zone passes through unchanged, and null is returned as null.
     */
    public static String dateReplace(String date) {
        if (date != null) {
            return date.replace("00:00:00 GMT+05:30 ", "").replace("00:00:00 IST ", "").replace("00:00:00 EDT ", "");
        } else {
            return date;
        }
    }

    /**
     * Returns today's calendar date in the given zone as text. Formatting now in that zone as
     * dd-MMM-yy and parsing it back in the default zone gives midnight of that day in the default
     * zone, whose toString then goes through dateReplace. An unknown zone id makes
     * TimeZone.getTimeZone fall back to GMT.
     */
    public static String getDate(String zone) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yy");// set your format to sdf
        sdf.setTimeZone(TimeZone.getTimeZone(zone));// set time zone.
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yy");
        Date newDate = null;
        try {
            newDate = sdf2.parse(sdf.format(new Date()));// today's date in the given zone, read back in the default zone
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateReplace(newDate.toString());
    }

    /**
     * Builds initials from the trimmed text: its first character plus the first character after
     * the last space, upper-cased. For example, "ab cd ef" gives "AE" and "ab" gives "A". Null,
     * empty or blank input returns "".
     */
    public static String getFirstLetter(String letter) {
        try {
            if (letter != null && letter.trim().length() > 0) {
                letter = letter.trim();
                String firstName = letter;
                String firstLetter = firstName.substring(0, 1);
                String lastLetter = null;
                if (firstName.contains(" ")) {
                    lastLetter = firstName.substring(firstName.lastIndexOf(" ") + 1, firstName.length());
                }

                // Trimming means the text never ends in a space, so lastLetter is non-empty
                // whenever it is set; this branch runs exactly when the text contains a space.
                if (lastLetter != null && lastLetter.length() > 0) {
                    lastLetter = lastLetter.substring(0, 1);
                    firstLetter += lastLetter;
                    firstLetter = firstLetter.toUpperCase();

                } else {
                    firstLetter = firstLetter.toUpperCase();
                }
                return firstLetter;
            }
        } catch (IndexOutOfBoundsException e) {
            letter = letter.substring(0, 1).toUpperCase();
            return letter;
        }
        return "";
    }

    /**
     * Builds a request body with the keys userid, orgid, notificationid, action_id and
     * action_type. An exception from any put is caught, and the object is returned with whatever
     * keys were added before it.
     */
    public static JSONObject getJsonObject(SharedPrefs prefs, String notificationID, String actionId, int actionType) {
        JSONObject bookMarkObject = new JSONObject();
        try {
            bookMarkObject.put("userid", prefs.getUserId());
            bookMarkObject.put("orgid", prefs.getOrgId());
            bookMarkObject.put("notificationid", notificationID);
            bookMarkObject.put("action_id", actionId);
            bookMarkObject.put("action_type", actionType);
        } catch (Exception e) {

        }
        return bookMarkObject;
    }

    /**
     * From API 21 the two-argument getDrawable resolves theme attributes with the context's theme;
     * older releases only have the one-argument form.
     */
    public static Drawable getDrawable(Context context, int drawableId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getResources().getDrawable(drawableId, context.getTheme());
        } else {
            return context.getResources().getDrawable(drawableId);
        }
    }

    /**
     * Produces {"response":{"isSuccess":false,"error":{"error_message":...}}} as a string, with
     * the connection error text taken from resources. Any exception while building it returns null
     * instead.
     */
    public static String timeoutObject(Context mContext) {
        JSONObject JObject = null;
        try {
            JObject = new JSONObject();
            JSONObject response = new JSONObject();
            response.put("isSuccess", false);
            JSONObject errorObject = new JSONObject();
            errorObject.put("error_message", mContext.getString(R.string.internet_connection_error_after_login));
            response.put("error", errorObject);
            JObject.put("response", response);
            return JObject.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Undoes escapeJava, so this and sendEncodedText round-trip: a backslash followed by n becomes
     * a newline, and a backslash-u sequence with four hex digits becomes that character. Null or
     * empty input, or any exception while unescaping, gives "".
     */
    public static String getDecodedText(String text) {
        try {
            if (text != null && text.length() > 0) {
                return StringEscapeUtils.unescapeJava(text);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The pattern is compiled on each call. The local part is letters, digits, underscore and
     * hyphen in runs split by single dots, and the domain must end in a dot followed by two or
     * more letters. So text with no dot after the @ fails, as does a local part with two dots in a
     * row. Null input throws NullPointerException from matcher.
     */
    public static boolean isValidEmailAddress(String email) {
        String ePattern = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*(\\.[A-Za-z]{2,})$";
        Pattern p = Pattern.compile(ePattern);
        java.util.regex.Matcher m = p.matcher(email);
        return m.matches();
    }

    /**
     * Scales by the screen's measured horizontal dpi over the 160 dpi baseline, not by the density
     * bucket, then rounds to the nearest pixel. For example, with xdpi 320, 10 dp gives 20 px.
     */
    public static int convertDpIntoPixels(Context context, int dps) {
        return Math.round(dps * (context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    /**
     * Escapes text with Java string rules: a newline becomes a backslash and n, a double quote
     * gains a backslash, and characters outside ASCII become backslash-u sequences. Null or empty
     * input, or an exception while escaping, gives "".
     */
    public static String sendEncodedText(String text) {
        try {
            if (text != null && text.length() > 0) {
                return StringEscapeUtils.escapeJava(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps true to 1 and false to 0; the int overload below maps back.
     */
    public static int getNotificationSatus(boolean notificationSatus) {
        if (notificationSatus) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Only 1 counts as on; 0, 2 or -1 all give false.
     */
    public static boolean getNotificationSatus(int notificationSatus) {
        return notificationSatus == 1;
    }


    /**
     * Returns a label for types 0 to 7; any other value matches no case and returns null.
     */
    public static String getNotificationTypeName(int type) {
        String notificationType = null;
        switch (type) {
            case 0:
                notificationType = "Others";
                break;
            case 1:
                notificationType = "Feedback Request";
                break;
            case 2:
                notificationType = "Feedback Received";
                break;
            case 3:
                notificationType = "Recognition Received";
                break;
            case 4:
                notificationType = "Team Recognition Received";
                break;
            case 5:
                notificationType = "Feedback Reminder";
                break;
            case 6:
                notificationType = "Comment for Feedback";
                break;
            case 7:
                notificationType = "Comment for Recognition";
                break;
        }
        return notificationType;
    }
}
