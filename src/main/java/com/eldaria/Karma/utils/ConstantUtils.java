/*
 * Collects shared constants: intent-extra and bundle keys, action names, feedback and filter
 * codes, list and layout sizes, and date patterns. As interface fields, all are implicitly public,
 * static and final. The shown services use EXTRA_FOR_NOTIFICATION_INFO, IS_CAME_FROM_NOTIFICATION
 * and EXTRA_FOR_URL to pass data to the screens and jobs they start.
 */
package com.eldaria.Karma.utils;

public interface ConstantUtils {
    String TRUE = "True";
    String SEND_DATAOBJECT = "data";
    String MENDATORY_FEEDABCK_BOX_ENTRY = "M";
    String ANY_EEDABCK_BOX_ENTRY = "A";

    String FEEDBACK_PENDING_WITH_OTHER_TYPE = "feedback_pending_with_other";
    String FEEDBACK_PENDING_WITH_ME_TYPE = "feedback_pending_with_me";

    /**
     * Feedback type codes 13 and 14 are separate from the push types 1 to 7 read by
     * MyFirebaseMessagingService.
     */
    int CLUSTER_BASED_FEEDBACK_TYPE = 14;
    int OPEN_FEEDBACK_TYPE = 13;

    int OPEN_FEEDBACK_BACK_PRESS_RESULT_CODE = 2;

    String SENDER_ID = "YOUR_SENDER_ID";

    String APP_VERSION = "app_version";
    String DEVICE_TYPE = "device_type";
    String DEVICE_MODEL = "device_model";
    String DEVICE_NAME = "device_name";
    String OS_VERSION = "os_version";
    String USER_EMAIL = "email";
    String USER_ID = "userid";
    String USER_NAME = "user_name";


    String ANDROID_DEVICE_TYPE = "android";
    String NOTIFICATION_TYPE = "notification_type";
    String NOTIFICATION_ID = "notification_id";
    String ACTION_ID = "action_id";
    /**
     * Has the same value "A" as ANY_EEDABCK_BOX_ENTRY; only the place of use tells them apart.
     */
    String ALL_WALL_DATA = "A";
    String BOOKMARK_WALL_DATA = "Y";
    int STARTING_KARMA_WALL_INDEX = 0;
    String BOOKMARK_FILTER = "bookmark_filter";

    int BOOKMARK_ENABLED = 11;
    int BOOKMARK_DISABLED = 12;
    int FEEDBACK_BUTTON_WIDTH = 100;
    int LIST_LIMIT = 10;

    int VIEW_PAGER_LEFT_RIGHT_PADDING = 20;

    String DRAWER_FRAGMENT = "drawer_fragment";

    /**
     * Same string as BOOKMARK_FILTER, so a value stored under one key is read back under the
     * other.
     */
    String BOOKMARK_FILTER_TYPE = "bookmark_filter";
    String LEADER_BOARD_FILTER_TYPE = "leader_board_filter";
    String SCCORE_BOARD_FILTER_TYPE = "scoreboard_filter";

    String HOME_SCREEN = "home_screen";
    String CHANGE_TITLE = "change_title";
    String SELECTED_MEMBER_FILTER_POSITION = "member_type_filter_position";
    String SELECTED_FEEDABCK_FILTER_POSITION = "feedback_type_filter_position";
    /**
     * Date and time are joined by a literal T, with seconds as the last field and no zone.
     */
    String SERVER_DATA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * MMM yields an abbreviated month name in the formatter's locale, so filter dates read
     * differently across locales.
     */
    String FILTER_DATE_PATTERN = "dd/MMM/yyyy";
    String SELECTED_FILTER_POSITION = "selected_filter_item_position";
    String SELECTED_RATING_LIST = "selected_rating_list";
    String PARSED_JSON_DATA = "parse_json_data";
    int UNABLE_TO_PARSE_JSON = 101;
    int SUCCESSFULLY_TO_PARSE_JSON = 100;
    String EXTRA_PARSE_JSON_RESULT_RECEIVER = "parse_json";
    // Filters position
    int ALL_FILTER_POSITION = 1;
    /**
     * Positions run from 1 for ALL_FILTER_POSITION to 4, so 0 is none of these filters.
     */
    int SUPERVISOR_FILTER_POSITION = 2;
    int PEERS_FILTER_POSITION = 3;
    int OTHER_FILTER_POSITION = 4;

    String ACTION_SYNC_OFFLINE_DATA = "sync_offline_data";
    String ACTION_ON_COMMENT_SEND = "on_comment_send";

    String FRAGMENT_SCHEME = "karma";

    String EXTRA_FOR_MESSAGE = "message";
    String EXTRA_FOR_USER_DETAILS = "user_details";
    String EXTRA_REQUEST_URL = "request_url";
    String EXTRA_SAVED_JSON = "saved_json";
    String EXTRA_FOR_REQUEST = "request";
    String EXTRA_FOR_OFFLINE_ID = "request_id";

    String EXTRA_FOR_OFFLINE_USER_DATA = "offline_user_date";
    String EXTRA_FOR_COMPETENCY_POSITION = "competency position";
    String EXTRA_FOR_CLUSTER_POSITION = "cluster position";
    String EXTRA_FOR_DISPLAY_REQUEST_DATA = "display_request_data";
    String EXTRA_FOR_KARMA_WALL_DETAILS = "karma_wall_details";

    String ACTION_FILTER_EVENT = "FILTER_EVENT";



    String EXTRA_FOR_IS_FEEDBACK_PROVIDED = "is_feedback_provided";
    String EXTRA_FOR_FEEDBACK_TYPE = "feedback_type";
    String EXTRA_FOR_FEEDBACK_PENDING_TYPE = "feedback_pending_type";
    String EXTRA_FOR_NOTIFICATION_INFO="notification_info";
    /**
     * JobSchedulerService stores and reads a job's upload target under this key in its
     * PersistableBundle extras.
     */
    String EXTRA_FOR_URL="url";
    String EXTRA_FOR_RECOGNITION_TYPE="recognition_type";
    String IS_CAME_FROM_NOTIFICATION="is_came_from_notification";
}
