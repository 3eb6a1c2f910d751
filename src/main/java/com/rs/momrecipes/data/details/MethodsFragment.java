/*
 * Shows the tapped recipe's image and cooking method in the detail pager, reusing the ingredients
 * layout with its heading changed to "Method". The recipe comes from ItemFragment.groupList at
 * ItemFragment.pos, which must be set before the view is created. Tapping the favorite icon only
 * dims it for a second.
 */
package com.rs.momrecipes.data.details;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.rs.momrecipes.R;
import com.rs.momrecipes.data.ItemFragment;

public class MethodsFragment extends Fragment {
    View mView;
    LinearLayout linearlayout;
    TextView textView;
    ImageView imageView, img_fav;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.ingredients, container, false);

        imageView = (ImageView) mView.findViewById(R.id.imageView);
        ImageLoader.getInstance().displayImage(ItemFragment.groupList.get(ItemFragment.pos).image, imageView);

        img_fav = (ImageView) mView.findViewById(R.id.img_fav);
        img_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Half alpha marks the tap until PostDelay restores full alpha 1000 ms later.
                img_fav.setAlpha(0.5f);
                PostDelay();
            }
        });

        textView = (TextView) mView.findViewById(R.id.textView);
        // The inflated layout is the same one IngredientsFragment uses, so its heading is
        // overwritten here.
        textView.setText("Method");
        linearlayout = (LinearLayout) mView.findViewById(R.id.linearlayout);
        final LinearLayout ll = new LinearLayout(getActivity());
        ll.setOrientation(LinearLayout.VERTICAL);
        final TextView tv = new TextView(getActivity());
        tv.setText(ItemFragment.groupList.get(ItemFragment.pos).method);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setTextSize(12);
        ll.addView(tv);

        linearlayout.addView(ll);
        return mView;
    }

    public void PostDelay() {
        // This Handler is created on the UI thread during the click, so the delayed reset runs on
        // that thread too.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                img_fav.setAlpha(1f);
            }
        }, 1000);
    }

}
