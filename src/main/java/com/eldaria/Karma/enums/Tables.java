/*
 * Supplies SQL for a local database: the outer enum names each table, and each nested enum lists
 * one table's columns and formats a CREATE TABLE IF NOT EXISTS statement from the outer table name
 * and its own column names. Badge and Employee also build ALTER TABLE ... ADD COLUMN statements
 * that add a column to an existing table. Placeholders in each format string are filled by
 * position, so adding or reordering a column means changing the constant list and the format
 * string together.
 */
package com.eldaria.Karma.enums;

import java.util.Locale;

/**
 * The nested enums read table names from these constants when they build SQL, so the string given
 * here is the name each table is created and altered under.
 */
public enum  Tables {
    EMPLOYEE("employee"), CLUSTER("cluster"), COMPETENCY("competency"), RATING("rating"), OFFLINE_SUPPORT("offline_support"),
    CACHE_DATA("cache_data"), BADGE("badge"),EVENT("event"),ATTENDEES("attendees"),CHILDAPPLICATIONLIST("childapplicationlist");

    private String mTableName;

    Tables(String name){
        mTableName = name;
    }

    public String getTableName() {
        return mTableName;
    }

    /**
     * Column names in this table keep mixed case, so queries should take them from getColumnName
     * rather than retyping them.
     */
    public enum ChildApplicationlist {

        COL_CHILD_APPLICATION_NAME("ChildApplicationName"), COL_ChildApplicatonImageUrl("ChildApplicatonImageUrl"), COL_ChildApplicationAndroidIdentifier("ChildApplicationAndroidIdentifier"),
        COL_ChildApplicationIOSIdentifier("ChildApplicationIOSIdentifier"), COL_Description("Description"), COL_IsActive("IsActive");

        private String mColumnName;

        ChildApplicationlist(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // Arguments fill the six column placeholders in constant order, so the third,
            // ChildApplicationAndroidIdentifier, is the TEXT PRIMARY KEY NOT NULL and every other
            // column is nullable TEXT, IsActive included. With only %s and String arguments, the
            // Locale argument does not change the output.
            return String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s TEXT , %s TEXT, %s TEXT PRIMARY KEY NOT NULL , %s TEXT, %s TEXT, %s TEXT)",
                    CHILDAPPLICATIONLIST.getTableName(),
                    COL_CHILD_APPLICATION_NAME.getColumnName(),
                    COL_ChildApplicatonImageUrl.getColumnName(),
                    COL_ChildApplicationAndroidIdentifier.getColumnName(),
                    COL_ChildApplicationIOSIdentifier.getColumnName(),
                    COL_Description.getColumnName(),
                    COL_IsActive.getColumnName());
        }

    }
    public enum Attendees {
        COL_EVENT_ID("event_id"),COL_NAME("name"),COL_EMAIL("email");

        private String mColumnName;

        Attendees(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // There are six placeholders but only five distinct columns, because event_id and
            // email appear again in the composite PRIMARY KEY. One event can therefore hold a
            // given email only once, while name stays outside the key; event_id is INTEGER NOT
            // NULL.
            return String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s INTEGER NOT NULL , %s TEXT, %s TEXT , PRIMARY KEY(%s,%s))",
                    ATTENDEES.getTableName(),
                    COL_EVENT_ID.getColumnName(),
                    COL_NAME.getColumnName(),
                    COL_EMAIL.getColumnName(),
                    COL_EVENT_ID.getColumnName(),
                    COL_EMAIL.getColumnName());
        }
    }
    public enum Event {
        COL_EVENT_ID("event_id"),COL_EVENT_NAME("event_name"),COL_EVENT_DATE("event_date");

        private String mColumnName;

        Event(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // event_id is the INTEGER primary key and event_date is INTEGER, so the date is stored
            // as a number rather than text; event_name is TEXT.
            return String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY NOT NULL , %s TEXT, %s INTEGER)",
                    EVENT.getTableName(),
                    COL_EVENT_ID.getColumnName(),
                    COL_EVENT_NAME.getColumnName(),
                    COL_EVENT_DATE.getColumnName());
        }
    }

    public enum Badge{

        COL_BADGE_ID("badge_id"),COL_BADGE_NAME("badge_name"),COL_BADGE_ICON("badge_icon"),COL_BADGE_IMAGE_URL("badge_image_url"),COL_BADGE_SEQUENCE_NO("badge_sequence_no");

        private String mColumnName;

        Badge(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // Argument order sets each type: badge_id is the INTEGER primary key, badge_name is
            // TEXT, badge_icon is INTEGER, and badge_image_url and badge_sequence_no are TEXT. The
            // two update queries below add those last two columns to a badge table that lacks
            // them.
            return String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY NOT NULL , %s TEXT, %s INTEGER,%s TEXT,%s TEXT)",
                    BADGE.getTableName(),
                    COL_BADGE_ID.getColumnName(),
                    COL_BADGE_NAME.getColumnName(),
                    COL_BADGE_ICON.getColumnName(),
                    COL_BADGE_IMAGE_URL.getColumnName(),
                    COL_BADGE_SEQUENCE_NO.getColumnName());
        }
        /**
         * Each ALTER TABLE here adds a single column and fails if that column already exists. It
         * suits only a badge table without badge_image_url; a table built by createTableQuery
         * already has it.
         */
        public static String updateTableQuery(){
            return String.format("ALTER TABLE %s  ADD COLUMN %s TEXT",
                    BADGE.getTableName(),
                    COL_BADGE_IMAGE_URL.getColumnName());
        }
        /**
         * Builds the same ADD COLUMN statement for badge_sequence_no, as its own statement because
         * each one adds a single column. Run it only on a table that lacks this column.
         */
        public static String updateTableQuery1(){
            return String.format("ALTER TABLE %s  ADD COLUMN %s TEXT",
                    BADGE.getTableName(),
                    COL_BADGE_SEQUENCE_NO.getColumnName());
        }
    }

    public enum CacheData {

        COL_RESPONSE_TYPE("response_type"),COL_RESPONSE("response");

        private String mColumnName;

        CacheData(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // response_type is the primary key, so the table holds at most one response per type;
            // a second row with the same type violates the key.
            return String.format(Locale.getDefault(),"CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY NOT NULL , %s TEXT)",
                    CACHE_DATA.getTableName(),
                    COL_RESPONSE_TYPE.getColumnName(),
                    COL_RESPONSE.getColumnName());
        }
    }

    public enum OfflineSupport {
        COL_REQUEST_ID("request_id"),COL_REQUEST_TYPE("request_type"),COL_UI_JSON("ui_json"),
        COL_REQUEST_JSON("request_json"),COL_SYNC_STATE("sync_state");

        private String mColumnName;

        OfflineSupport(String columnName){
            mColumnName = columnName;
        }

        public String getColumnName(){
            return mColumnName;
        }

        public static String createTableQuery(){
            // request_id is INTEGER PRIMARY KEY AUTOINCREMENT, so the database assigns increasing
            // ids and an insert can omit it. request_type, ui_json and request_json are TEXT, and
            // sync_state is INTEGER.
            return String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , %s TEXT, %s TEXT,%s TEXT,%s INTEGER)",
                    OFFLINE_SUPPORT.getTableName(),
                    COL_REQUEST_ID.getColumnName(),
                    COL_REQUEST_TYPE.getColumnName(),
                    COL_UI_JSON.getColumnName(),
                    COL_REQUEST_JSON.getColumnName(),
                    COL_SYNC_STATE.getColumnName());
        }
    }

    public enum Rating {

        COL_COMPETENCY_ID("competency_id"), COL_COMPETENCY_NAME("competency_name"), COL_COMPETENCY_DESCRIPTION("competency_description"),
        COL_CLUSTER_ID("cluster_id"), COL_CLUSTER_NAME("cluster_name"), COL_COMPETENCY_RATING("competency_rating");

        private String mColumnName;

        Rating(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }

        public static String createTableQuery() {
            // No primary key or NOT NULL is declared, so rows may repeat a competency_id and any
            // column may be null. competency_id, cluster_id and competency_rating are INTEGER,
            // while the names and the description are TEXT.
            return String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER , %s TEXT, %s TEXT,%s INTEGER,%s TEXT,%s INTEGER)",
                    RATING.getTableName(),
                    COL_COMPETENCY_ID.getColumnName(),
                    COL_COMPETENCY_NAME.getColumnName(),
                    COL_COMPETENCY_DESCRIPTION.getColumnName(),
                    COL_CLUSTER_ID.getColumnName(),
                    COL_CLUSTER_NAME.getColumnName(),
                    COL_COMPETENCY_RATING.getColumnName());
        }
    }

    public enum Competency {

        COL_COMPETENCY_ID("competency_id"), COL_COMPETENCY_NAME("competency_name"),
        COL_COMPETENCY_DESCRIPTION("competency_description"), COL_COMPETENCY_GRADE("competency_grade"),
        COL_COMPETENCY_DIVISION("competency_division"), COL_CLUSTER_ID("cluster_id");

        private String mColumnName;

        Competency(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }

        public static String createTableQuery() {
            // competency_id is the INTEGER primary key, and the other five columns, cluster_id
            // included, are TEXT. The cluster and rating tables declare cluster_id as INTEGER.
            return String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY  NOT NULL, %s TEXT, %s TEXT,%s TEXT,%s TEXT,%s TEXT)",
                    COMPETENCY.getTableName(),
                    COL_COMPETENCY_ID.getColumnName(),
                    COL_COMPETENCY_NAME.getColumnName(),
                    COL_COMPETENCY_DESCRIPTION.getColumnName(),
                    COL_COMPETENCY_GRADE.getColumnName(),
                    COL_COMPETENCY_DIVISION.getColumnName(),
                    COL_CLUSTER_ID.getColumnName());
        }
    }

    public enum Cluster {

        COL_CLUSTER_ID("cluster_id"), COL_CLUSTER_NAME("cluster_name"),
        COL_CLUSTER_DESCRIPTION("cluster_description");

        private String mColumnName;

        Cluster(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }

        public static String createTableQuery() {
            // cluster_id is the INTEGER primary key; cluster_name and cluster_description are
            // TEXT.
            return String.format("CREATE TABLE IF NOT EXISTS %s (%s INTEGER PRIMARY KEY  NOT NULL, %s TEXT, %s TEXT)",
                    CLUSTER.getTableName(),
                    COL_CLUSTER_ID.getColumnName(),
                    COL_CLUSTER_NAME.getColumnName(),
                    COL_CLUSTER_DESCRIPTION.getColumnName());
        }
    }

    public enum Employee {

        COL_USER_ID("user_id"), COL_USER_NAME("user_name"),
        COL_USER_EMAIL("user_email"), COL_USER_IMAGE_URL("user_image_url"), COL_USER_DEPARTMENT("user_department"),
        COL_USER_DESIGNATION("user_designation"), COL_USER_GRADE("user_grade"), COL_RECENT("recent"),COL_USER_RELATION("relation");

        private String mColumnName;

        Employee(String columnName) {
            mColumnName = columnName;
        }

        public String getColumnName() {
            return mColumnName;
        }

        public static String createTableQuery() {
            // Nine placeholders follow the table name, filled in constant order; user_id is the
            // TEXT primary key, and every column, recent included, is TEXT. relation is part of
            // this create statement, so a table built here already has it.
            return String.format("CREATE TABLE IF NOT EXISTS %s (%s TEXT PRIMARY KEY  NOT NULL, %s TEXT, %s TEXT, %s TEXT,%s TEXT, %s TEXT, %s TEXT, %s TEXT,%s TEXT)",
                    EMPLOYEE.getTableName(),
                    COL_USER_ID.getColumnName(),
                    COL_USER_NAME.getColumnName(),
                    COL_USER_EMAIL.getColumnName(),
                    COL_USER_IMAGE_URL.getColumnName(),
                    COL_USER_DEPARTMENT.getColumnName(),
                    COL_USER_DESIGNATION.getColumnName(),
                    COL_USER_GRADE.getColumnName(),
                    COL_RECENT.getColumnName(),
                    COL_USER_RELATION.getColumnName()
            );
        }
        /**
         * Adds relation to an employee table that lacks it. On a table built by createTableQuery
         * the column already exists, so this ALTER TABLE fails.
         */
        public static String updateTableQuery(){
            return String.format("ALTER TABLE %s  ADD COLUMN %s TEXT",
                    EMPLOYEE.getTableName(),
                    COL_USER_RELATION.getColumnName());
        }
    }
}
