/*
 * Wraps a list of wall entries, which Gson binds from a JSON key named list because the field has
 * no annotation.
 */
package com.eldaria.Karma.model.response;

import java.util.List;

public class KarmaWall  {
    private List<KarmaWallDetail> list;

    public List<KarmaWallDetail> getList() {
        return list;
    }

    public void setList(List<KarmaWallDetail> list) {
        this.list = list;
    }
}
