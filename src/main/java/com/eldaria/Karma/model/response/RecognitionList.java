/*
 * Wraps the recognitions under the JSON key list; because the field has no annotation, Gson uses
 * the field name as the key.
 */
package com.eldaria.Karma.model.response;

import java.io.Serializable;
import java.util.ArrayList;

public class RecognitionList implements Serializable {
    private ArrayList<RecognitionDetail> list;

    public ArrayList<RecognitionDetail> getList() {
        return list;
    }

    public void setList(ArrayList<RecognitionDetail> list) {
        this.list = list;
    }

}
