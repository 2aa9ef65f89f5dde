/*
 * Shows a filter dialog in one of two modes, chosen by the arguments that newInstance stores: a
 * bookmark on/off choice confirmed by a done button, or four cluster score items (all, supervisor,
 * peers, other) that apply as soon as one is tapped. onCreateView reads the previous position and
 * the mode from the arguments. onViewCreated then shows the matching section and highlights the
 * earlier choice. onClick keeps a single highlighted item in mPreviousSelectedView, sends the
 * chosen position through sendBroadcast and dismisses. The collapsible time section, its two
 * period buttons and the from/to dates picked through DatePickerDialog and onDateSet only change
 * what is on screen, because sendBroadcast sends nothing but the position.
 */
package com.eldaria.Karma.fragment.dialog;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldaria.Karma.R;
import com.eldaria.Karma.utils.ConstantUtils;
import com.eldaria.Karma.utils.KarmaUtils;

import java.text.ParseException;
import java.util.Calendar;

/**
 * This is dialog fragment.
 * After clicking on filter item this class might be show filter dialog.
 */

public class FilterDialogFragment extends DialogFragment implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

    // instance of View
    private View mPreviousSelectedView;

    // previous selected position
    private int mPreviousSelectedPosition;

    /**
     * Date labels shown in dd/MMM/yyyy: onClick parses their text in that format to seed the
     * picker, and onDateSet writes it back in the same format, so any initial text in the layout
     * must use it too.
     */
    private TextView mFromDate, mToDate;

    // is this bookmark filter
    private boolean mBookmarkFilter;

    /**
     * The two bundle keys must match the ones read in onCreateView, and selectedPosition holds a
     * bookmark constant or a cluster score position depending on isBookmarkFilter.
     */
    public static FilterDialogFragment newInstance(int selectedPosition, boolean isBookmarkFilter) {
        FilterDialogFragment fragment = new FilterDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("selected_filter_item_position", selectedPosition);
        bundle.putBoolean("bookmark_filter", isBookmarkFilter);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog gets its content, which is why
        // this runs before the layout is inflated and returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // get selected filter position
        mPreviousSelectedPosition = getArguments().getInt("selected_filter_item_position");
        // The arguments are read here, before onViewCreated compares mPreviousSelectedPosition
        // against the filter constants; this needs an instance built by newInstance, since plain
        // construction leaves getArguments null.
        mBookmarkFilter = getArguments().getBoolean("bookmark_filter");
        return inflater.inflate(R.layout.fragment_filter, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag of this section must start as the collapsed or expend string, because onClick
        // compares it to expand or collapse the time section.
        view.findViewById(R.id.time_duration_section).setOnClickListener(this);
        view.findViewById(R.id.from_date_section).setOnClickListener(this);
        view.findViewById(R.id.to_date_section).setOnClickListener(this);
        mFromDate = view.findViewById(R.id.from_date);
        mToDate = view.findViewById(R.id.to_date);

        view.findViewById(R.id.complete_time_period_radio_button).setOnClickListener(this);
        view.findViewById(R.id.partial_time_period_radio_button).setOnClickListener(this);
        // In bookmark mode only the check box and done button are live and nothing is sent until
        // done; in the other mode each item sends its position at once.
        if (mBookmarkFilter) {
            // listener
            view.findViewById(R.id.done).setOnClickListener(this);
            view.findViewById(R.id.boookmark).setOnClickListener(this);
            CheckBox checkBox = view.findViewById(R.id.boookmark_check_box);

            // The box is pre-checked only for BOOKMARK_ENABLED; any other position leaves it in
            // the layout's default state.
            if (mPreviousSelectedPosition == ConstantUtils.BOOKMARK_ENABLED) {
                // set the bookmark check box selected
                checkBox.setChecked(true);
            }

            // bookmark filter section
            view.findViewById(R.id.bookmark_filter_section).setVisibility(View.VISIBLE);
            view.findViewById(R.id.cluster_score_filter_section).setVisibility(View.GONE);
        } else {
            // cluster score filter section
            View allSectionView = view.findViewById(R.id.all);
            allSectionView.setOnClickListener(this);
            // Each of the four items is compared with the previous position, and a match is
            // highlighted and kept in mPreviousSelectedView so a later tap can clear it; if no
            // constant matches, the field stays null and no item starts highlighted.
            if (mPreviousSelectedPosition == ConstantUtils.ALL_FILTER_POSITION) {
                allSectionView.setSelected(true);
                mPreviousSelectedView = allSectionView;
            }
            View supervisor = view.findViewById(R.id.supervisor);
            supervisor.setOnClickListener(this);
            if (mPreviousSelectedPosition == ConstantUtils.SUPERVISOR_FILTER_POSITION) {
                // set select
                supervisor.setSelected(true);
                // set View
                mPreviousSelectedView = supervisor;
            }
            View peers = view.findViewById(R.id.peers);
            peers.setOnClickListener(this);
            if (mPreviousSelectedPosition == ConstantUtils.PEERS_FILTER_POSITION) {
                // set select
                peers.setSelected(true);
                // set View
                mPreviousSelectedView = peers;
            }
            View other = view.findViewById(R.id.other);
            other.setOnClickListener(this);
            if (mPreviousSelectedPosition == ConstantUtils.OTHER_FILTER_POSITION) {
                // set select
                other.setSelected(true);
                // set View
                mPreviousSelectedView = other;
            }
        }
    }

    /**
     * It is click listener.
     *
     * @param view clicked view.
     */
    @Override
    public void onClick(View view) {
        // The four cluster cases share one pattern: clear the old highlight unless the same item
        // was tapped again, highlight the new one, remember it, broadcast its constant and
        // dismiss.
        switch (view.getId()) {
            case R.id.all: {
                // check previous filter type
                if (mPreviousSelectedView != null && mPreviousSelectedView != view)
                    // set false to previous view
                    mPreviousSelectedView.setSelected(false);
                // set selected
                view.setSelected(true);
                // The order of broadcasting and storing the view does not matter here, since
                // dismiss follows in the same step either way.
                sendBroadcast(ConstantUtils.ALL_FILTER_POSITION);
                mPreviousSelectedView = view;
                // dismiss
                dismiss();
            }
            break;
            case R.id.supervisor: {
                // check previous filter type
                if (mPreviousSelectedView != null && mPreviousSelectedView != view)
                    // set false to previous view
                    mPreviousSelectedView.setSelected(false);
                // set selected
                view.setSelected(true);
                // set previous selected view
                mPreviousSelectedView = view;
                // send broadcast
                sendBroadcast(ConstantUtils.SUPERVISOR_FILTER_POSITION);
                // dismiss
                dismiss();
            }
            break;
            case R.id.peers: {
                // check previous filter type
                if (mPreviousSelectedView != null && mPreviousSelectedView != view)
                    // set false to previous view
                    mPreviousSelectedView.setSelected(false);
                // set selected
                view.setSelected(true);
                // set previous selected view
                mPreviousSelectedView = view;
                // send broadcast
                sendBroadcast(ConstantUtils.PEERS_FILTER_POSITION);
                // dismiss
                dismiss();
            }
            break;
            // Selecting before clearing is safe because of the check against view: tapping the
            // already highlighted item skips the clear, so it keeps its highlight.
            case R.id.other: {
                // set selected
                view.setSelected(true);
                // check previous filter type
                if (mPreviousSelectedView != null && mPreviousSelectedView != view)
                    // set false to previous view
                    mPreviousSelectedView.setSelected(false);
                // send broadcast
                sendBroadcast(ConstantUtils.OTHER_FILTER_POSITION);
                // set previous selected view
                mPreviousSelectedView = view;
                // dismiss
                dismiss();
            }
            break;
            // bookmark filter selection
            case R.id.boookmark: {
                // The tap only flips the box; nothing is broadcast until done is pressed.
                CheckBox checkBox = getView().findViewById(R.id.boookmark_check_box);
                // set opposite selected
                checkBox.setChecked(!checkBox.isChecked());
            }
            break;
            case R.id.done: {
                // get check box
                CheckBox checkBox = getView().findViewById(R.id.boookmark_check_box);
                // A checked box sends BOOKMARK_ENABLED, and reopening the dialog with that
                // position pre-checks the box in onViewCreated; unchecked sends BOOKMARK_DISABLED.
                sendBroadcast(checkBox.isChecked() ? ConstantUtils.BOOKMARK_ENABLED : ConstantUtils.BOOKMARK_DISABLED);
                dismiss();
            }
            break;
            case R.id.from_date_section: {
                // If the label text does not parse as dd/MMM/yyyy, a ParseException is thrown, the
                // stack trace is printed and no picker opens.
                String fromDate = mFromDate.getText().toString();
                try {
                    Calendar calendar = KarmaUtils.getCalender("dd/MMM/yyyy", fromDate);
                    // The from string becomes the picker's tag, which onDateSet uses to decide
                    // which label gets the chosen date.
                    showCalender(getString(R.string.from), calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.to_date_section: {
                String toDate = mToDate.getText().toString();
                try {
                    Calendar calendar = KarmaUtils.getCalender("dd/MMM/yyyy", toDate);
                    showCalender(getString(R.string.to), calendar);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            break;
            case R.id.time_duration_section: {
                // get tag
                Object tag = view.getTag();

                // If the tag equals the collapsed string, the time section is shown, the arrow
                // points up and the tag becomes the expend string; any other tag collapses it and
                // restores the down arrow.
                if (tag.equals(getString(R.string.collapsed))) {
                    if (getView() != null) {
                        getView().findViewById(R.id.time_section).setVisibility(View.VISIBLE);
                        ImageView imageView = getView().findViewById(R.id.expend_and_collapsed_icon);
                        imageView.setImageResource(R.drawable.arrow_up);
                    }
                    view.setTag(getString(R.string.expend));
                } else {
                    if (getView() != null) {
                        getView().findViewById(R.id.time_section).setVisibility(View.GONE);
                    }
                    view.setTag(getString(R.string.collapsed));
                    ImageView imageView = getView().findViewById(R.id.expend_and_collapsed_icon);
                    imageView.setImageResource(R.drawable.arrow_down_without_circle);
                }
            }
            break;
            case R.id.complete_time_period_radio_button: {
                // The two period views act as a radio pair through their selected state: selecting
                // one clears the other.
                view.setSelected(true);
                // make un-selected partial time period
                if (getView() != null) getView().findViewById(R.id.partial_time_period_radio_button).setSelected(false);
            }
            break;
            case R.id.partial_time_period_radio_button: {
                view.setSelected(true);
                // make un-selected complete time period
                if (getView() != null) getView().findViewById(R.id.complete_time_period_radio_button).setSelected(false);
            }
            break;

        }
    }

    /**
     * Calendar.MONTH counts from zero, as DatePickerDialog does, so the fields pass through
     * unchanged; a label in March gives month 2 in both.
     */
    private void showCalender(String tag, Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this, year, month, day);
        // The tag is set on the DatePicker, the object onDateSet receives, so the from or to
        // choice travels with the picker.
        datePickerDialog.getDatePicker().setTag(tag);
        datePickerDialog.setCancelable(true);
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        String tag = (String) datePicker.getTag();
        // Only year, month and day are overwritten; the time of day stays at now, which the
        // dd/MMM/yyyy output leaves out.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // A tag matching neither string leaves both labels unchanged.
        if (tag.equals(getString(R.string.from))) {
            mFromDate.setText(KarmaUtils.getDateInFormat("dd/MMM/yyyy", calendar));
        } else if (tag.equals(getString(R.string.to))) {
            mToDate.setText(KarmaUtils.getDateInFormat("dd/MMM/yyyy", calendar));
        }
    }

    /**
     * This method will be send selected filter type by broadcast.
     *
     * @param selectedPosition selected position of filter type
     */
    private void sendBroadcast(int selectedPosition) {
        // The intent stays inside the app process, and receivers must register for the
        // FILTER_EVENT action and read the position under the same key newInstance uses.
        Intent intent = new Intent("FILTER_EVENT");
        intent.putExtra("selected_filter_item_position", selectedPosition);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
}
