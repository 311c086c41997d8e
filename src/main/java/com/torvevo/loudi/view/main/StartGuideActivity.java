/*
 * Shows a four-page swipeable guide and leaves for MainActivity from its last page. onCreate binds
 * the pager to GuidePagerAdapter, which inflates one view per page and picks its image by
 * position. The last page's button stores isFirstOpen as false in the app_config preferences.
 * WelcomeActivity reads that same file and key to decide whether to show this guide, so later
 * launches skip it.
 */
package com.torvevo.loudi.view.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.torvevo.loudi.R;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.basic.MainActivity;

public class StartGuideActivity extends BaseActivity
{

    private ViewPager pager;
    /**
     * Opened in onCreate before the adapter is set; the last page's click listener writes through
     * it.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_start_guide);
        preferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
        pager = (ViewPager)findViewById(R.id.pager);
        pager.setAdapter(new GuidePagerAdapter());
    }

    class GuidePagerAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            // Fixed page count; positions 0 to 3 match the four cases in instantiateItem.
            return 4;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = getLayoutInflater().inflate(R.layout.start_guide_item, null);
            ImageView image = (ImageView) view.findViewById(R.id.image);
            Button btn = (Button) view.findViewById(R.id.intoBtn);
            switch(position)
            {
                case 0:
                    image.setBackgroundResource(R.drawable.start_guide1);
                    break;
                case 1:
                    image.setBackgroundResource(R.drawable.start_guide2);
                    break;
                case 2:
                    image.setBackgroundResource(R.drawable.start_guide3);
                    break;
                // Only position 3 makes the entry button visible and gives it a listener; the
                // other pages leave the button as the layout inflates it.
                case 3:
                    image.setBackgroundResource(R.drawable.start_guide4);
                    btn.setVisibility(View.VISIBLE);
                    btn.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View arg0)
                        {
                            SharedPreferences.Editor editor = preferences.edit();
                            //存入数据
                            editor.putBoolean("isFirstOpen", false);
                            // commit writes synchronously, so the flag is stored before this
                            // activity finishes.
                            editor.commit();

                            //打开主页
                            startActivity(new Intent(StartGuideActivity.this, MainActivity.class));
                            finish();
                        }
                    });
                    break;
            }

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The object is the view returned by instantiateItem, so removing it undoes the
            // addView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return arg0 == arg1;
        }

    }
}
