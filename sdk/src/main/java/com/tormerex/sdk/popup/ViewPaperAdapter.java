/*
 * Pager adapter that shows one image per URL in the images list, loading each with Glide into a
 * newly inflated banner page, and reports page clicks by position to a listener. setImages must be
 * called before the pager asks for getCount, and setListener before any page is clicked, because
 * neither field is checked for null.
 */
package com.tormerex.sdk.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.tormerex.sdk.R;

import java.util.List;

public class ViewPaperAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> images;


    public void setImages(List<String> images) {
        this.images = images;
    }

    public ViewPaperAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // The page count equals the list size; an empty list shows no pages.
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison is
        // enough.
        return view == object;
    }
    /**
     * These fields refer to the most recently instantiated page; setSizeBitmap sizes that view,
     * not a page chosen by position.
     */
    private ImageView imageView;
    private ProgressBar progressBar;


    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added at index 0 of the container; destroyItem removes
        // it again.
        View view = layoutInflater.inflate(R.layout.layout_image_banner, null);
        imageView = view.findViewById(R.id.imageView);
        String url = images.get(position);
        Glide.with(imageView).load(url).into(imageView);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the adapter position captured when this page was created.
                listener.onClickedImageBanner(position);
            }
        });
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Sizes imageView to fit the given width and height with margins, keeping the bitmap's aspect
     * ratio. All arithmetic is integer division, and a zero bitmap width or height throws
     * ArithmeticException.
     */
    private void setSizeBitmap(Bitmap bitmap, int width, int height) {
        int widthImage = bitmap.getWidth();
        int heightImage = bitmap.getHeight();
        int widthNew;
        int heightNew;
        int deltaHeight;
        int deltaWidth;
        // Landscape: height minus (20% + 250) sets the height and the width follows the ratio; a
        // width beyond width minus (10% + 200) is pulled back to that limit. Example: 2000x1000
        // with a 1000x500 bitmap gives 550 high and 1100 wide, under the 1600 limit.
        if (width > height) {
            deltaHeight = height * 20 / 100 + 250;
            heightNew = height - deltaHeight;
            widthNew = heightNew * widthImage / heightImage;

            deltaWidth = width * 10 / 100 + 200;
            if (widthNew >= width - deltaWidth) {
                if (widthNew > width - deltaWidth) {
                    deltaWidth = widthNew - width + deltaWidth;
                }
                widthNew -= deltaWidth;
                heightNew = widthNew * heightImage / widthImage;
            }
            // A bitmap taller than it is wide gets 80% of the width here, keeping the height
            // computed above.
            if (widthImage < heightImage) {
                widthNew = width * (100 - 20) / 100;
            }
            imageView.getLayoutParams().height = heightNew;
            imageView.getLayoutParams().width = widthNew;
        } else {
            // Portrait: width minus 10% sets the width, and a height above height minus (20% +
            // 200) is capped. Example: 1000x2000 with a 1000x2000 bitmap gives 900x1800, which is
            // capped to 1400 high and 700 wide.
            deltaWidth = width * 10 / 100;
            widthNew = width - deltaWidth;
            heightNew = widthNew * heightImage / widthImage;
            deltaHeight = height * 20 / 100 + 200;
            if (heightNew > height - deltaHeight) {
                deltaHeight = heightNew - height + deltaHeight;
                heightNew -= deltaHeight;
                widthNew = widthImage * heightNew / heightImage;
            }
            imageView.getLayoutParams().width = widthNew;
            imageView.getLayoutParams().height = heightNew;
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (progressBar != null) {
            Log.d("sohatag", "setSizeBitmap: ");
            progressBar.setVisibility(View.GONE);
        }
    }

    public void setListener(clickOnBannerImage listener) {
        this.listener = listener;
    }
    private clickOnBannerImage listener;

    public interface clickOnBannerImage {
        void onClickedImageBanner(int position);
    }
}
