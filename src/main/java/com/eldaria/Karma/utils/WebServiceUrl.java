/*
 * Builds the full address of each web-service endpoint the app calls, as a fresh string each time.
 * Every getter joins a base address, taken from the karma.url system property or a default, with
 * fixed path segments and an endpoint name. There are three shapes: base plus "token" for login,
 * base plus "api/Employee/" plus a name for most calls, and base plus "api/account/" plus a name
 * for account calls. The only shared state is the set of constants. Callers need no order of
 * calls, but the property must be set before the class is first loaded.
 */
package com.eldaria.Karma.utils;

public class WebServiceUrl {
       /**
        * Read once when the class is first initialised, so setting karma.url after that has no
        * effect on any URL built later. An overriding value must end with a slash, because every
        * getter appends the next segment directly and the segment would otherwise fuse with the
        * last part of the base.
        */
       public static final String URL= System.getProperty("karma.url", "https://service.example/appapi_v5/");
        /**
         * Each path segment carries its own trailing slash so the getters can join pieces with
         * plain concatenation; removing a slash here would merge this segment with the next one.
         */
        private static final String API= "api/";
        private static final String EMPLOYEE= "Employee/";
        /**
         * Used only by logoutUrl, forgetPasswordUrl and changePassword; every other getter except
         * getLoginURL goes under the Employee segment instead.
         */
        private static final String ACCOUNT= "account/";
        /**
         * Endpoint names are appended verbatim, so their spelling and case must match the server's
         * routes exactly; the constant names need not, and often do not, match the text they hold.
         */
        private static final String GET_RAISING_FEEDBACK_PENDING_WITH_ME_LIST="get_raising_feedbackPending_list";
        private static final String GET_RAISING_FEEDBACK_PENDING_WITH_OTHER_LIST="get_raising_feedbackAwaited_list";
        private static final String GET_RAISING_FEEDBACK_RECEIVED_LIST="get_raising_feedbackrecieved_list";
        private static final String GET_RECOGNIZED_LIST="get_recognized_list";
        private static final String GET_RECOGNIZED_RECEIVED_LIST="get_recognized_Recievedlist";
        private static final String LOGGED_IN_USER_DETAILS="LoggedInUserDetails";
        private static final String USER_PERSONAL_DATA="UserPersonalData";
        private static final String EMPLOYEE_NOTIFICATION_DETAILS="EmployeeNotificationDetails";
        private static final String GET_FEEDBACK_LIST="get_feedback_list";
        private static final String RAISE_REQUEST="raise_request";
        private static final String DELETE_RAISED_REQUEST="delete_raised_request";
        private static final String SEND_TERM_CONDITION_ACP_REJ_STATUS="sendTermConditionAcpRejStatus";
        private static final String GET_TERMS_CONDITION="getTerms_Condition";
        private static final String INITIATE_RECOGNITION="initiate_recognization";
        private static final String APPRECIATION="appreciation";
        private static final String SEARCH_USER="SearchUser";
        private static final String COMMENT_AGAINST_FEEDBACK="CommentAgainst_Feedback";
        private static final String SET_APP_RATING="SetAPPRating";
        /**
         * Unlike the other endpoint names, this one is appended straight to the base, with no api/
         * segment.
         */
        private static final String TOKEN="token";
        private static final String READ_UNREAD_FEEDBACK="ReadUnreadFeedback";
        private static final String FEEDBACK_REMINDER = "Feedbackreminder";
        private static final String EMPLOYEE_PUSH_NOTIFICATION_ON_OFF= "EmployeePushNotificationOnOff";
        private static final String GET_FEEDBACK_COMMENTS = "getFeedbackComments";
        private static final String GET_EMPLOYEE_PUSH_NOTIFICATION_ON_OFF ="GetEmployeePushNotificationOnOff";
        private static final String ADD_BOOKMARK= "AddBookmark";
        private static final String EMPLOYEE_ACTION_SUMMARY = "EmployeeActionSummary";
        private static final String GET_INDIVIDUAL_LEADERBOARD = "GetIndividualLeaderBoard";
        private static final String USER_COMPETENCY_TRENDS_DATA = "UsercompletencyTrendData";
        private static final String SIGN_OUT = "Signout";
        private static final String BROAD_CAST_MESSAGE="broadcastmsg";
        private static final String GET_USER_PAST_BROAD_CAST_MESSAGE="GetUserPastBroadcastMessage";
        private static final String FORGOT_PASSWORD="ForgotPassword";
        private static final String CHANGE_MY_PASSWORD="ChangeMyPassword";
        private static final String KARMA_WALL_DETAILS ="getKarmaWallDetails";
        private static final String REGISTER_DEVICE_APP= "RegisterDeviceApp";
        private static final String MY_TEAM_DETAIL= "MyTeamDetail";
        private static final String GET_PRIVACY_POLICY= "getPrivacy_Policy";
        private static final String GET_APP_RATING = "GetAPPRating";
        private static final String GET_TEAM_LEADER_BOARD = "GetTeamLeaderBoard";
        private static final String ALL_CACHE_SET_UPDATE = "AllCacheSetUpData";
   // Login token endpoint
    public static String getLoginURL() {
        // Result is the base followed by "token", with no api/ or Employee/ segment between them.
        return URL+TOKEN;
    }


    //Get logged in user details
    public static String getLoggedInUserDetailURL() {
        // This shows the common shape: the base, then "api/", then "Employee/", then the name,
        // ending in "api/Employee/LoggedInUserDetails".
        return URL+API+EMPLOYEE+LOGGED_IN_USER_DETAILS;
    }
    //Get logged user personal data
    public static String getLoggedInUserSettingsURL() {
        return URL+API+EMPLOYEE+USER_PERSONAL_DATA;
    }
    //Get notification Details
    public static String getNotificationDetails() {
        return URL+API+EMPLOYEE+EMPLOYEE_NOTIFICATION_DETAILS;
    }
    //Get term and Condiion
    public static String getTermAndConditionURL() {
        return URL+API+EMPLOYEE+GET_TERMS_CONDITION;
    }
    //send Tearm and Condition Status(ACEPTD/DECLINE )
    public static String termsAndPrivacyUrl() {
        return URL+API+EMPLOYEE+SEND_TERM_CONDITION_ACP_REJ_STATUS;
    }
    //Get Feedback received list
    public static String getFeedbackReceivedUrl() {
        return URL+API+EMPLOYEE+GET_RAISING_FEEDBACK_RECEIVED_LIST;
    }
    //Get Feedback Provided list
    public static String getFeedbackProvidedUrl() {
        return URL+API+EMPLOYEE+GET_FEEDBACK_LIST;
    }
    //GET READ UNREAD FEEDBACK
    public static String readUnreadFeedback() {
        return URL+API+EMPLOYEE+READ_UNREAD_FEEDBACK;
    }
    //Get pending feedback with me list
    public static String getPendingWithMeFeedbackUrl() {
        return URL+API+EMPLOYEE+GET_RAISING_FEEDBACK_PENDING_WITH_ME_LIST;
    }
    //Feedback reminder
    public static String getFeedbackReminderUrl() {
        return URL+API+EMPLOYEE+FEEDBACK_REMINDER;
    }
    //Get pending feedback with others list
    public static String getPendingWithOtherFeedbackUrl() {
        return URL+API+EMPLOYEE+GET_RAISING_FEEDBACK_PENDING_WITH_OTHER_LIST;
    }
    //Get recognition received list
    public static String getRecognitionReceivedUrl() {
        return URL+API+EMPLOYEE+GET_RECOGNIZED_RECEIVED_LIST;
    }
    /*  Raisin Request For Feedback*/
    public static String raisedRequestUrl(){
        return URL+API+EMPLOYEE+RAISE_REQUEST;
    }
    /* Delete Raised Reqest*/
    public static String getFeedbackDeleteUrl(){
        return URL+API+EMPLOYEE+DELETE_RAISED_REQUEST;
    }

    //Get recognition provided list
    public static String getRecognitionProvidedUrl() {
        return URL+API+EMPLOYEE+GET_RECOGNIZED_LIST;
    }

    //Give Feedback
    public static String giveFeedbackUrl() {
        return URL+API+EMPLOYEE+APPRECIATION;
    }
    //Search member
    public static String searchMemberUrl() {
        return URL+API+EMPLOYEE+SEARCH_USER;
    }
    //SUBMIT RECOGNIZATION
    public static String  submitRecognizationUrl(){
        return URL+API+EMPLOYEE+INITIATE_RECOGNITION;
    }
    //GET COMMENT AGAINST APPRECIATION
    public static String  getCommentUrl(){
        return URL+API+EMPLOYEE+GET_FEEDBACK_COMMENTS;
    }
    //SEND COMMENT ON APPRECIATION
    public static String  sendCommentUrl(){
        return URL+API+EMPLOYEE+COMMENT_AGAINST_FEEDBACK;
    }
    //Set App Rating
    public static String setRatingUrl(){
        return URL+API+EMPLOYEE+SET_APP_RATING;
    }
    public static String getNotificationUrl() {
        // Differs from saveNotificationSettingsUrl only in the endpoint name:
        // GetEmployeePushNotificationOnOff here versus EmployeePushNotificationOnOff there.
        return URL+API+EMPLOYEE+GET_EMPLOYEE_PUSH_NOTIFICATION_ON_OFF ;
    }
    public static String pushTokenUrl() {
        return URL+API+EMPLOYEE+REGISTER_DEVICE_APP;
    }
    public static String saveNotificationSettingsUrl(){
        return URL+API+EMPLOYEE+EMPLOYEE_PUSH_NOTIFICATION_ON_OFF;
    }
    public static String addOrRemoveBookmark(){
        return URL+API+EMPLOYEE+ADD_BOOKMARK;
    }
    public static String getEmployeeActionSummaryUrl() {
        return URL+API+EMPLOYEE+EMPLOYEE_ACTION_SUMMARY ;
    }
    public static String getIndividualLeaderBoard() {
        return URL+API+EMPLOYEE+GET_INDIVIDUAL_LEADERBOARD ;
    }
    public static String getTrendsData() {
        return URL+API+EMPLOYEE+USER_COMPETENCY_TRENDS_DATA ;
    }
    public static String logoutUrl(){
        // Goes under account/ rather than Employee/, giving the base followed by
        // "api/account/Signout".
        return URL+API+ACCOUNT+SIGN_OUT;

    }
    public static String broadcastMessageUrl(){
        // Built from a literal rather than from BROAD_CAST_MESSAGE; the two hold the same text, so
        // editing the constant alone leaves this URL unchanged.
        return URL+API+EMPLOYEE+"broadcastmsg";

    }

    public static String getPreviousBroadcastMessageUrl() {
        return URL+API+EMPLOYEE+GET_USER_PAST_BROAD_CAST_MESSAGE;
    }
    public static String forgetPasswordUrl() {
        // Like logoutUrl and changePassword, this uses the account segment, so the result ends in
        // "api/account/ForgotPassword".
        return URL+API+ACCOUNT+FORGOT_PASSWORD;
    }
    public static String changePassword() {
        return URL+API+ACCOUNT+CHANGE_MY_PASSWORD;
    }
    public static String getCountUrl(){
        // Returns the same string as getKarmaDetailsUrl, since both append KARMA_WALL_DETAILS
        // after the Employee segment; changing that constant changes both URLs.
        return URL+API+EMPLOYEE+KARMA_WALL_DETAILS;
    }
    // Get Team Details
    public static String getTeamInfoUrl() {
        return URL+API+EMPLOYEE+MY_TEAM_DETAIL;
    }
    // Get Privacy Content
    public static String getPrivacyContentURL() {
        return URL+API+EMPLOYEE+GET_PRIVACY_POLICY;
    }
    public static String getRatingUrl(){
        return URL+API+EMPLOYEE+GET_APP_RATING;
    }
    public static String getKarmaDetailsUrl(){

        return URL+API+EMPLOYEE+KARMA_WALL_DETAILS;
    }
    public static String getTeamLeaderboardUrl() {
        return URL+API+EMPLOYEE+GET_TEAM_LEADER_BOARD;
    }

    public static String getAllCacheSetUpdateUrl(){
        return  URL+API+EMPLOYEE+ALL_CACHE_SET_UPDATE;
    }
}
