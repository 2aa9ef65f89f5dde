/*
 * Wraps the inherited getString/setString, getInt/setInt and getBoolean/setBoolean calls of
 * AbsPrefs in named accessors, so callers never handle key strings or fallback values themselves.
 * Each accessor touches exactly one key from the constant blocks, and each getter passes the
 * inherited read a fallback taken from the defaults block, a literal, or a caller argument. Most
 * values are stored exactly as given, but a few setters convert on the way in: "Y" strings become
 * booleans, a numeric string becomes an int, and an empty or "null" logo value becomes "". Some
 * other flags are stored as raw strings and only compared with "Y" when read, so their setter and
 * getter types differ. Accessors never call each other, so no call order is required.
 */
package com.bellaro.utility;

import android.content.Context;
import android.text.TextUtils;

/**
 * Every field declared here is static, so instances carry no state of their own; reads and writes
 * go through the inherited AbsPrefs methods.
 */
public class SharedPrefs extends AbsPrefs {

    /**
     * The context is passed straight to AbsPrefs and not kept here; every accessor below depends
     * on whatever the superclass builds from it.
     */
    public SharedPrefs(Context context) {
        super(context);
    }

    /**
     * These two keys back the booleans written by setGetFeedback and setGiveFeedback, which turn a
     * "Y" string into true and anything else into false. The matching getters fall back to true.
     */
    private static final  String PREF_KEY_GETFEEDBACK="GetFeedback";
    private static final  String PREF_KEY_GIVEFEEDBACK="GiveFeedback";


    //Keys
    private static final String PREF_KEY_ACCESS_TOKEN = "access_token";
    /**
     * The key strings, not the constant names, identify stored entries. Editing a string here
     * means a getter no longer finds values saved under the old string and returns its fallback
     * instead. Every string must also stay distinct, or two settings would read and write one
     * shared entry.
     */
    private static final String PREF_KEY_USER_ADMIN = "user admin";
    private static final String PREF_KEY_USER_ID = "user_id";
    private static final String PREF_KEY_USER_EMAIL = "user_email";
    private static final String PREF_KEY_USER_NAME = "user_name";
    private static final String PREF_KEY_USER_IMAGE = "user_image";
    private static final String PREF_KEY_USER_IMAGE_URL = "user_image_url";
    private static final String PREF_KEY_TEAM_JSON = "team_json";
    private static final String PREF_KEY_TEAM_LEADERBOARD_JSON = "team_leaderboard_json";
    private static final String PREF_KEY_COUNT_JSON = "count_json";
    private static final String PREF_KEY_USER_JSON = "user_json";
    private static final String PREF_KEY_ALLOW_USER_COUNT = "allow_user_count";
    private static final String PREF_KEY_ORG_ID = "OrganizationID";
    private static final String PREF_KEY_USER_ISLOGIN = "isLoggedIn";
    private static final String PREF_KEY_GCMID = "gcm_id";
    /**
     * Notification action id and notification id are both stored as strings, while the
     * notification type below is stored as an int.
     */
    private static final String PREF_KEY_NOTIFIACTION_ACTION_ID = "NOTIFIACTION_ACTION_ID";
    private static final String PREF_KEY_NOTIFICATION_ID = "NOTIFICATION_ID";
    private static final String PREF_KEY_NOTIFICATION_TYPE = "NOTIFICATION_TYPE";

    /**
     * Each first-time key holds its own boolean with a false fallback, so a flag that has never
     * been written reads false.
     */
    private static final String PREF_KEY_APPRECIATE_FIRST_TIME = "isFirstTime";
    private static final String PREF_KEY_HOME_FIRST_TIME = "isHomeFirstTime";
    private static final String PREF_KEY_TEAM_KARMA_FIRST_TIME = "isteamkarma";
    private static final String PREF_KEY_DASHBOARD_FIRST_TIME = "isDsahboardFirstTime";
    private static final String PREF_KEY_KARMA_WALL_FIRST_TIME = "iskarmawallfirsttime";
    private static final String PREF_KEY_USER_LEADERBOARD = "leaderboard_json";
    private static final String PREF_KEY_PENDING_FIRST_TIME = "isPendingFirstTime";
    /**
     * The next four keys hold raw strings that their getters compare with "Y" ignoring case,
     * rather than stored booleans.
     */
    private static final String PREF_KEY_ISChangePassword = "ISChangePassword";
    private static final String PREF_KEY_IsBroadcast = "IsBroadcast";
    private static final String PREF_KEY_VisibleDoLess = "VisibleDoLess";
    private static final String PREF_KEY_VisibleDoMore = "VisibleDoMore";
    private static final String PREF_KEY_VisibleDoContinue = "VisibleDoContinue";
    private static final String PREF_KEY_EVENT_FIRST_TIME = "isEventFirstTime";
    private static final String PREF_KEY_CLUSTER_FIRST_TIME = "isClusterFirstTime";
    private static final String PREF_KEY_IS_GCM_SEND = "IS_GCM_SEND";
    private static final String PREF_KEY_DEVICE_ID = "DEVICE_ID";
    private static final String PREF_KEY_FEEDBACK_COUNT = "FEEDBACK_COUNT";
    /**
     * The timestamp is stored as a string, not a number; its fallback is "0", not "".
     */
    private static final String PREF_KEY_TIMESTAMP = "current_timestamp";
    private static final String PREF_KEY_DR_COUNT = "dr_count";
    private static final String PREF_KEY_USER_CANCEL_RATING_ALERT = "user_cancel_rating_alert";
    private static final String PREF_KEY_RATING = "rate_us_rating";
    private static final String PREF_KEY_RATE_COMMENT = "rate_comment";
    private static final String PREF_KEY_KARMA_WALL_FEEDBACK_RECOLONIZATION = "karma_wall_feedback_recolonization";
    private static final String PREF_KEY_RECOGNIZE_OPTION_ENABLE = "recognize_option_enable";
    private static final String PREF_KEY_CALENDER_OPTION_ENABLE = "calender_option_enabled";
    private static final String PREF_KEY_DASHBOARD_ENABLE = "dashboard_enabled";
    private static final String PREF_KEY_LEADERBOARD_ENABLE = "leaderboard_enabled";
    private static String PREF_KEY_FOR_MULTI_LANGUAGE="multi_language";
    private static final String APP_INSTALLED_FIRST_TIME = "app_installed_first_time";
    private static final String PREF_KEY_GRADE = "grade";
    private static final String PREF_KEY_GRADING_ALLOWED = "grading_allowed";
    private static final String PREF_KEY_FOR_RELATION_MAPPING="relation_mapping";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK="cluster_based_feedback";
    private static final String PREF_KEY_WALL_AS_A_LENDING_PAGE="wall_as_a_lending_page";

    private static final String PREF_KEY_OPEN_FEEDBACK="open_feedback";
    private static final String PREF_KEY_ClientLogoImage="ClientLogoImage";
    private static final String PREF_KEY_AllowFeedbacknumber="AllowFeedbacknumber";


    /**
     * These counter keys have no default constants; their getters pass a literal 0.
     */
    private static final String FEEDBACK_PENDING = "feedback_pending";
    private static final String FEEDBACK_AWAITED = "feedback_awaited";
    private static final String FEEDBACK_PROVIDED = "feedback_provided";
    private static final String FEEDBACK_REQUEST = "feedback_request";
    private static final String FEEDBACK_RECEIVED = "feedback_received";
    private static final String RECOGNIZATION_SHARED = "recognization_shared";
    private static final String RECOGNIZATION_RECEIVED = "recognization_received";
    private static final String NOTIFICATION_COUNT = "notification_count";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE="cluster_based_feedback_going_well_box_enter_type";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_HEADER="cluster_based_going_well_box_header";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_PLACE_HOLDER="";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE="cluster_based_feedback_improve_on_box_enter_type";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_HEADER="cluster_based_feedback_improve_on_box_header";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_PLACE_HOLDER="cluster_based_feedback_improve_on_place_holder";

    private static final String PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE="open_feedback_going_well_box_enter_type";
    private static final String PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_HEADER="open_feedback_going_well_box_header";
    private static final String PREF_KEY_OPEN_FEEDBACK_GOING_WELL_PLACE_HOLDER="open_feedback_going_well_place_holder";
    private static final String PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE="open_feedback_improve_on_entry_type";
    private static final String PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_HEADER="open_feedback_improve_on_box_header";
    private static final String PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_PLACE_HOLDER="open_feedback_improve_on_place_holder";

    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_HEADER="cluster_based_feedback_continue_doing_box_header";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER="cluster_based_feedback_continue_doing_place_holder";
    private static final String PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE="cluster_based_feedback_continue_doing_box_enter_type";


    private static final String PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_HEADER="open_feedback_continue_doing_box_header";
    private static final String PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER="open_feedback_continue_doing_place_holder";
    private static final String PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE="open_feedback_continue_doing_box_enter_type";


    private static final String PREF_KEY_TRENDS_ENABLE = "tends_enable";
    private static final String PREF_KEY_GETFEEDBACK_SEARCH="GetFeedbackSearch";
    private static final String PREF_KEY_GIVEFEEDBACK_SEARCH="GiveFeedbackSearch";
    private static final String PREF_KEY_RECONIZE_SERACH="ReconizeSerach";

    //Values
    private static final String PREF_DEFAULT_ACCESS_TOKEN = "";
    /**
     * Every String fallback in this block is "", except the timestamp's "0". Callers checking
     * whether a value was ever saved should test for an empty string.
     */
    private static final String PREF_DEFAULT_DEVICE_ID = "";
    private static final String PREF_DEFAULT_USER_ID = "";
    private static final String PREF_DEFAULT_USER_EMAIL = "";
    private static final String PREF_DEFAULT_USER_NAME = "";
    private static final String PREF_DEFAULT_USER_IMAGE = "";
    private static final String PREF_DEFAULT_USER_IMAGE_URL = "";
    private static final String PREF_DEFAULT_TEAM_JSON = "";
    private static final String PREF_DEFAULT_TEAM_LEADERBOARD_JSON = "";
    private static final String PREF_DEFAULT_COUNT_JSON = "";
    private static final String PREF_DEFAULT_USER_JSON = "";
    private static final String PREF_DEFAULT_GCMID = "";
    private static final String PREF_DEFAULT_NOTIFIACTION_ACTION_ID = "";
    private static final String PREF_DEFAULT_NOTIFICATION_ID = "";
    /**
     * The notification type fallback is the int 0, while the related action id and notification id
     * fall back to "".
     */
    private static final int PREF_DEFAULT_NOTIFICATION_TYPE = 0;
    private static final String PREF_DEFAULT_ORG_ID = "";
    private static int PREF_DEFAULT_ALLOW_USER_COUNT = 0;
    /**
     * The admin flag is kept as an int; with this 0 fallback, isUserAdmin reads false until an
     * explicit 1 is stored.
     */
    private static final int PREF_DEFAULT_USER_ADMIN = 0;
    private static final boolean PREF_DEFAULT_ISLOGIN = false;
    private static final boolean PREF_DEFAULT_APPRECIATE_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_HOME_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_TEAM_KARMA_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_DASHBOARD_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_KARMA_WALL_FIRST_TIME = false;
    private static final String PREF_DEFAULT_USER_LEADERBOARD = "";
    private static final boolean PREF_DEFAULT_PENDING_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_EVENT_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_CLUSTER_FIRST_TIME = false;
    private static final boolean PREF_DEFAULT_IS_GCM_SEND = false;
    private static final int PREF_DEFAULT_DR_CONT = 0;
    private static final int PREF_DEFAULT_FEEDBACK_COUNT = 0;
    private static final String PREF_DEFAULT_TIMESTAMP = "0";
    private static final String PREF_DEFAULT_RATE_COMMENT = "";
    private static final String PREF_DEFAULT_KARMA_WALL_FEEDBACK_RECOLONIZATION = "";
    private static final int PREF_DEFAULT_RATING = 0;
    private static String PREF_DEFAULT_MULTI_LANGUAGE = "en";

    /**
     * Action id, notification id and notification type are written by separate setters under
     * separate keys. Nothing here writes them together, so a reader sees whatever each setter last
     * stored.
     */
    public String getACTION_ID() {
        return getString(PREF_KEY_NOTIFIACTION_ACTION_ID, PREF_DEFAULT_NOTIFIACTION_ACTION_ID);
    }

    public void setACTION_ID(String ACTION_ID) {
        setString(PREF_KEY_NOTIFIACTION_ACTION_ID, ACTION_ID);
    }

    public String getNOTIFICATION_ID() {
        return getString(PREF_KEY_NOTIFICATION_ID, PREF_DEFAULT_NOTIFICATION_ID);
    }

    public void setNOTIFICATION_ID(String NOTIFICATION_ID) {
        setString(PREF_KEY_NOTIFICATION_ID, NOTIFICATION_ID);
    }

    public int getNOTIFICATION_TYPE() {
        return getInt(PREF_KEY_NOTIFICATION_TYPE, PREF_DEFAULT_NOTIFICATION_TYPE);
    }

    public void setNOTIFICATION_TYPE(int NOTIFICATION_TYPE) {
        setInt(PREF_KEY_NOTIFICATION_TYPE, NOTIFICATION_TYPE);
    }

    /**
     * User id is a string with a "" fallback; it is independent of the login flag and access
     * token, which have their own setters.
     */
    public String getUserId() {
        return getString(PREF_KEY_USER_ID, PREF_DEFAULT_USER_ID);
    }

    public void setUserId(String userId) {
        setString(PREF_KEY_USER_ID, userId);
    }

    /**
     * The GCM id and the IS_GCM_SEND flag are separate entries; storing a new id leaves the flag
     * as it was.
     */
    public String getGCMID() {
        return getString(PREF_KEY_GCMID, PREF_DEFAULT_GCMID);
    }

    public void setGCMID(String gcmID) {
        setString(PREF_KEY_GCMID, gcmID);
    }

    /**
     * The user JSON is stored and returned as a plain string with no parsing or checking here, so
     * malformed text is saved as given and any reader must parse it.
     */
    public String getUserJson() {
        return getString(PREF_KEY_USER_JSON, PREF_DEFAULT_USER_JSON);
    }

    public void setUserJson(String userJson) {
        setString(PREF_KEY_USER_JSON, userJson);
    }

    /**
     * Count JSON is stored as an unparsed string, like the other JSON entries.
     */
    public String getCountJson() {
        return getString(PREF_KEY_COUNT_JSON, PREF_DEFAULT_COUNT_JSON);
    }

    public void setCountJson(String countJson) {
        setString(PREF_KEY_COUNT_JSON, countJson);
    }

    /**
     * Team leaderboard JSON uses its own key, separate from the "leaderboard_json" entry read by
     * getUserLEADERBOARD.
     */
    public String getTeamLeaderboardJson() {
        return getString(PREF_KEY_TEAM_LEADERBOARD_JSON, PREF_DEFAULT_TEAM_LEADERBOARD_JSON);
    }

    public void setTeamLeaderboardJson(String teamLeaderboardJson) {
        setString(PREF_KEY_TEAM_LEADERBOARD_JSON, teamLeaderboardJson);
    }

    /**
     * Team JSON is kept as raw text under its own key.
     */
    public String getTeamJson() {
        return getString(PREF_KEY_TEAM_JSON, PREF_DEFAULT_TEAM_JSON);
    }

    public void setTeamJson(String teamJson) {
        setString(PREF_KEY_TEAM_JSON, teamJson);
    }

    /**
     * User image and user image URL are two distinct entries; setting one does not change the
     * other.
     */
    public String getUserImage() {
        return getString(PREF_KEY_USER_IMAGE, PREF_DEFAULT_USER_IMAGE);
    }

    public void setUserImage(String userImage) {
        setString(PREF_KEY_USER_IMAGE, userImage);
    }

    public String getUserImageUrl() {
        return getString(PREF_KEY_USER_IMAGE_URL, PREF_DEFAULT_USER_IMAGE_URL);
    }

    /**
     * The parameter is named userImage, but this setter writes the URL key, not the image key.
     */
    public void setUserImageUrl(String userImage) {
        setString(PREF_KEY_USER_IMAGE_URL, userImage);
    }

    /**
     * The access token falls back to "". Nothing here links it to the login flag, so each must be
     * written on its own.
     */
    public String getAccessToken() {
        return getString(PREF_KEY_ACCESS_TOKEN, PREF_DEFAULT_ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
        setString(PREF_KEY_ACCESS_TOKEN, accessToken);
    }

    /**
     * Only a stored value of exactly 1 counts as admin. For example, setUserAdmin(1) gives true,
     * while setUserAdmin(0), setUserAdmin(2) or never setting it gives false.
     */
    public boolean isUserAdmin() {
        return getInt(PREF_KEY_USER_ADMIN, PREF_DEFAULT_USER_ADMIN) == 1;
    }

    /**
     * The raw int is stored as given, so callers must pass 1 for admin; any other number reads
     * back as non-admin.
     */
    public void setUserAdmin(int isAdmin) {
        setInt(PREF_KEY_USER_ADMIN, isAdmin);
    }

    /**
     * Allowed user count falls back to 0 through PREF_DEFAULT_ALLOW_USER_COUNT.
     */
    public int getAllowUserCount() {
        return getInt(PREF_KEY_ALLOW_USER_COUNT, PREF_DEFAULT_ALLOW_USER_COUNT);
    }

    public void setAllowUserCount(int userCount) {
        setInt(PREF_KEY_ALLOW_USER_COUNT, userCount);
    }

    /**
     * Email and name are independent string entries that fall back to "".
     */
    public String getUserEmail() {
        return getString(PREF_KEY_USER_EMAIL, PREF_DEFAULT_USER_EMAIL);
    }

    public void setUserEmail(String userEmail) {
        setString(PREF_KEY_USER_EMAIL, userEmail);
    }

    public String getUserName() {
        return getString(PREF_KEY_USER_NAME, PREF_DEFAULT_USER_NAME);
    }

    public void setUserName(String name) {
        setString(PREF_KEY_USER_NAME, name);
    }

    /**
     * The organization id is kept as a string under the "OrganizationID" key, falling back to "".
     */
    public String getOrgId() {
        return getString(PREF_KEY_ORG_ID, PREF_DEFAULT_ORG_ID);
    }

    public void setOrgId(String orgId) {
        setString(PREF_KEY_ORG_ID, orgId);
    }

    /**
     * The login flag falls back to false. It is written only by setIsLoggedIn, never as a side
     * effect of storing a token or user id.
     */
    public boolean getIsLoggedIn() {
        return getBoolean(PREF_KEY_USER_ISLOGIN, PREF_DEFAULT_ISLOGIN);
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        setBoolean(PREF_KEY_USER_ISLOGIN, isLoggedIn);
    }

    /**
     * This getter and its setter use PREF_KEY_APPRECIATE_FIRST_TIME (stored as "isFirstTime"),
     * even though the methods are named Swipe.
     */
    public boolean getIsSwipeFirstTime() {
        return getBoolean(PREF_KEY_APPRECIATE_FIRST_TIME, PREF_DEFAULT_APPRECIATE_FIRST_TIME);
    }

    public void setIsSwipeFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_APPRECIATE_FIRST_TIME, firstTime);
    }
    /**
     * Each screen's first-time flag uses its own key, so clearing one leaves the others untouched.
     */
    public boolean getIsHomeFirstTime() {
        return getBoolean(PREF_KEY_HOME_FIRST_TIME, PREF_DEFAULT_HOME_FIRST_TIME);
    }

    public void setIsHomeFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_HOME_FIRST_TIME, firstTime);
    }
    public boolean getIsKarmaWallFirstTime() {
        return getBoolean(PREF_KEY_KARMA_WALL_FIRST_TIME, PREF_DEFAULT_KARMA_WALL_FIRST_TIME);
    }

    public void setIsKarmaWallFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_KARMA_WALL_FIRST_TIME, firstTime);
    }

    public boolean getIsTeamKarmaFirstTime() {
        return getBoolean(PREF_KEY_TEAM_KARMA_FIRST_TIME, PREF_DEFAULT_TEAM_KARMA_FIRST_TIME);
    }

    public void setIsTeamKarmaFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_TEAM_KARMA_FIRST_TIME, firstTime);
    }

    public boolean getIsPendingFirstTime() {
        return getBoolean(PREF_KEY_PENDING_FIRST_TIME, PREF_DEFAULT_PENDING_FIRST_TIME);
    }

    public void setIsPendingFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_PENDING_FIRST_TIME, firstTime);
    }
    /**
     * The setter is spelled DashBoard and the getter Dashboard, but both use
     * PREF_KEY_DASHBOARD_FIRST_TIME.
     */
    public void setIsDashBoardFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_DASHBOARD_FIRST_TIME, firstTime);
    }
    public boolean getIsDashboardFirstTime() {
        return getBoolean(PREF_KEY_DASHBOARD_FIRST_TIME, PREF_DEFAULT_DASHBOARD_FIRST_TIME);
    }

    /**
     * setUserLeaderBroad and getUserLEADERBOARD are the pair for the "leaderboard_json" key,
     * separate from the team leaderboard entry.
     */
    public void setUserLeaderBroad(String leaderBroad) {
        setString(PREF_KEY_USER_LEADERBOARD, leaderBroad);
    }
    public String getUserLEADERBOARD() {
        return getString(PREF_KEY_USER_LEADERBOARD, PREF_DEFAULT_USER_LEADERBOARD);
    }
    public boolean getIsEventFirstTime() {
        return getBoolean(PREF_KEY_EVENT_FIRST_TIME, PREF_DEFAULT_EVENT_FIRST_TIME);
    }

    public void setIsEventFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_EVENT_FIRST_TIME, firstTime);
    }
    /**
     * The cluster first-time flag is separate from the cluster-based-feedback support flag further
     * down.
     */
    public boolean getIsClusterFirstTime() {
        return getBoolean(PREF_KEY_CLUSTER_FIRST_TIME, PREF_DEFAULT_CLUSTER_FIRST_TIME);
    }

    public void setIsClusterFirstTime(boolean firstTime) {
        setBoolean(PREF_KEY_CLUSTER_FIRST_TIME, firstTime);
    }

    /**
     * setGcmSend and getIsGcmSend are the pair for IS_GCM_SEND; the flag falls back to false.
     */
    public void setGcmSend(boolean isGcm) {
        setBoolean(PREF_KEY_IS_GCM_SEND, isGcm);
    }
    public boolean getIsGcmSend() {
        return getBoolean(PREF_KEY_IS_GCM_SEND, PREF_DEFAULT_IS_GCM_SEND);
    }

    /**
     * The count falls back to 0 through PREF_DEFAULT_DR_CONT; the stored int is replaced on each
     * set.
     */
    public int getDrCount() {
        return getInt(PREF_KEY_DR_COUNT, PREF_DEFAULT_DR_CONT);
    }

    public void setDrCount(int drCount) {
        setInt(PREF_KEY_DR_COUNT, drCount);
    }

    /**
     * The rating is an int that falls back to 0; the rating comment is stored separately through
     * setComment.
     */
    public int getRateUs() {
        return getInt(PREF_KEY_RATING, PREF_DEFAULT_RATING);
    }

    public void setRateUs(int rating) {
        setInt(PREF_KEY_RATING, rating);
    }

    /**
     * The device id falls back to "" and is unrelated to the GCM id entry.
     */
    public String getDeviceId() {
        return getString(PREF_KEY_DEVICE_ID, PREF_DEFAULT_DEVICE_ID);
    }

    public void setDeviceId(String deviceId) {
        setString(PREF_KEY_DEVICE_ID, deviceId);
    }

    /**
     * This getter passes a literal false rather than a default constant.
     */
    public boolean isUserCancelRatingAlert() {
        return getBoolean(PREF_KEY_USER_CANCEL_RATING_ALERT, false);
    }

    public void setUserCancelRatingAlert(boolean isAlertCancel) {
        setBoolean(PREF_KEY_USER_CANCEL_RATING_ALERT, isAlertCancel);
    }

    /**
     * The feedback count under FEEDBACK_COUNT is a separate entry from the pending, awaited,
     * provided, request and received counters below.
     */
    public int getFeedbackCount() {
        return getInt(PREF_KEY_FEEDBACK_COUNT, PREF_DEFAULT_FEEDBACK_COUNT);
    }

    public void setFeedbackCount(int count) {
        setInt(PREF_KEY_FEEDBACK_COUNT, count);
    }

    /**
     * Returns "0" when nothing has been stored, so a caller parsing it as a number gets zero
     * instead of trying to parse an empty string.
     */
    public String getTimestamp() {
        return getString(PREF_KEY_TIMESTAMP, PREF_DEFAULT_TIMESTAMP);
    }

    public void setTimestamp(String timestamp) {
        setString(PREF_KEY_TIMESTAMP, timestamp);
    }

    /**
     * getComment and setComment use the rate_comment key, tying this comment to the rating entry
     * above.
     */
    public String getComment() {
        return getString(PREF_KEY_RATE_COMMENT, PREF_DEFAULT_RATE_COMMENT);
    }

    public void setComment(String comment) {
        setString(PREF_KEY_RATE_COMMENT, comment);
    }

    /**
     * A free string under the karma wall key, falling back to
     * PREF_DEFAULT_KARMA_WALL_FEEDBACK_RECOLONIZATION, which is "".
     */
    public String getKarmaWallFeedbackAndRecognization() {
        return getString(PREF_KEY_KARMA_WALL_FEEDBACK_RECOLONIZATION, PREF_DEFAULT_KARMA_WALL_FEEDBACK_RECOLONIZATION);
    }

    public void setKarmaWallFeedbackAndRecognization(String comment) {
        setString(PREF_KEY_KARMA_WALL_FEEDBACK_RECOLONIZATION, comment);
    }

    /**
     * The recognize, calendar and dashboard toggles fall back to false, so they read as disabled
     * until set to true.
     */
    public boolean isRecognizeOptionEnable() {
        return getBoolean(PREF_KEY_RECOGNIZE_OPTION_ENABLE, false);
    }

    public void setRecognizeOptionEnable(boolean enabled) {
        setBoolean(PREF_KEY_RECOGNIZE_OPTION_ENABLE, enabled);
    }
    public boolean isCalenderOptionEnable() {
        return getBoolean(PREF_KEY_CALENDER_OPTION_ENABLE, false);
    }

    public void setCalenderOptionEnable(boolean enabled) {
        setBoolean(PREF_KEY_CALENDER_OPTION_ENABLE, enabled);
    }
    public boolean isDashboardEnable() {
        return getBoolean(PREF_KEY_DASHBOARD_ENABLE, false);
    }

    public void setDashboardEnable(boolean enabled) {
        setBoolean(PREF_KEY_DASHBOARD_ENABLE, enabled);
    }
    /**
     * Unlike the toggles above, the leaderboard falls back to true, so it reads as enabled until
     * it is set to false.
     */
    public boolean isLeaderboardEnable() {
        return getBoolean(PREF_KEY_LEADERBOARD_ENABLE, true);
    }

    public void setLeaderboardEnable(boolean enabled) {
        setBoolean(PREF_KEY_LEADERBOARD_ENABLE, enabled);
    }
    /**
     * The argument is only the fallback passed to getString; nothing is stored by this call. A
     * caller gets its own argument back only if no language has been saved.
     */
    public String getLanguage( String language) {
        return getString(PREF_KEY_FOR_MULTI_LANGUAGE, language);
    }

    public void setLanguage(String language) {
        setString(PREF_KEY_FOR_MULTI_LANGUAGE, language);
    }
    /**
     * The argument is the fallback for the read, not a value to store; use the setter to change
     * the entry.
     */
    public boolean isAppInstalledFirstTime(boolean data) {
        return getBoolean(APP_INSTALLED_FIRST_TIME, data);
    }

    public void setAppInstalledFirstTime(boolean data) {
        setBoolean(APP_INSTALLED_FIRST_TIME, data);
    }
    /**
     * The counters in this group all fall back to 0. Each setter overwrites with the given value,
     * so incrementing needs a get followed by a set.
     */
    public int getFeedbackPending() {
        return getInt(FEEDBACK_PENDING, 0);
    }
    public void setFeedbackPending(int data) {
        setInt(FEEDBACK_PENDING, data);
    }
    public int getFeedbackAwaited() {
        return getInt(FEEDBACK_AWAITED, 0);
    }
    public void setFeedbackAwaited(int data) {
        setInt(FEEDBACK_AWAITED, data);
    }

    public int getFeedbackProvided() {
        return getInt(FEEDBACK_PROVIDED, 0);
    }
    public void setFeedbackProvided(int data) {
        setInt(FEEDBACK_PROVIDED, data);
    }

    public int getFeedbackRequest() {
        return getInt(FEEDBACK_REQUEST, 0);
    }
    public void setFeedbackRequest(int data) {
        setInt(FEEDBACK_REQUEST, data);
    }

    public int getFeedbackReceived() {
        return getInt(FEEDBACK_RECEIVED, 0);
    }
    public void setFeedbackReceived(int data) {
        setInt(FEEDBACK_RECEIVED, data);
    }
    public int getRecognizationShared() {
        return getInt(RECOGNIZATION_SHARED, 0);
    }
    public void setRecognizationShared(int data) {
        setInt(RECOGNIZATION_SHARED, data);
    }

    public int getRecognizationReceived() {
        return getInt(RECOGNIZATION_RECEIVED, 0);
    }
    public void setRecognizationReceived(int data) {
        setInt(RECOGNIZATION_RECEIVED, data);
    }
    /**
     * The notification count is a plain int entry; setting it does not touch the per-category
     * counters above.
     */
    public int getNotificationCount() {
        return getInt(NOTIFICATION_COUNT, 0);
    }
    public void setNotificationCount(int data) {
        setInt(NOTIFICATION_COUNT, data);
    }
    /**
     * setUserGrade and getGrade are the pair for the "grade" key, which falls back to "".
     */
    public void setUserGrade(String grade)
    {
        setString(PREF_KEY_GRADE,grade);
    }
    public String getGrade() {
        return getString(PREF_KEY_GRADE, "");
    }

    /**
     * Grading, relation mapping and cluster-based feedback fall back to false when unset.
     */
    public boolean isGradingAllowed() {
        return getBoolean(PREF_KEY_GRADING_ALLOWED, false);
    }

    public void setGradingAllowed(boolean allowed) {
        setBoolean(PREF_KEY_GRADING_ALLOWED,allowed );
    }

    public boolean isRelationMapping() {
        return getBoolean(PREF_KEY_FOR_RELATION_MAPPING, false);
    }

    public void setRelationMapping(boolean allowed) {
        setBoolean(PREF_KEY_FOR_RELATION_MAPPING,allowed );
    }
    public boolean isSupportClusterBasedFeedback() {
        return getBoolean(PREF_KEY_CLUSTER_BASED_FEEDBACK, false);
    }

    public void setSupportClusterBasedFeedback(boolean allowed) {
        setBoolean(PREF_KEY_CLUSTER_BASED_FEEDBACK,allowed );
    }
    /**
     * Open feedback falls back to true, unlike cluster-based feedback, so a fresh store reports
     * open feedback as supported and cluster-based as not.
     */
    public boolean isSupportOpenFeedback() {
        return getBoolean(PREF_KEY_OPEN_FEEDBACK, true);
    }

    public void setSupportOpenFeedback(boolean allowed) {
        setBoolean(PREF_KEY_OPEN_FEEDBACK,allowed );
    }

    /**
     * The wall-as-landing-page flag falls back to false.
     */
    public boolean isWallAsALendingPage() {
        return getBoolean(PREF_KEY_WALL_AS_A_LENDING_PAGE, false);
    }

    public void setWallAsALendingPage(boolean allowed) {
        setBoolean(PREF_KEY_WALL_AS_A_LENDING_PAGE,allowed );
    }
    /**
     * Only setters appear here. Their getters differ in fallback: the cluster going-well and open
     * going-well getters pass "", while the cluster improve-on getter takes the fallback from its
     * caller.
     */
    public void setClusterBasedFeedbackGoingWellBoxEntryType(String entryType)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE,entryType);
    }
    public void setClusterBasedFeedbackImproveOnBoxEntryType(String entryType)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE,entryType);
    }
    public void setOpenFeedbackGoingWellBoxEntryType(String entryType)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE,entryType);
    }

    public String getClusterBasedFeedbackGoingWellBoxHeader() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_HEADER, "");
    }
    public void setClusterBasedFeedbackGoingWellBoxHeader(String header)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_HEADER,header);
    }

    public String getClusterBasedFeedbackGoingWellBoxPlaceHolder() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_PLACE_HOLDER, "");
    }
    public void setClusterBasedFeedbackGoingWellBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_PLACE_HOLDER,placeholder);
    }
    /**
     * The cluster going-well entry type falls back to "", with no caller-supplied fallback.
     */
    public String getClusterBasedFeedbackGoingWellBoxEntryType()
    {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE,"");
    }
    public String getClusterBasedFeedbackImproveOnBoxHeader() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_HEADER, "");
    }
    public void setClusterBasedFeedbackImproveOnBoxHeader(String header)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_HEADER,header);
    }

    public String getClusterBasedFeedbackImproveOnBoxPlaceHolder() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_PLACE_HOLDER, "");
    }
    public void setClusterBasedFeedbackImproveOnBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_PLACE_HOLDER,placeholder);
    }



    public void setClusterBasedFeedbackContinueDoingBoxHeader(String header)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_HEADER,header);
    }
    public String getClusterBasedFeedbackContinueDoingBoxHeader() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_HEADER, "");
    }
    public String getClusterBasedFeedbackContinueDoingBoxPlaceHolder() {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER, "");
    }
    public void setClusterBasedFeedbackContinueDoingBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER,placeholder);
    }

    /**
     * The caller chooses the fallback here, so two call sites passing different values can read
     * different results while the entry is unset.
     */
    public String getClusterBasedFeedbackContinueDoingBoxEntryType(String defaultEntryType)
    {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE,defaultEntryType);
    }
    public void setClusterBasedFeedbackContinueDoingBoxEntryType(String entryType)
    {
        setString(PREF_KEY_CLUSTER_BASED_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE,entryType);
    }

    public String getOpenFeedbackContinueDoingBoxHeader() {
        return getString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_HEADER, "");
    }
    public void setOpenFeedbackContinueDoingBoxHeader(String header)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_HEADER,header);
    }

    public String getOpenFeedbackContinueDoingBoxPlaceHolder() {
        return getString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER, "");
    }
    public void setOpenFeedbackContinueDoingBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_PLACE_HOLDER,placeholder);
    }

    public String getOpenFeedbackContinueDoingBoxEntryType()
    {
        return getString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE,"");
    }
    public void setOpenFeedbackContinueDoingBoxEntryType(String entryType)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_CONTINUE_DOING_BOX_ENTRY_TYPE,entryType);
    }



    /**
     * As with the continue-doing getter, the fallback comes from the caller, unlike the ""
     * fallback used by the open-feedback entry type getters.
     */
    public String getClusterBasedFeedbackImproveOnBoxEntryType(String defaultEntryType)
    {
        return getString(PREF_KEY_CLUSTER_BASED_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE,defaultEntryType);
    }

    public String getOpenFeedbackGoingWellBoxHeader() {
        return getString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_HEADER, "");
    }
    public void setOpenFeedbackGoingWellBoxHeader(String header)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_HEADER,header);
    }
    public String getOpenFeedbackGoingWellBoxPlaceHolder() {
        return getString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_PLACE_HOLDER, "");
    }
    public void setOpenFeedbackGoingWellBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_PLACE_HOLDER,placeholder);
    }
    public String getOpenFeedbackGoingWellBoxEntryType()
    {
        return getString(PREF_KEY_OPEN_FEEDBACK_GOING_WELL_BOX_ENTRY_TYPE,"");
    }
    public String getOpenFeedbackImproveOnBoxHeader() {
        return getString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_HEADER, "");
    }
    public void setOpenFeedbackImproveOnBoxHeader(String header)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_HEADER,header);
    }
    public String getOpenFeedbackImproveOnBoxPlaceHolder() {
        return getString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_PLACE_HOLDER, "");
    }
    public void setOpenFeedbackImproveOnBoxPlaceHolder(String placeholder)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_PLACE_HOLDER,placeholder);
    }
    public String getOpenFeedbackImproveOnBoxEntryType() {
        return getString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE, "");
    }
    public void setOpenFeedbackImproveOnBoxEntryType(String entryType)
    {
        setString(PREF_KEY_OPEN_FEEDBACK_IMPROVE_ON_BOX_ENTRY_TYPE,entryType);
    }


    /**
     * Trends fall back to true, so they read as enabled until explicitly turned off.
     */
    public boolean isTrendsEnable() {
        return getBoolean(PREF_KEY_TRENDS_ENABLE, true);
    }

    public void setTrendsEnable(boolean enabled) {
        setBoolean(PREF_KEY_TRENDS_ENABLE, enabled);
    }
    /**
     * The search filters are stored as opaque strings; nothing here checks their format, and each
     * screen has its own key.
     */
    public void setGetFeedbackSearchFilter(String filterData)
    {
        setString(PREF_KEY_GETFEEDBACK_SEARCH,filterData);
    }
    public String getGetFeedbackSearchFilter()
    {
        return  getString(PREF_KEY_GETFEEDBACK_SEARCH,"");
    }
    public void setGiveFeedbackSearchFilter(String filterData)
    {
        setString(PREF_KEY_GIVEFEEDBACK_SEARCH,filterData);
    }
    public String getGiveFeedbackSearchFilter()
    {
        return  getString(PREF_KEY_GIVEFEEDBACK_SEARCH,"");
    }
    public void setReconizeSerachFilter(String filterData)
    {
        setString(PREF_KEY_RECONIZE_SERACH,filterData);
    }

    public String getReconizeSerachFilter()
    {
        return  getString(PREF_KEY_RECONIZE_SERACH,"");
    }

    /**
     * These setters store the raw string; it is only read as a boolean by the matching getters,
     * which accept "Y" in either case.
     */
    public void setWhetherToShowPasswordChange(String  value) {
        setString(PREF_KEY_ISChangePassword, value);
    }
    public void setWhetherToShowBroadcast(String value) {
        setString(PREF_KEY_IsBroadcast, value);
    }
    public void setVisibleDoLess(String value)
    {
        setString(PREF_KEY_VisibleDoLess, value);
    }
    public void setVisibleDoMore(String value)
    {
        setString(PREF_KEY_VisibleDoMore, value);
    }
    /**
     * Case-insensitive test: "Y" and "y" give true, while "N", "" or any other text gives false.
     * An unset entry falls back to "" and so reads false.
     */
    public boolean getWhetherToShowPasswordChange( ) {
        String value= getString(PREF_KEY_ISChangePassword, "");
        return value.equalsIgnoreCase("Y");
    }
    public boolean getVisibleDoLess( ) {
        String value= getString(PREF_KEY_VisibleDoLess, "");
        return value.equalsIgnoreCase("Y");
    }
    public boolean getVisibleDoMore( ) {
        String value= getString(PREF_KEY_VisibleDoMore, "");
        return value.equalsIgnoreCase("Y");
    }
    /**
     * Stored by setVisibleDoContinue below; the same "Y" comparison applies as for the do-less and
     * do-more flags.
     */
    public boolean getVisibleDoContinue( ) {
        String value= getString(PREF_KEY_VisibleDoContinue, "");
        return value.equalsIgnoreCase("Y");
    }
    public void setVisibleDoContinue(String value)
    {
        setString(PREF_KEY_VisibleDoContinue, value);
    }
    public boolean getWhetherToShowBroadcast( ) {
        String value= getString(PREF_KEY_IsBroadcast, "");
        return value.equalsIgnoreCase("Y");
    }

    public void setClientLogoImage(String value)
    {
        // TextUtils.isEmpty is true for both null and "", and the || stops there, so equals only
        // runs on a non-null value. The literal text "null" is also stored as "". For example,
        // null, "" and "null" all store "", while "abc" stores "abc".
        if(TextUtils.isEmpty(value) || value.equals("null"))
        {
            setString(PREF_KEY_ClientLogoImage, "");
            // The early return keeps the setString below from writing the original value over the
            // "".
            return;

        }
        setString(PREF_KEY_ClientLogoImage, value);
    }
    public String  getClientLogoImage()
    {
        return getString(PREF_KEY_ClientLogoImage, "");
    }
    public void setAllowFeedbacknumber(String value)
    {
        // Starts at 0 so the stored number is 0 whenever parsing fails.
        int allow=0;
        try {
             // Examples: "12" stores 12. "abc", "", null or a value outside the int range all make
             // parseInt throw, so 0 is stored.
             allow=Integer.parseInt(value);
        }catch (Exception e)
        {
            // Catching Exception also covers the NumberFormatException that parseInt throws for
            // null input.
            allow=0;
        }
        // This line always runs, so invalid input overwrites any previously stored number with 0.
        setInt(PREF_KEY_AllowFeedbacknumber, allow);
    }
    public int  getAllowFeedbacknumber()
    {
        // Falls back to 0, the same value an unparseable input stores, so callers cannot tell
        // "never set" apart from "bad input".
        return getInt(PREF_KEY_AllowFeedbacknumber, 0);
    }

    public void setGetFeedback(String value) {
        // The literal is on the left, so a null value simply gives false. The match is
        // case-sensitive, unlike the "Y" getters above: "y" stores false here.
        if("Y".equals(value))
        {
            setBoolean(PREF_KEY_GETFEEDBACK, true);

        }else{
            // Any value other than exactly "Y", including null, writes false and replaces an
            // earlier true.
            setBoolean(PREF_KEY_GETFEEDBACK, false);
        }
    }
    public void  setGiveFeedback(String value) {
        if("Y".equals(value))
        {
            setBoolean(PREF_KEY_GIVEFEEDBACK, true);

        }else{
            setBoolean(PREF_KEY_GIVEFEEDBACK, false);
        }
    }

    /**
     * Both getters fall back to true. An unset entry reads true, but setGetFeedback(null) or
     * setGiveFeedback("N") makes it read false.
     */
    public boolean getGetFeedback(){
        return  getBoolean(PREF_KEY_GETFEEDBACK, true );
    }
    public boolean getGiveFeedback(){
        return  getBoolean(PREF_KEY_GIVEFEEDBACK, true );
    }

}
