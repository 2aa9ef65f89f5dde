/*
 * Starts a user-image download, but only while the network is online. It builds a JSON body from
 * the stored user and org ids plus the given employee id. It then hands that body and the stored
 * access token to ImageAsyntask, which fills the ImageView and hides the layout once a bitmap
 * decodes. SharedPrefs is built once in the constructor and read on every load.
 */
package com.bellaro.network;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;

import java.util.ArrayList;

import org.json.JSONObject;

public class BitmapImageLoader {

    Context context;

    ImageView imageView;
    ArrayList<String> userlist;
    String access_token;
    SharedPrefs prefs;
    String json;
    int default_image = 0;

    // ========================================================
    // Const
    // ========================================================

    public BitmapImageLoader(Context context) {
        this.context = context;

        userlist = new ArrayList<String>();
        // A new instance always has prefs null at this point, so SharedPrefs is always built from
        // the given context.
        if (prefs == null)
            prefs = new SharedPrefs(context);

    }

    // ========================================================
    // Function
    // ========================================================

    /**
     * Loads image onto ImageView. Do Asyntask of image and bind to ImageView
     * view which get bitmap in params
     *
     * @param layout
     * @param imageView
     * @param employeeId
     */
    public void loadBitmap(LinearLayout layout, ImageView imageView,
                           String employeeId) {
        // When offline, nothing is queued and the ImageView keeps whatever it already shows.
        if (GlobalMethods.getInstance(context).isNetworkOnline())
            new ImageAsyntask(getJson(employeeId), prefs.getAccessToken(),
                    imageView, layout, employeeId).execute();
    }

    // ========================================================
    // JSON FUNCTION
    // ========================================================

    private String getJson(String imageid) {
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("userid", prefs.getUserId());
            jsonobj.put("orgid", prefs.getOrgId());
            jsonobj.put("employeeid", imageid);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonobj.toString();
    }

}
