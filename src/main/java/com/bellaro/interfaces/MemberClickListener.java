package com.bellaro.interfaces;

import java.util.ArrayList;

/**
 * Interface to be used for member selection. Sends the count and the selected users.
 */
public interface MemberClickListener {
    /**
     * Passes the count along with the list of selected user strings.
     */
    void setCountListener(int count, ArrayList<String> userlist);
}
