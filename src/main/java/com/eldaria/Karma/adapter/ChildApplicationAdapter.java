/*
 * RecyclerView adapter that lists linked applications as cards and binds only the items marked
 * active. Each active card shows the app name and a logo that Picasso loads from Const.BASEURL
 * plus the item's image path. Tapping the card launches the app by its package identifier. When no
 * launch intent exists, it shows a toast and opens the app's market: listing instead.
 */
package com.eldaria.Karma.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.eldaria.Karma.R;
import com.eldaria.Karma.model.response.ChildApplications;
import com.bellaro.utility.Const;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChildApplicationAdapter extends RecyclerView.Adapter<ChildApplicationAdapter.ChildApplicationViewHolder> {

    private Context mContext;
    private ArrayList<ChildApplications> childApplicationsArrayList;

    public ChildApplicationAdapter(Context context,ArrayList<ChildApplications> arrayList) {
        mContext = context;
        childApplicationsArrayList=arrayList;
    }

    @NonNull
    @Override
    public ChildApplicationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_child_application,parent,false);
        return new ChildApplicationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final ChildApplicationViewHolder holder, int position) {
        final ChildApplications childApplications=childApplicationsArrayList.get(position);
        // Only items whose isActive is "Y" (any case) are bound; other items get no card, so a
        // recycled holder shows nothing of the app it showed before.
        if ("Y".equalsIgnoreCase(childApplications.getIsActive())){
            holder.cardView_ChildApp.setVisibility(View.VISIBLE);
            // The divider is hidden only under the last list position, so the final card has no
            // trailing line; e.g. with 5 items, position 4 hides it.
            if (position+1==childApplicationsArrayList.size()){
                holder.devider.setVisibility(View.GONE);
            }else {
                holder.devider.setVisibility(View.VISIBLE);
            }
            holder.textView_ChildApp_Name.setText(childApplications.getChildApplicationName());
            String childApplicatonImageUrl=childApplications.getChildApplicatonImageUrl();
            // Strips one leading slash before the path is appended to Const.BASEURL; e.g.
            // "/img/a.png" becomes "img/a.png". The path must not be null, because startsWith is
            // called on it directly.
            if (childApplicatonImageUrl.startsWith("/")){
                childApplicatonImageUrl=childApplications.getChildApplicatonImageUrl().substring(1);
            }
            // Picasso shows the placeholder icon while the logo loads.
            Picasso.with(mContext).load(Const.BASEURL+childApplicatonImageUrl).placeholder(R.drawable.about_us_icon).into(holder.imageView_ChildApp_Image);
            holder.cardView_ChildApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which sends control to the store branch below.
                    Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(childApplications.getChildApplicationAndroidIdentifier());
                    if (intent != null) {
                        //We found the activity now start the activity
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK, added above, is required because mContext may not be an
                        // Activity, and starting an activity from a non-Activity context needs
                        // that flag.
                        mContext.startActivity(intent);
                    } else {
                        //App is not installed, open its store listing
                        Toast.makeText(mContext, "Please Install the applicaton " + childApplications.getChildApplicationName()+" from Playstore", Toast.LENGTH_SHORT).show();
                        intent = new Intent(Intent.ACTION_VIEW);
                        // Needed for the same reason: the market intent is also started from
                        // mContext.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The market: URI is handled by the store app.
                        intent.setData(Uri.parse("market://details?id=" + childApplications.getChildApplicationAndroidIdentifier()));
                        try {
                            mContext.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            // No store app: the toast above is all that is shown.
                        }

                    }
                }
            });
        } else {
            // Inactive items hide both the card and the divider, so the row takes no visible space
            // but still counts toward getItemCount.
            holder.cardView_ChildApp.setVisibility(View.GONE);
            holder.devider.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return childApplicationsArrayList.size();
    }

    /**
     * Caches the card, logo, name and divider views, which are found once per inflated item
     * layout.
     */
    class ChildApplicationViewHolder extends RecyclerView.ViewHolder{
        CardView cardView_ChildApp;
        ImageView imageView_ChildApp_Image;
        TextView textView_ChildApp_Name;
        View devider;
        public ChildApplicationViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView_ChildApp=(CardView)itemView.findViewById(R.id.cv_childApp);
            imageView_ChildApp_Image=(ImageView)itemView.findViewById(R.id.iv_childApp_logo);
            textView_ChildApp_Name=(TextView)itemView.findViewById(R.id.tv_childApp_name);
            devider=itemView.findViewById(R.id.devider);
        }
    }
}
