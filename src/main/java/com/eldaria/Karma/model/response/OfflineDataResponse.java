/*
 * Adds an OfflineSupportData payload to whatever BaseResponse carries. Because the field has no
 * annotation, Gson reads it from the key offlineSupportData.
 */
package com.eldaria.Karma.model.response;

public class OfflineDataResponse extends BaseResponse {
    private OfflineSupportData offlineSupportData;


    public OfflineSupportData getOfflineSupportData() {
        return offlineSupportData;
    }

    public void setOfflineSupportData(OfflineSupportData offlineSupportData) {
        this.offlineSupportData = offlineSupportData;
    }
}
