/*
 * Names each kind of request with a lowercase string label, and getRequestType resolves a label
 * back to its constant. This lets a request type be kept or passed as plain text and recovered
 * later.
 */
package com.eldaria.Karma.enums;

public enum RequestType {

    KARMA_MY_SCORE("karma_my_score"),KARMA_TEAM_SCORE("karma_team_score"),TEAM_LEADER_BOARD("team_leader_board"),
    KARMA_WALL("karma_wall"),FEEDBACK_PROVIDER("feedback_provider"),FEEDBACK_RECEIVER("feedback_receiver"),
    /**
     * These two labels do not echo their constant names: RECOGNITION_PROVIDER's label is
     * "recognition_provided" and RECOGNITION_RECEIVER's is "recognition_received", so a lookup
     * must use those exact strings.
     */
    PENDING_WITH_ME("pending_with_me"),PENDING_WITH_OTHER("pending_with_other"),RECOGNITION_PROVIDER("recognition_provided"),
    RECOGNITION_RECEIVER("recognition_received"),GET_FEEDBACK("get_feedback"),GIVE_FEEDBACK("give_feedback"),GIVE_RECOGNITION("give_recognition"),
    COMMENT("comment");

    private String label;

    RequestType(String label){
        this.label = label;
    }

    /**
     * Tests the label against each constant in declaration order with a case-sensitive equals and
     * returns null when none matches. A null argument throws NullPointerException, and since every
     * label is distinct the order of tests never changes the result.
     */
    public static RequestType getRequestType(String lblRequestType){
        if(lblRequestType.equals(KARMA_MY_SCORE.getLabel()))
            return KARMA_MY_SCORE;
        else if(lblRequestType.equals(KARMA_TEAM_SCORE.getLabel()))
            return KARMA_TEAM_SCORE;
        else if(lblRequestType.equals(TEAM_LEADER_BOARD.getLabel()))
            return TEAM_LEADER_BOARD;
        else if(lblRequestType.equals(KARMA_WALL.getLabel()))
            return KARMA_WALL;
        else if(lblRequestType.equals(FEEDBACK_PROVIDER.getLabel()))
            return FEEDBACK_PROVIDER;
        else if(lblRequestType.equals(FEEDBACK_RECEIVER.getLabel()))
            return FEEDBACK_RECEIVER;
        else if(lblRequestType.equals(PENDING_WITH_ME.getLabel()))
            return PENDING_WITH_ME;
        else if(lblRequestType.equals(PENDING_WITH_OTHER.getLabel()))
            return PENDING_WITH_OTHER;
        else if(lblRequestType.equals(RECOGNITION_PROVIDER.getLabel()))
            return RECOGNITION_PROVIDER;
        else if(lblRequestType.equals(RECOGNITION_RECEIVER.getLabel()))
            return RECOGNITION_RECEIVER;
        else if(lblRequestType.equals(GET_FEEDBACK.getLabel()))
            return GET_FEEDBACK;
        else if(lblRequestType.equals(GIVE_FEEDBACK.getLabel()))
            return GIVE_FEEDBACK;
        else if(lblRequestType.equals(GIVE_RECOGNITION.getLabel()))
            return GIVE_RECOGNITION;
        else if(lblRequestType.equals(COMMENT.getLabel()))
            return COMMENT;
        else
            return null;
    }

    public String getLabel() {
        return label;
    }
}
