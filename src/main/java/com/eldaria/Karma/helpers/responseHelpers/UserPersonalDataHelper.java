/*
 * Copies a server Configuration into SharedPrefs and the child-application table. setUserPref
 * saves the client logo and hands any child-application list to ChildApplicationlistDao. It then
 * maps up to three entries of each feedback-box list by index to the going-well, improve-on and
 * continue-doing slots, for cluster-based and open feedback alike. Last, it walks the Config list
 * and switches on each config id. Some ids become booleans from a "Y" flag, others keep the
 * trimmed flag string, and ids with no case are ignored. A single shared instance comes from
 * getInstance.
 */
package com.eldaria.Karma.helpers.responseHelpers;

import android.content.Context;

import com.eldaria.Karma.dao.ChildApplicationlistDao;
import com.eldaria.Karma.model.response.Config;
import com.eldaria.Karma.model.response.Configuration;
import com.bellaro.utility.SharedPrefs;

public class UserPersonalDataHelper {

    /**
     * Holder idiom: the instance is created when Holder is first loaded, on the first getInstance
     * call, and JVM class initialisation makes that creation happen once even across threads.
     */
    public static UserPersonalDataHelper getInstance() {
        return Holder.instance;
    }


    private static final class Holder {
        private static final UserPersonalDataHelper instance = new UserPersonalDataHelper();
    }

    /**
     * Only the child-application list is null-checked, so the two box-setting lists, the config
     * list and every config's isActive must be non-null here.
     */
    public void setUserPref(Context context, Configuration configuration){

       SharedPrefs prefs = new SharedPrefs(context);
       prefs.setClientLogoImage(configuration.getClientLogoImage());
       // When the list is null, the rows already stored in the table are left as they are.
       if (configuration.getChildApplicationsList() != null)
           ChildApplicationlistDao.getInstance(context).insertOrReplace(configuration.getChildApplicationsList());

       // Index 0 is going well, 1 is improve on and 2 is continue doing. For example, a list of
       // size 2 sets the first two slots and leaves the continue-doing prefs at their earlier
       // values.
       if(configuration.getFeedbackBoxSettings().size() >= 1){
           prefs.setClusterBasedFeedbackGoingWellBoxHeader(configuration.getFeedbackBoxSettings().get(0).getBoxHeaderTitle());
           prefs.setClusterBasedFeedbackGoingWellBoxPlaceHolder(configuration.getFeedbackBoxSettings().get(0).getBoxPlaceholderTitle());
           prefs.setClusterBasedFeedbackGoingWellBoxEntryType(configuration.getFeedbackBoxSettings().get(0).getBoxEntryType());
       }

        if(configuration.getFeedbackBoxSettings().size() >= 2){
            prefs.setClusterBasedFeedbackImproveOnBoxHeader(configuration.getFeedbackBoxSettings().get(1).getBoxHeaderTitle());
            prefs.setClusterBasedFeedbackImproveOnBoxPlaceHolder(configuration.getFeedbackBoxSettings().get(1).getBoxPlaceholderTitle());
            prefs.setClusterBasedFeedbackImproveOnBoxEntryType(configuration.getFeedbackBoxSettings().get(1).getBoxEntryType());

        }

        if(configuration.getFeedbackBoxSettings().size() >= 3){
            prefs.setClusterBasedFeedbackContinueDoingBoxHeader(configuration.getFeedbackBoxSettings().get(2).getBoxHeaderTitle());
            prefs.setClusterBasedFeedbackContinueDoingBoxPlaceHolder(configuration.getFeedbackBoxSettings().get(2).getBoxPlaceholderTitle());
            prefs.setClusterBasedFeedbackContinueDoingBoxEntryType(configuration.getFeedbackBoxSettings().get(2).getBoxEntryType());

        }

        // Same index-to-slot mapping as above, written to the open-feedback prefs.
        if(configuration.getOpenFeedbackBoxSettings().size() >= 1){
            prefs.setOpenFeedbackGoingWellBoxHeader(configuration.getOpenFeedbackBoxSettings().get(0).getBoxHeaderTitle());
            prefs.setOpenFeedbackGoingWellBoxPlaceHolder(configuration.getOpenFeedbackBoxSettings().get(0).getBoxPlaceholderTitle());
            prefs.setOpenFeedbackGoingWellBoxEntryType(configuration.getOpenFeedbackBoxSettings().get(0).getBoxEntryType());

        }

        if(configuration.getOpenFeedbackBoxSettings().size() >= 2){
            prefs.setOpenFeedbackImproveOnBoxHeader(configuration.getOpenFeedbackBoxSettings().get(1).getBoxHeaderTitle());
            prefs.setOpenFeedbackImproveOnBoxPlaceHolder(configuration.getOpenFeedbackBoxSettings().get(1).getBoxPlaceholderTitle());
            prefs.setOpenFeedbackImproveOnBoxEntryType(configuration.getOpenFeedbackBoxSettings().get(1).getBoxEntryType());

        }

        if(configuration.getOpenFeedbackBoxSettings().size() >= 3){
            prefs.setOpenFeedbackContinueDoingBoxHeader(configuration.getOpenFeedbackBoxSettings().get(2).getBoxHeaderTitle());
            prefs.setOpenFeedbackContinueDoingBoxPlaceHolder(configuration.getOpenFeedbackBoxSettings().get(2).getBoxPlaceholderTitle());
            prefs.setOpenFeedbackContinueDoingBoxEntryType(configuration.getOpenFeedbackBoxSettings().get(2).getBoxEntryType());

        }

        // Configs are applied in list order, so if an id appears twice, the later entry's value
        // wins.
        for (Config config: configuration.getConfigs()){

            switch ( config.getConfigID()){

                case 1: // Recognise

                    // The flag is trimmed and compared ignoring case: " y " gives true, while "N",
                    // "" or any other text gives false.
                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setRecognizeOptionEnable(true);
                    else
                        prefs.setRecognizeOptionEnable(false);

                    break;

                case 2: // Calender

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setCalenderOptionEnable(true);
                    else
                        prefs.setCalenderOptionEnable(false);

                    break;

                case 3: // Dashboard option

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setDashboardEnable(true);
                    else
                        prefs.setDashboardEnable(false);

                    break;

                case 4: // Leaderboard

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setLeaderboardEnable(true);
                    else
                        prefs.setLeaderboardEnable(false);

                    break;

                case 12: // Enable wall as the landing page
                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setWallAsALendingPage(true);
                    else
                        prefs.setWallAsALendingPage(false);

                    break;

                case 13: // Support open feedback

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setSupportOpenFeedback(true);
                    else
                        prefs.setSupportOpenFeedback(false);

                    break;

                case 14: // support cluster based feedback

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setSupportClusterBasedFeedback(true);
                    else
                        prefs.setSupportClusterBasedFeedback(false);

                    break;

                case 15: // Enable grading system

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setGradingAllowed(true);
                    else
                        prefs.setGradingAllowed(false);

                    break;

                case 16: // Enable recognize relation mapping

                    if (config.getIsActive().trim().equalsIgnoreCase("Y"))
                        prefs.setRelationMapping(true);
                    else
                        prefs.setRelationMapping(false);

                    break;

                // From here on each case stores the trimmed flag string as it is rather than a
                // boolean, so values other than Y or N are kept.
                case 19:

                    prefs.setGetFeedbackSearchFilter(config.getIsActive().trim());

                    break;

                case 20:

                    prefs.setGiveFeedbackSearchFilter(config.getIsActive().trim());

                    break;

                case 21:

                    prefs.setReconizeSerachFilter(config.getIsActive().trim());

                    break;

                case 22 :

                    prefs.setWhetherToShowPasswordChange(config.getIsActive().trim());

                    break;

                case 23 :

                    prefs.setWhetherToShowBroadcast(config.getIsActive().trim());

                    break;

                case 24:

                    prefs.setVisibleDoMore(config.getIsActive().trim());

                    break;

                case 25:

                    prefs.setVisibleDoLess(config.getIsActive().trim());

                    break;

                // Case order has no effect on the switch; 29 is matched the same wherever it
                // appears.
                case 29:

                    prefs.setVisibleDoContinue(config.getIsActive().trim());

                    break;

                case 26:
                    // Whether feedback number to be shown?

                    prefs.setAllowFeedbacknumber(config.getIsActive().trim());
                    break;

                case 27 :
                    // Whether to show give feedback tap?

                    prefs.setGiveFeedback(config.getIsActive().trim());
                    break;

                case 28 :
                    // Whether to show get feedback tap?
                    prefs.setGetFeedback(config.getIsActive().trim());
                    break;


            }
        }
    }

    /**
     * Returns "DR", "DH" or "PR" unchanged and "Y" for any other value, so "PR" gives "PR" and
     * "XX" gives "Y"; a null value makes the switch throw.
     */
    private String getSearchConfigKey(String value){

        String flag = "Y";

        switch (value){

            case "DR":
                flag = "DR";
                break;

            case "DH":
                flag = "DH";
                break;

            case "PR":
                flag = "PR";
                break;

        }
        return flag;
    }

    public void setConfigList(Context context){

        SharedPrefs prefs = new SharedPrefs(context);
    }
}
