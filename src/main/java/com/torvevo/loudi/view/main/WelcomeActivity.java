/*
 * Runs the splash screen, which opens the start guide on first launch and MainActivity otherwise,
 * after either a timeout or a slideshow of remote images. onCreate reads isFirstOpen and calls
 * checkNetwork, which either shows a dialog or goes straight to intoMainActivity. intoMainActivity
 * posts the 6000 ms fallback runnable on handler and starts PictureTask. A non-empty image list
 * removes that fallback and hands control to AutoSwitchImages, which steps through the images
 * every 2000 ms and opens the next screen after the last one. The timer and every slideshow step
 * share handler, so clearing it stops both.
 */
package com.torvevo.loudi.view.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ViewSwitcher;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torvevo.loudi.R;
import com.torvevo.loudi.api.CisApi;
import com.torvevo.loudi.api.JsonParser;
import com.torvevo.loudi.bean.Content;
import com.torvevo.loudi.utils.HttpUtils;
import com.torvevo.loudi.utils.ImageLoaderInterface;
import com.torvevo.loudi.utils.MyAsyncTask;
import com.torvevo.loudi.utils.TaskResult;
import com.torvevo.loudi.ui.base.BaseActivity;
import com.torvevo.loudi.ui.basic.MainActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class WelcomeActivity extends BaseActivity implements ImageLoaderInterface
{
    private Handler handler = new Handler();
    private List<Content> imgList;
    private PictureTask pictureTask;
    /**
     * Defaults to true; onCreate replaces it with the stored value, which StartGuideActivity sets
     * to false.
     */
    private boolean isFirstOpen = true;
    private SharedPreferences preferences;
    /**
     * Delay in milliseconds before the fallback runnable opens the next screen if no slideshow
     * takes over.
     */
    private int timeout = 6000;
    private ProgressBar progressBar;
    private ImageSwitcher switcher;
    /**
     * Fallback posted by intoMainActivity and removed by PictureTask when images arrive.
     */
    private Runnable runnable = new Runnable()
    {
        @Override
        public void run()
        {
           immediatelyOpenMainActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        try
        {
            super.onCreate(savedInstanceState);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setContentView(R.layout.activity_welcome);
            progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
            switcher = (ImageSwitcher) findViewById(R.id.image_switcher);
            switcher.setInAnimation(this, R.anim.fade_in);
            switcher.setOutAnimation(this, R.anim.fade_out);
            switcher.setFactory(new ViewSwitcher.ViewFactory()
            {
                @Override
                public View makeView()
                {
                    ImageView imageView = new ImageView(WelcomeActivity.this);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT
                            , ViewGroup.LayoutParams.FILL_PARENT));

                    return imageView;
                }
            });

            preferences = getSharedPreferences("app_config", Context.MODE_PRIVATE);
            isFirstOpen = preferences.getBoolean("isFirstOpen", true);

            // Anything thrown during setup, including OutOfMemoryError, is only printed, and
            // checkNetwork is not reached if the failure comes before it.
            checkNetwork();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        catch(OutOfMemoryError error)
        {
            error.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                // Cancels the pending timer and slideshow steps so MainActivity is not started after
                // the user has backed out. Then super handles the key as usual.
                handler.removeCallbacksAndMessages(null);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when a connection is reported. Without one, the dialog's positive button still
     * starts the timer and the image task, while cancelling the dialog finishes this screen
     * without opening another.
     */
    public boolean checkNetwork()
    {
        boolean flag = false;

        if(!HttpUtils.isNetworkConnected(this))
        {
            AlertDialog.Builder builder  = new AlertDialog.Builder(this);
            builder.setMessage("当前网络不可用，请检查网络环境");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialogInterface, int i)
                {
                    intoMainActivity();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                @Override
                public void onCancel(DialogInterface dialogInterface)
                {
                    finish();
                }
            });
            builder.create();
            builder.show();
        }
        else
        {
            flag = true;
            intoMainActivity();
        }

        return flag;
    }

    private void intoMainActivity()
    {
        ps("开启延迟打开主页 " + timeout);
        // Posted before the task starts, so the screen leaves after timeout even if loading hangs
        // or fails.
        handler.postDelayed(runnable, timeout);

        loadPictureTask();
    }

    private void immediatelyOpenMainActivity()
    {
        ps("立即开启MainActivity");
        // The first open goes through the start guide, which clears isFirstOpen and then opens
        // MainActivity.
        Intent i = new Intent(WelcomeActivity.this, isFirstOpen ? StartGuideActivity.class : MainActivity.class);
        startActivity(i);
        finish();
    }

    private void loadPictureTask()
    {
        // Any earlier task is handed to cancelTask before a new one replaces the field.
        cancelTask(pictureTask);
        pictureTask = new PictureTask();
        pictureTask.execute();
    }

    class PictureTask extends MyAsyncTask
    {
        @Override
        protected void onPreExecute()
        {
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground()
        {
            try
            {
                // A cancelled task clears imgList and returns TaskResult.CANCEL instead of
                // fetching.
                if(this.isCancelled())
                {
                    imgList = null;
                    return TaskResult.CANCEL;
                }
                // imgList is assigned here and read again in onPostExecute. On an exception
                // imgList keeps its earlier value, null on the first run, and that value is
                // returned.
                String str = CisApi.get_MobileHomePage(rein);
                imgList = JsonParser.get_MobileHomePage(str);
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
            return imgList;
        }

        @Override
        protected void onPostExecute(Object result)
        {
            super.onPostExecute(result);

            ps("启动页数据加载完成");

            progressBar.setVisibility(View.GONE);

            // Only a non-empty list cancels the timer. When the list is null or empty, the timeout
            // still opens MainActivity. A list that arrives after this screen has finished (timeout
            // or back key) starts no slideshow.
            if(imgList != null && imgList.size() > 0 && !isFinishing())
            {
                // This removes the field runnable, the fallback timer; the local named runnable on
                // the next line shadows the field only from there on.
                handler.removeCallbacks(runnable);
                // Starting at index 0 and running immediately shows the first image without
                // waiting 2000 ms.
                AutoSwitchImages runnable = new AutoSwitchImages(imgList, switcher, 0);
                runnable.run();
            }
        }
    }

    class AutoSwitchImages implements Runnable
    {
        private List<Content> images;
        private ImageSwitcher switcher;
        private int currentIndex;

        public AutoSwitchImages(List<Content> images, ImageSwitcher imageView, int currentIndex)
        {
            this.images = images;
            this.switcher = imageView;
            this.currentIndex = currentIndex;
        }

        @Override
        public void run()
        {
            // Example with three images: the steps at index 0, 1 and 2 each load an image and post
            // the next step 2000 ms later, and the step at index 3 opens the next screen, about
            // 6000 ms after the slideshow began.
            if(currentIndex < images.size())
            {
                String url = images.get(currentIndex).getImg_url();
                // Loading is asynchronous, so the switcher changes only when the bitmap arrives; a
                // failed load leaves the previous image showing while the schedule moves on.
                imageLoader.loadImage(url, options, new SimpleImageLoadingListener()
                {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                    {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
                        switcher.setImageDrawable(bitmapDrawable);
                    }
                });

                currentIndex ++;

                // Each step posts a fresh instance carrying the next index on the shared handler,
                // so the back key's removeCallbacksAndMessages stops the chain.
                handler.postDelayed(new AutoSwitchImages(images, switcher, currentIndex), 2000);
            }
            else
            {
                WelcomeActivity.this.immediatelyOpenMainActivity();
            }
        }
    }

    @Override
    protected void onResume()
    {
        // Session start and end are reported to the Umeng analytics agent from onResume and
        // onPause.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        MobclickAgent.onPause(this);
        super.onPause();
    }
}
