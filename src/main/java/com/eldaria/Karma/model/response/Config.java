/*
 * One configuration entry with an integer id, a name and an IsActive flag kept as a String;
 * Configuration holds a list of these under Configlist.
 */
package com.eldaria.Karma.model.response;

public class Config {

    /**
     * There are no annotations here, so Gson expects the keys ConfigID, ConfigName and IsActive
     * spelled exactly.
     */
    private int ConfigID;
    private String ConfigName;
    private String IsActive;
    public int getConfigID() {
        return ConfigID;
    }
    public void setConfigID(int configID) {
        ConfigID = configID;
    }
    public String getConfigName() {
        return ConfigName;
    }
    public void setConfigName(String configName) {
        ConfigName = configName;
    }
    public String getIsActive() {
        return IsActive;
    }
    public void setIsActive(String isActive) {
        IsActive = isActive;
    }

}
