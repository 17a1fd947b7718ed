/*
 * Shows one image from a URI inside a RelativeLayout, loading it through the ImageLoader singleton
 * with options built once per view. These options skip the memory cache, use the disk cache,
 * decode as RGB_565 and subsample by an integer factor. The setUrl variants turn a width and a
 * factor into a pixel height, and the private loadImg forces the child's height to that value and
 * requests a bitmap of that target size. Each request stores its listener in lastListener before
 * callbacks arrive. A completed load is shown, and kept in mImage for recycle(), only if its
 * listener is still the stored one.
 */
package com.peltefen.swpk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.peltefen.swpk.R;
import com.peltefen.swpk.utils.AppUtils;

/**
 * Holds one ImageView filled through the shared ImageLoader. Only the latest load is shown, and its
 * bitmap is kept for recycle().
 */
public class YTImageView extends RelativeLayout {
	private ImageView imageView;
	/**
	 * Placeholder shown, centred and unscaled, when a load starts. It is read at that moment, so a
	 * change only affects starts that happen afterwards.
	 */
	private int imageSource = R.drawable.bg_image_fail;
	private ImageLoader imageLoader;
	/**
	 * Bitmap of the most recent accepted completion, which recycle() frees.
	 */
	private Bitmap mImage;
	private DisplayImageOptions options;
	/** 最近一次加载的回调，较早的加载晚到时不再显示 */
	private ImageLoadingListener lastListener;
	
	public YTImageView(Context context) {
		super(context);
		initView();
	}
	
	public YTImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public YTImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	/**
	 * Runs from every constructor, so the options and the single child ImageView exist before any
	 * setter is called.
	 */
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
	    .showImageForEmptyUri(R.drawable.bg_image_fail)
		.showImageOnFail(R.drawable.bg_image_fail)
		.cacheInMemory(false)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.build();
		imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView);
	}
	/**
	 * 设置图片显示效果，与scaletype相同
	 */
	public void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}
	
	public void setDefaultImageSource(int imageSource) {
		this.imageSource = imageSource;
	}
	
	/**
	 * The width is the screen width and the height is width × scale, truncated. For example, 1080
	 * × 0.5 gives 540 pixels.
	 */
	public void setUrl(String imageUri, float scale) {
		int mWidth  = AppUtils.getScreenWidth(getContext());
		int height = Float.valueOf(mWidth * scale).intValue();
		loadImg(imageUri, mWidth, height);
	}
	
	public void setUrl(String imageUri, int mWidth, float scale) {
		int height = Float.valueOf(mWidth * scale).intValue();
		loadImg(imageUri, mWidth, height);
	}
	public void setUrlScreen(String imageUri, int mWidth, float scale) {
		// This variant divides rather than multiplies, and the two 1000 factors cancel. For
		// example, 720 / 1.5 gives 480. A scale of 0 yields infinity, which intValue turns into
		// Integer.MAX_VALUE.
		float fl = 1f * 1000 * mWidth/(scale * 1000f);
		int height = Float.valueOf(fl).intValue();
		loadImg(imageUri, mWidth, height);
	}
	
	private void loadImg(String imageUri, int mWidth, int height){
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// Width stays MATCH_PARENT; only the height is forced to the computed pixels.
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		rlp.height = height;
		imageView.setLayoutParams(rlp);
		// The target size lets the loader decode a subsampled bitmap near the shown size instead
		// of the full image.
		ImageSize targetSize = new ImageSize(mWidth, height);
		// Assigning lastListener inside the call marks this request as the newest before any
		// callback can run.
		imageLoader.loadImage(imageUri, targetSize, options, lastListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				imageView.setScaleType(ImageView.ScaleType.CENTER);                        
				imageView.setImageResource(imageSource);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// An older request finishing after a newer one was issued returns here, leaving
				// both mImage and the view untouched.
				if (lastListener != this) {
					return;
				}
				mImage = loadedImage;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(loadedImage);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	/**
	 * 加载图片
	 * @param imageUri
	 */
	public void loadImg(String imageUri) {
		// No target size is given and the layout params are left as they are. The same
		// latest-listener check as in the sized variant applies.
		imageLoader.loadImage(imageUri, options, lastListener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				imageView.setScaleType(ImageView.ScaleType.CENTER);                        
				imageView.setImageResource(imageSource);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (lastListener != this) {
					return;
				}
				mImage = loadedImage;
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageBitmap(loadedImage);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	/**
	 * Only the bitmap last shown is recycled, because earlier ones are no longer referenced here.
	 */
	public void recycle(){
		// The isRecycled check makes repeated calls harmless, since mImage is not cleared
		// afterwards.
		if (mImage != null && ! mImage.isRecycled()) {
			mImage.recycle();
		}
	}
}
