/*
 * Holds the string keys used to read and write JSON fields, plus one helper that strips a midnight
 * time and zone from date strings. JSONObject lookups match keys exactly, so each value must keep
 * its exact letter case and spelling. Code goes by the value, not the constant's name.
 */
package com.bellaro.utility;

/**
 * In this Class We are gettting JSON keywords which is a meaningful pointer always related to JSON OBJECT.
 */

public class JsonParserString {

    /**
     * Constant names and values often differ in case and form: USERNAME is "userName" and EMAIL is
     * "Email", so always check the value.
     */
    public static final String DRCOUNT = "DRCOUNT";
    public static final String USERID = "userid";
    public static final String USERNAME = "userName";
    public static final String NAME = "name";
    public static final String EMAIL = "Email";
    public static final String PASSWORD = "password";
    public static final String OrganizationID = "OrganizationID";
    public static final String CONFIG_LIST = "Configlist";
    public static final String CONFIG_NAME = "ConfigName";
    public static final String CONFIG_ID = "ConfigID";
    public static final String ResponseID = "ResponseID";
    public static final String EMPLOYEE_ID = "employeeid";
    public static final String FEEDBACK_FROM_ID = "feedback_fromid";
    /**
     * These token-related keys use lowercase words joined by underscores, unlike the camel-case
     * keys around them.
     */
    public static final String ACCESS_TOKEN = "access_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String GRANT_TYPE = "grant_type";
    public static final String ERROR_MESSAGE = "error_message";
    public static final String IS_SUCCESS = "isSuccess";
    public static final String DESIGNATION = "designation";
    public static final String DEPARTMENT = "department";
    public static final String USERIMAGE = "userimage";
    public static final String NOTIFICATION_TYPE = "type";
    public static final String COMMENTS = "comments";
    public static final String SCORE = "score";
    public static final String ORG_ID = "orgid";
    public static final String COMMENT = "comment";
    public static final String IS_ADMIN = "isAdmin";

    /**
     * USER_IMAGE_URL and IMAGE_URL below both hold "userimageURL", so either constant names the
     * same field.
     */
    public static final String USER_IMAGE_URL = "userimageURL";
    public static final String FEEDBACK_CLUSTER = "feedback_cluster";
    public static final String FEEDBACK_FOR = "feedback_for";
    public static final String FEEDBACK_FROM = "feedback_from";
    public static final String IMAGE_URL = "userimageURL";

    public static final String DATA_OBJECT = "data";
    public static final String ERROR_OBJECT = "error";
    public static final String DESCRIPTION = "des";
    public static final String CONTENT = "content";
    public static final String DATE = "date";
    public static final String DEVICEID = "device_id";
    public static final String OSTYPE = "ostype";
    public static final String VERSION = "version";
    public static final String DEVICE_TYPE = "device_type";
    public static final String NOTIFICATION = "notification";
    public static final String RATING = "rating";

    public static final String NOTIFICATION_MSG = "msg";

    //Badges
    public static final String SEARCH_TEXT = "SearchText";
    public static final String BadgeID = "BadgeID";
    public static final String BadgesList = "BadgesList";
    public static final String Badge = "Badge";
    /**
     * BADGES and BADGES_ARRAY further down both hold "badges".
     */
    public static final String BADGES = "badges";
    public static final String Badges_Name = "badges_name";
    /**
     * FEEDBACK_RECOGNIZE_TYPE holds "Type" with a capital T, while NOTIFICATION_TYPE holds
     * lowercase "type"; they are distinct keys.
     */
    public static final String FEEDBACK_RECOGNIZE_TYPE = "Type";
    public static final String BOOKMARK = "bookmark";
    public static final String BADGE_IMAGE_URL = "BadgeImageURL";
    /**
     * Completency_Name and COMPETENCY_NAME both hold "completency_name", spelled as shown;
     * changing the spelling of either value changes which field is read.
     */
    public static final String Completency_Name = "completency_name";

    public static final String NOTIFICATION_ISREAD = "isRead";
    public static final String NOTIFICATION_ID = "notificationid";
    /**
     * Cluster_Name and CLUSTER_NAME share the value "cluster_name".
     */
    public static final String Cluster_Name = "cluster_name";
    public static final String OVERVIEW_SKILLS_OBJECT = "overview_skills";
    public static final String RESPONSE = "response";
    public static final String CLUSTER_ARRAY = "cluster";
    public static final String Limit = "limit";

    /**
     * COMPETENCY_ARRAY and COMPETENCY_ARRAY2 share "competency_list", which is a different key
     * from "CompetencyList" because matching is case-sensitive.
     */
    public static final String COMPETENCY_ARRAY = "competency_list";
    public static final String CLUSTER_ID = "Cluster_id";
    public static final String COMPETENCY = "competency";
    public static final String COMPETENCY_NAME = "completency_name";
    public static final String Start = "start";
    public static final String ID = "id";
    public static final String TEAM_SCORE_OBJECT = "team_scores";
    public static final String SUBORDINATE_COUNT = "subordinate_count";
    public static final String COMMENT_COUNT = "commentCount";
    public static final String List = "list";

    public static final String CONTACTS = "contacts";
    public static final String USER_List = "userlist";
    public static final String EmployeeList = "EmployeeList";


    public static final String ClusterID = "ClusterID";
    public static final String ClusterList = "ClusterList";
    public static final String COMPETENCY_ARRAY2 = "competency_list";

    public static final String CompetencyDescription = "CompetencyDescription";
    public static final String CompetencyId = "CompetencyId";
    public static final String CompetencyList = "CompetencyList";


    public static final String BADGES_DETAILS = "badges_details";
    public static final String My_Feedback = "my_feedback";
    public static final String BADGE_TEXT = "Badge_text";


    public static final String GOING_WELL_ARRAY = "going_well";
    public static final String IMPROVE_ON_ARRAY = "need_to_improve";
    public static final String TEAM_MEMBER_ARRAY = "team_member_list";
    public static final String TERMS_ARRAY = "TermPrivacylist";
    public static final String ALLOWED_USER_COUNT = "allowedusercount";
    public static final String EVENT_NAME = "event_name";
    public static final String RECOGNIZED_MEMBERS = "recognized_members";

    public static final String TEAM_SHARE = "team_share";
    public static String FEEDBACK_PROVIDE = "feedback_provided";
    public static String FEEDBACK_RECEIVED = "feedback_received";

    public static final String PEER_FEEDBACK_COUNT = "peer_Feedbackcount";
    public static final String PEER_RECONIZE_COUNT = "peer_Reconizecount";
    public static final String SUPERVISOR_FEEDBACK_COUNT = "supervisor_Feedbackcount";
    public static final String SUPERVISOR_RECONIZE_COUNT = "supervisor_Reconizecount";
    public static final String OTHERS_FEEDBACK_COUNT = "others_Feedbackcount";
    public static final String OTHERS_RECONIZE_COUNT = "others_Reconizecount";


    public static final String CLUSTER_NAME = "cluster_name";

    public static final String ENABLE = "enable";
    public static final String DO_MORE = "do_more";
    public static final String DO_LESS = "do_less";

    public static final String ACTION_ID = "action_id";
    public static final String ACTION_TYPE = "action_type";

    public static final String ISACCEPTED = "IsAccepted";
    public static final String IS_ACTIVE = "IsActive";
    public static final String PromptToChangeDefaultPassword = "PromptToChangeDefaultPassword";
    public static final String DefaultPasswordChanged = "DefaultPasswordChanged";
    public static final String REQUESTID = "Requestid";


    public static final String BADGES_ARRAY = "badges";

    /**
     * Removes a midnight time plus one of three zone abbreviations from a date string, for example
     * "A 00:00:00 IST B" becomes "A B". The text is removed only when a space follows the zone. A
     * null input comes back as null.
     */
    public static String dateReplace(String date) {
        if (date != null) {
            // The three replacements run in order, and each removes every occurrence of its text;
            // a string with any other zone, such as GMT+01:00, passes through unchanged.
            date = date.replace("00:00:00 GMT+05:30 ", "");
            date = date.replace("00:00:00 IST ", "");
            date = date.replace("00:00:00 EDT ", "");
        } else
            return date;
        return date;
    }

}
