/*
 * Callback reporting whether a terms item was accepted, its position and list.
 */
package com.bellaro.interfaces;

import com.eldaria.Karma.model.response.TermsAndPrivacy;

import java.util.List;

public interface TermsServiceListener {

    void onClick(boolean accepted, int position, List<TermsAndPrivacy> list);
}
