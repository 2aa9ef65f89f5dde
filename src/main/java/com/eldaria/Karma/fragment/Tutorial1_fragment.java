/*
 * Inflates the fragment_tutorial layout for one tutorial page and keeps the inflated view in a
 * field, adding no listeners or behaviour of its own.
 */
package com.eldaria.Karma.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.eldaria.Karma.R;

public class Tutorial1_fragment extends Fragment {

    View view;
    ImageView imageView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_tutorial, container, false);


        return view;
    }


}
