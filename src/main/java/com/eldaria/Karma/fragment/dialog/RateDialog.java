/*
 * Lets the user give a 1 to 5 star rating with a comment, prefilled from any earlier RateUsData,
 * and passes the new rating to RateListener. onRatingChanged keeps an integer copy of the bar
 * value and shows a label for it from getRatingText. afterTextChanged shows how many of 140
 * characters remain. Submit checks that a rating is chosen and the comment is not blank, and shows
 * a popup naming the first missing part. Only a passing submit with a listener set builds a fresh
 * RateUsData, hands it over and closes the dialog.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.RateUsData;
import com.bellaro.interfaces.RateListener;
import com.bellaro.utility.Const;
import com.bellaro.utility.ShowPopup;

public class RateDialog extends Dialog implements View.OnClickListener, RatingBar.OnRatingBarChangeListener, TextWatcher {

    private Context context;
    private RatingBar ratingBar;
    private EditText editText;
    private RateUsData rateUsData;
    private TextView rate_text,rate_text_left;
    private RateListener rateListener;
    /**
     * Integer copy of the bar value; 0 means no rating chosen and blocks submit.
     */
    private int rating;

    public RateDialog(Context context, RateUsData rateusData, RateListener listener) {
        super(context, android.R.style.Theme_Black_NoTitleBar);

        this.context = context;
        this.rateUsData = rateusData;
        this.rateListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside do not close it; only the cross and later buttons, or back, do.
        this.setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(Const.getDrawable(context, R.drawable.popup_bg));

        setContentView(R.layout.rate_us);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.dialog_cross).setOnClickListener(this);
        ((TextView) findViewById(R.id.dialog_title)).setText(getContext().getString(R.string.rate_us));
        findViewById(R.id.rate_us_submit).setOnClickListener(this);
        findViewById(R.id.rate_later).setOnClickListener(this);
        rate_text = (TextView) findViewById(R.id.rate_text);
        // The label stays hidden until getRatingText is first called.
        rate_text.setVisibility(View.GONE);
        rate_text_left = (TextView) findViewById(R.id.rate_text_left);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        ratingBar.setOnRatingBarChangeListener(this);
        editText = (EditText) findViewById(R.id.rate_comment);
        editText.addTextChangedListener(this);
        setData();
    }

    /**
     * fills the views from the existing rating
     */
    private void setData() {
        if (rateUsData != null) {
            // Setting the text also fires afterTextChanged, so the counter starts from the stored
            // remark.
            editText.setText(rateUsData.getRemark());
            ratingBar.setRating(rateUsData.getRating());
            rate_text.setText(getRatingText(rateUsData.getRating()));
            // Keeps the field in line with the bar so an unchanged prefilled rating can still be
            // submitted.
            rating = rateUsData.getRating();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_cross:
            case R.id.rate_later:
                dismiss();
                break;
            case R.id.rate_us_submit:
                if (isValidate()) {
                    // A fresh object is built, so the prefilled RateUsData is replaced, not
                    // edited.
                    rateUsData = new RateUsData();
                    rateUsData.setComment(editText.getText().toString().trim());
                    rateUsData.setRate(rating);

                    // With no listener, a valid submit does nothing and the dialog stays open.
                    if (rateListener != null) {
                        rateListener.onRatingClick(rateUsData);
                        dismiss();
                    }
                }
                break;
        }
    }

    /**
     * validates the data
     */
    private boolean isValidate() {
        // Rating is checked first: rating 0 shows the rating prompt whatever the comment says, and
        // rating 3 with a comment of spaces trims to empty and shows the comment prompt.
        if (rating != 0) {
            if (editText == null || editText.getText().toString().trim().length() <= 0) {
                ShowPopup.popup(context, getContext().getString(R.string.please_enter_comment), null).show();
                return false;
            }
        } else {
            ShowPopup.popup(context, getContext().getString(R.string.enter_rating), null).show();
            return false;
        }
        return true;
    }

    /**
     * get rate text for how much the user want to rate
     */
    private String getRatingText(int rate) {
        String text = "";
        // Side effect: the first call reveals the label.
        if (rate_text != null && rate_text.getVisibility() == View.GONE)
            rate_text.setVisibility(View.VISIBLE);
        // Values outside 1 to 5, including 0, give an empty label.
        switch (rate) {
            case 5:
                text = "Loved it";
                break;
            case 4:
                text = "Liked it";
                break;
            case 3:
                text = "it's ok";
                break;
            case 2:
                text = "Disliked it";
                break;
            case 1:
                text = "Hated it";
                break;
        }
        return text;
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // The cast truncates half stars, so 3.5 becomes 3 and shows "it's ok".
        this.rating = (int) rating;
        rate_text.setText(getRatingText((int) rating));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The limit of 140 is counted here; a 12-character comment shows "128 characters left".
        int num = 140 - s.toString().length();
        rate_text_left.setText(num + " characters left");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
