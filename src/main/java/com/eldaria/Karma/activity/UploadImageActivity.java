/*
 * Lets the user choose a profile picture from the camera or the gallery, crop it, and upload it.
 * onClick opens a chooser dialog. The camera option first asks for permission on newer platforms,
 * and onActivityResult passes picked images to the cropper. The result is stored in the bitmap
 * field and shown in the preview. The upload button starts UploadAsyntask, which encodes the
 * bitmap as base64 JSON and POSTs it with the stored access token. parseData then caches the image
 * and shows a popup that closes the screen. The bitmap field is both the preview and the upload
 * source, so upload is refused while it is null.
 */
package com.eldaria.Karma.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.eldaria.Karma.R;
import com.eldaria.Karma.utils.KarmaUtils;
import com.bellaro.interfaces.AsyntaskOnCompleteListener;
import com.bellaro.interfaces.PopupOnClickListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.GlobalMethods;
import com.bellaro.utility.SharedPrefs;
import com.bellaro.utility.ShowPopup;
import com.squareup.picasso.Callback;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONObject;

public class UploadImageActivity extends AppCompatActivity implements View.OnClickListener, AsyntaskOnCompleteListener {

    /**
     * Request code checked in onRequestPermissionsResult.
     */
    private final static int REQUEST_CAMERA_PERMISSION = 4;

    /**
     * Codes checked in onActivityResult. Crop results arrive under the cropper library's own
     * request code instead.
     */
    private final static int REQUEST_CAMERA = 0;
    private final static int REQUEST_GALLERY = 1;
    private final static int REQUEST_CROP = 3;
    File uploadFile;
    TextView overlay_text;
    ImageView imageView;
    LinearLayout ll_overlay;
    SharedPrefs prefs;
    /**
     * Latest camera thumbnail or cropped image. It is null until the user picks one, and the
     * upload button checks for that.
     */
    Bitmap bitmap;
    /**
     * Milliseconds: connect timeout 120000 (two minutes) and socket read timeout 120000 + 10000 =
     * 130000. The second depends on the first being declared before it.
     */
    private int connectionTimeOut = 120000, connectionSocketTimeOut = connectionTimeOut + 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_image);

        prefs = new SharedPrefs(this);
        initViews();
    }

    private void initViews() {
        // The next button is hidden. Back, choose-image, upload and the profile image all route to
        // onClick below.
        findViewById(R.id.header_next).setVisibility(View.GONE);
        findViewById(R.id.header_back).setOnClickListener(this);
        findViewById(R.id.choose_image).setOnClickListener(this);
        findViewById(R.id.upload_press).setOnClickListener(this);

        ((TextView) findViewById(R.id.header_title)).setText(getString(R.string.add_or_change_image));
        ((TextView) findViewById(R.id.profile_username)).setText(prefs.getUserName());
        ((TextView) findViewById(R.id.profile_email)).setText(prefs.getUserEmail());

        imageView = findViewById(R.id.profile_image);
        imageView.setOnClickListener(this);
        setImage(imageView);
    }

    /**
     * Also assigns ll_overlay, which onActivityResult hides once an image is chosen, so initViews
     * must run this before any result arrives. The placeholder is set first, so it stays if no
     * image path is stored or the download fails; both callbacks do nothing.
     */
    public void setImage(ImageView myImage) {
        ll_overlay = findViewById(R.id.ll_overlay_dash);
        overlay_text = findViewById(R.id.overlay_text_dash);
        myImage.setImageResource(R.drawable.placeholder_img);
        if (!TextUtils.isEmpty(prefs.getUserImageUrl())) {
            KarmaUtils.downloadImage(this, "https://app-server.example/api_v5/" + prefs.getUserImageUrl(), myImage, new Callback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.header_back:
                onBackPressed();
                break;

            // Tapping the picture and tapping the choose button both open the same chooser.
            case R.id.profile_image:
            case R.id.choose_image:
                popupImageOption().show();
                break;

            case R.id.upload_press:
                // The image check comes before the network check, so without an image the user
                // sees the select-image message even when offline.
                if (bitmap != null) {
                    if (GlobalMethods.getInstance(this).isNetworkOnline()) {
                        new UploadAsyntask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Dialog dialog = ShowPopup.popup(this, getString(R.string.internet_connection_error_after_login), null);
                        dialog.show();
                    }
                } else {
                    Dialog dialog = ShowPopup.popup(this, getString(R.string.select_image_file_first), null);
                    dialog.show();
                }
                break;
        }
    }

    public Dialog popupImageOption() {
        Dialog mdialog = new Dialog(this);
        mdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the popup layout's own drawing visible.
        mdialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mdialog.setCanceledOnTouchOutside(true);
        mdialog.setCancelable(true);
        mdialog.setContentView(R.layout.image_selection_popup);


        mdialog.findViewById(R.id.dialog_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mdialog != null) mdialog.dismiss();
            }
        });

        mdialog.findViewById(R.id.ll_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From API 23 the camera permission is requested at runtime, but only if CAMERA is
                // declared in the manifest; the camera then opens from onRequestPermissionsResult.
                // On API 22 and below it opens directly. The dialog is dismissed in both cases.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (hasPermissionInManifest(UploadImageActivity.this, "android.permission.CAMERA")) {
                        try {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    intentCamera();
                }

                if (mdialog != null) mdialog.dismiss();
            }
        });

        mdialog.findViewById(R.id.ll_galley).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intentGallery();
                if (mdialog != null) mdialog.dismiss();
            }
        });

        return mdialog;
    }

    /**
     * Scans the permissions the package requests in its manifest. This reports declared
     * permissions, not granted ones. It returns false when none are declared or the package lookup
     * fails.
     */
    public boolean hasPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String p : declaredPermissions) {
                    if (p.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return false;
    }

    private void intentCamera() {
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The result comes back under REQUEST_CAMERA. Exceptions such as
            // ActivityNotFoundException, when no camera app exists, are only printed.
            startActivityForResult(cameraIntent, REQUEST_CAMERA);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                // grantResults can be empty when the request is interrupted. The camera opens only
                // on an explicit grant.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    intentCamera();
                }
                break;
        }
    }

    private void intentGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        galleryIntent.setType("image/*");
        // The chooser wraps the pick intent, and its result arrives under REQUEST_GALLERY.
        startActivityForResult(Intent.createChooser(galleryIntent, getString(R.string.select_image)), REQUEST_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Gallery images always go through the cropper, and a failure to start it shows the
            // cropping-unsupported toast.
            case REQUEST_GALLERY:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            performCrop(data.getData());
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.device_does_not_support_croping), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        try {
                            // A camera app may return a content URI, which is cropped. Otherwise
                            // its small thumbnail in the "data" extra is used directly, without
                            // cropping.
                            if (data.getData() != null) {
                                performCrop(data.getData());
                            } else {
                                bitmap = (Bitmap) data.getExtras().get("data");
                                if (bitmap != null) {
                                    ll_overlay.setVisibility(View.GONE);
                                    imageView.setImageBitmap(bitmap);
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(this, getString(R.string.device_does_not_support_croping), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before the result code is checked. On the error code,
                // the error is fetched but not shown to the user.
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {
                    Uri resultUri = result.getUri();
                    try {
                        // If decoding fails, bitmap keeps its previous value, so an earlier choice
                        // stays in the preview and would still be uploaded.
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        ll_overlay.setVisibility(View.GONE);
                        imageView.setImageBitmap(bitmap);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                break;
        }
    }

    private void performCrop(Uri picUri) {
        // Guidelines are shown on the crop frame, and the outcome returns under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(picUri).setGuidelines(CropImageView.Guidelines.ON).start(this);
    }

    /**
     * Compresses to JPEG at quality 100. Base64.DEFAULT wraps the output with line breaks every 76
     * characters.
     */
    public String encodeTobase64(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Acts only on a body of the form {"response": {"isSuccess": true}}. An empty string, invalid
     * JSON, a missing "response" or a false flag all end without any message.
     */
    private void parseData(String result) {
        if (result != null && result.length() > 0) {
            try {
                JSONObject jsonObject = new JSONObject(result).optJSONObject("response");
                if (jsonObject != null) {
                    boolean isSuccess = jsonObject.optBoolean("isSuccess");
                    if (isSuccess) {
                        // The uploaded bitmap is put in the shared memory cache under the user id.
                        GlobalMethods.getInstance(this).addBitmapToMemoryCache(prefs.getUserId(), bitmap, true);
                        Dialog dialog = ShowPopup.popup(UploadImageActivity.this, getString(R.string.profile_image_uploaded_successfully), new PopupOnClickListener() {
                            @Override
                            public void onClick(Dialog mdialog) {
                                mdialog.dismiss();
                                // Dismissing the success popup also closes this screen.
                                finish();
                            }
                        });
                        // A screen destroyed during the upload (left or rotated) has no window
                        // for the popup.
                        if (!isDestroyed()) dialog.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * These listener callbacks are empty; the upload reports through UploadAsyntask instead.
     */
    @Override
    public void onSuccess(String result) {

    }

    @Override
    public void onSuccess(String result, int value) {

    }

    @Override
    public void onFailure(String error) {

    }

    @Override
    public void onFailure(String error, int value) {

    }

    /**
     * Request body keys are userid and orgid from preferences, the base64 image, and a fixed
     * language "en". If a put throws, the keys added so far are still returned.
     */
    private JSONObject getJson(String imageEncoded) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("userid", prefs.getUserId());
            jsonObject.put("orgid", prefs.getOrgId());
            jsonObject.put("image", imageEncoded);
            jsonObject.put("ln", "en");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Blocking call meant for the background thread. It returns the whole response body as one
     * string, Const.timeoutObject on a connect or read timeout, and an empty string on any other
     * exception.
     */
    public String POST(String url, String json) {
        InputStream inputStream = null;
        String result = "";
        try {
            // 1. create HttpClient
            BasicHttpParams basicHttpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(basicHttpParams, connectionTimeOut);
            HttpConnectionParams.setSoTimeout(basicHttpParams, connectionSocketTimeOut);

            HttpClient httpclient = new DefaultHttpClient(basicHttpParams);

            // 2. make POST request to the given URL
            HttpPost httpPost = new HttpPost(url);

            // 3. set json as the request entity
            StringEntity stringEntity = new StringEntity(json);
            httpPost.setEntity(stringEntity);

            // 4. Set some headers to inform server about the type of the content
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-type", "application/json");
            // The stored access token is sent as the Authorization value exactly as stored.
            httpPost.setHeader("Authorization", prefs.getAccessToken());

            // 5. Execute POST request to the given URL
            HttpResponse httpResponse = httpclient.execute(httpPost);

            // 6. receive response as inputStream
            inputStream = httpResponse.getEntity().getContent();

            // 7. convert inputstream to string
            if (inputStream != null)
                result = convertInputStreamToString(inputStream);
            else
                result = "Did not work!";

        } catch (SocketTimeoutException e) {
            return Const.timeoutObject(this);
        } catch (ConnectTimeoutException e) {
            return Const.timeoutObject(this);
        } catch (Exception e) {
            result = "";
            e.printStackTrace();
        }

        // 8. return result
        return result;
    }

    /**
     * readLine strips line terminators, so a multi-line body comes back as one joined line with no
     * separators.
     */
    private String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        while ((line = bufferedReader.readLine()) != null)
            result += line;

        inputStream.close();
        return result;
    }


    /**
     * onPreExecute and onPostExecute run on the UI thread, around doInBackground on a pool thread.
     */
    private class UploadAsyntask extends AsyncTask<String, String, String> {
        Dialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = ShowPopup.progressDialog(UploadImageActivity.this, getString(R.string.post_your_data));
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // Reads the bitmap field from the background thread, so its value when the task runs
            // is what gets uploaded.
            String imageEncoded = encodeTobase64(bitmap);
            String request = getJson(imageEncoded).toString();
            Log.v("Url", "" + Const.UPLOAD_IMAGE);
            Log.v("response", "" + request);
            return POST(Const.UPLOAD_IMAGE, request);
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog is closed before parsing, on success and failure alike, unless
            // the screen was destroyed meanwhile and took the dialog's window with it.
            if (dialog != null && dialog.isShowing() && !isDestroyed()) dialog.dismiss();
            Log.v("Upload", "" + result.toString());
            // parseData runs here on the UI thread, so it can show its popup.
            parseData(result);
        }
    }
}
