/*
 * Wraps the Universal Image Loader singleton for the app. Each public display method first calls
 * initIfNecessary, which configures the shared ImageLoader once. It then builds a URI from a File,
 * a drawable id or a given string and passes it to displayImage, loadImage or loadImageSync along
 * with one of the static option sets. The option sets decide placeholders, memory and disk
 * caching, scaling and the displayer. State lives only in the library singleton, so after destroy
 * the next Context-taking call sets it up again; the synchronous loaders and the two clear methods
 * do not initialise and need an earlier Context call.
 */
package com.garbetix.vision.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garbetix.vision.R;

import java.io.File;

public class AsyncImage {
	//文件缓存字串前缀
	public static final String FILE_URI_PREFIX = "file:///";
	//硬盘缓存
	public static final int DISK_CACHE_SIZE = 100 * 1024 * 1024;
	//drawable uri
	static final String DRAWABLE_URI_PREFIX = "drawable://";
	//缓存到磁盘
	static DisplayImageOptions diskCacheOptions = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheOnDisk(true)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.build();
	//图片Option
	static DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.build();
	/**
	 * Same settings as photoOptions except that the loading, empty-URI and failure placeholders
	 * use the rect drawables; loadPhotoRect uses it.
	 */
	static DisplayImageOptions photoRectOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadding_rect)
			.showImageForEmptyUri(R.drawable.no_photo_rect)
			.showImageOnFail(R.drawable.no_photo_rect)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new FadeInBitmapDisplayer(200))
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.considerExifParams(true)
			.build();
	/**
	 * Head images use one oval drawable for loading, empty URI and failure alike, and pass the
	 * result to CircleBitmapDisplayer instead of fading it in.
	 */
	static DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_head_oval)
		.showImageForEmptyUri(R.drawable.bg_head_oval)
		.showImageOnFail(R.drawable.bg_head_oval)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new CircleBitmapDisplayer())
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.build();
	static DisplayImageOptions resourcePhotoOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.displayer(new FadeInBitmapDisplayer(200))
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.build();
	/**
	 * Drawable-resource counterpart of headOptions, with the same oval placeholders and circle
	 * displayer but memory caching only.
	 */
	static DisplayImageOptions resourceCircleOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_head_oval)
		.showImageForEmptyUri(R.drawable.bg_head_oval)
		.showImageOnFail(R.drawable.bg_head_oval)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.build();
	/**
	 * loadCircle uses it for both drawable ids and string URIs; unlike resourceCircleOptions it
	 * also caches on disk, and its placeholders are ic_oval.
	 */
	static DisplayImageOptions circleOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.ic_oval)
		.showImageForEmptyUri(R.drawable.ic_oval)
		.showImageOnFail(R.drawable.ic_oval)
		.displayer(new CircleBitmapDisplayer())
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.build();
	//图片Option
	static DisplayImageOptions mediaOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(200))
		.resetViewBeforeLoading(true)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.build();
	
	//uri加载,圆角5像素
	static DisplayImageOptions cornerOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new SimpleRoundBitmapDisplayer(5))
		.build();
	
	//本地加载,fallback
	static DisplayImageOptions cornerFallbackOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.loadding_cell)
		.showImageOnFail(R.drawable.loadding_cell)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new SimpleRoundBitmapDisplayer(5))
		.build();
	
	//过渡图
	static DisplayImageOptions loadingOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_loading)
		.showImageForEmptyUri(R.drawable.bg_loading)
		.showImageOnFail(R.drawable.bg_loading)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.build();
	
	//本地相册
	static DisplayImageOptions localAlbumOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.loadding_cell)
		.showImageForEmptyUri(R.drawable.no_photo)
		.showImageOnFail(R.drawable.no_photo)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.displayer(new FadeInBitmapDisplayer(200))
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.considerExifParams(true)
		.build();
	
	/**
	 * destroy the Image Loader
	 */
	public static void destroy() {
		// Only destroys a configured loader; afterwards the loader reports not inited, so the next
		// initIfNecessary builds a fresh configuration.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}
	
	/**
	 * clear image memory cache
	 */
	public static void clearMemoryCache() {
		// Empties the LRU memory cache set up in initIfNecessary and leaves the disk cache alone;
		// the loader must already be initialised.
		ImageLoader.getInstance().clearMemoryCache();
	}
	
	public static void clearDiskCache() {
		// Deletes the disk-cached files, after which getCachePath returns null for those URIs
		// until they are loaded again.
		ImageLoader.getInstance().clearDiskCache();
	}
	
	/**
	 * init image loader if necessary
	 * @param context
	 */
	public static void initIfNecessary(Context context) {
		// The configuration runs only once per loader lifetime, and every method below that takes
		// a Context calls this first.
		if (!ImageLoader.getInstance().isInited()) {
			// maxMemory is the heap limit in bytes, and one eighth of it becomes the memory cache:
			// a 256 MB limit gives 33554432 bytes (32 MB). The int cast holds for heap limits
			// below 16 GB.
			long maxMemory = Runtime.getRuntime().maxMemory();
			LogUtil.d("MaxMemory:" + (maxMemory / (1024 * 1024)) + "MB");
			//使用最大可用内存值的1/8作为缓存的大小。
			int cacheSize = (int) (maxMemory / 8);
			LogUtil.d("CacheMemory:" + (cacheSize / (1024 * 1024)) + "MB");
			// Threads run at NORM_PRIORITY - 2 = 3. Disk cache files are named by the MD5 of each
			// URI and capped at DISK_CACHE_SIZE (104857600 bytes). LIFO serves the newest request
			// before older queued ones, and downloads go through OkImageDownloader.
			ImageLoaderConfiguration loaderConfig = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.diskCacheSize(DISK_CACHE_SIZE)
				.memoryCache(new LRULimitedMemoryCache(cacheSize))
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new OkImageDownloader(context))
				.build();
			// From here until destroy, isInited reports true.
			ImageLoader.getInstance().init(loaderConfig);
		}
	}
	
	/**
	 * 加载用户头像<br/>
	 */
	public static void loadHead(Context context, File file, ImageView imageView) {
		initIfNecessary(context);
		// Builds a file URI by prefixing the absolute path; a null file throws
		// NullPointerException here.
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		// With no explicit size the decode target comes from the ImageView; EXACTLY scaling then
		// shrinks the bitmap before CircleBitmapDisplayer draws it.
		ImageLoader.getInstance().displayImage(uri, imageView, headOptions);
	}
	public static void loadHead(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		ImageLoader.getInstance().displayImage(uri, imageView, headOptions);
	}
	public static void loadHead(Context context, String uri, ImageView imageView, ImageLoadingListener listener) {
		initIfNecessary(context);
		// Besides displaying, the listener gets the start, completion, failure and cancel
		// callbacks.
		ImageLoader.getInstance().displayImage(uri, imageView, headOptions, listener);
	}
	public static void loadImage(Context context, String uri, ImageView imageView) {
		// Delegates to loadHead, so a generic image load still uses headOptions, the oval
		// placeholders and CircleBitmapDisplayer.
		loadHead(context, uri, imageView);
	}
	//指定头像尺寸
	public static void loadHead(Context context, String uri, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		// Wrapping the view in ImageViewAware and passing an ImageSize makes maxWidth x maxHeight
		// the decode target instead of the view's own size; the two nulls mean no listener and no
		// progress callbacks.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), headOptions, new ImageSize(maxWidth, maxHeight), null, null);
	}
	//加载本地头像
	public static void loadHead(Context context, int drawaleId, ImageView imageView) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawaleId;
		ImageLoader.getInstance().displayImage(uri, imageView, resourceCircleOptions);
	}
	/**
	 * 默认圆形加载
	 * @param context
	 * @param drawaleId
	 * @param imageView
	 */
	public static void loadCircle(Context context, int drawaleId, ImageView imageView) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawaleId;
		// Unlike loadHead with an id, circleOptions also stores the decoded resource in the disk
		// cache.
		ImageLoader.getInstance().displayImage(uri, imageView, circleOptions);
	}
	/**
	 * 默认圆形加载
	 * @param context
	 * @param uri
	 * @param imageView
	 */
	public static void loadCircle(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		ImageLoader.getInstance().displayImage(uri, imageView, circleOptions);
	}
	/**
	 * 加载本地图片
	 * @param context
	 * @param drawableId
	 * @param imageView
	 */
	public static void loadPhoto(Context context, int drawableId, ImageView imageView) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		ImageLoader.getInstance().displayImage(uri, imageView, resourcePhotoOptions);
	}
	public static void loadPhoto(Context context, int drawableId, ImageView imageView, DisplayImageOptions options) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		// The caller's options replace the built-in sets entirely, including placeholders and
		// caching.
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
	/**
	 * res地址加载
	 * @param context
	 * @param uri "file:///sdcard/home/foo.png" //sd卡资源
	 * @param imageView
	 */
	public static void localPhotoAlbum(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		// localAlbumOptions carries the same settings as photoOptions but is a separate object.
		ImageLoader.getInstance().displayImage(uri, imageView, localAlbumOptions);
	}
	/**
	 * 加载本地图片
	 * @param context
	 * @param drawableId
	 * @param imageView
	 */
	public static void loadPhoto(Context context, int drawableId, ImageView imageView, ImageLoadingListener listener) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		ImageLoader.getInstance().displayImage(uri, imageView, resourcePhotoOptions, listener);
	}
	/**
	 * 加载本地图片
	 * @param context
	 * @param file 图片文件
	 * @param imageView
	 */
	public static void loadPhoto(Context context, File file, ImageView imageView) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		// photoOptions fades the image in, caches in memory and on disk, and considers EXIF
		// orientation.
		ImageLoader.getInstance().displayImage(uri, imageView, photoOptions);
	}
	public static void loadPhoto(Context context, File file, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		// Unlike the two-argument File overload, this uses diskCacheOptions: there is no loading
		// placeholder and no memory cache, and since no scale type is set the default one applies
		// to the maxWidth x maxHeight target.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), diskCacheOptions, size, null, null);
	}
	public static void loadPhoto(Context context, File file, ImageView imageView, ImageLoadingListener listener) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		// Uses the same diskCacheOptions as above, but with the view's own size and a listener.
		ImageLoader.getInstance().displayImage(uri, imageView, diskCacheOptions, listener);
	}
	/**
	 * 加载本地图片
	 * @param context
	 * @param uri sdcard file uri
	 * @param imageView
	 */
	public static void loadPhoto(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		// The URI is used as given, so it must already carry its scheme.
		ImageLoader.getInstance().displayImage(uri, imageView, photoOptions);
	}
	
	/**
	 * 栏目图片加载
	 * @param context
	 * @param uri sdcard file uri
	 * @param imageView
	 */
	public static void loadPhotoRect(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		ImageLoader.getInstance().displayImage(uri, imageView, photoRectOptions);
	}
	
	/**
	 * 加载线上图片
	 * @param context
	 * @param uri
	 * @param imageView
	 * @param maxWidth,maxHeight 最大宽度，用于压缩图片
	 */
	public static void loadPhoto(Context context, String uri, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		// maxWidth x maxHeight replaces the view's size as the decode target; with EXACTLY the
		// bitmap is scaled down to it, never up.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), photoOptions, size, null, null);
	}
	
	/**
	 * 加载线上图片
	 * @param context
	 * @param uri
	 * @param imageView
	 */
	public static void loadPhoto(Context context, String uri, ImageView imageView, ImageLoadingListener loadingListener) {
		initIfNecessary(context);
		ImageLoader.getInstance().displayImage(uri, imageView, photoOptions, loadingListener);
	}
	
	//过渡图
	public static void loadPhotoLoading(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		// loadingOptions shows bg_loading for loading, empty URI and failure alike.
		ImageLoader.getInstance().displayImage(uri, imageView, loadingOptions);
	}
	
	/**
	 * 返回本地缓存路径
	 * @param context
	 * @param uri
	 * @return
	 */
	public static String getCachePath(Context context, String uri) {
		initIfNecessary(context);
		File cacheFile = ImageLoader.getInstance().getDiskCache().get(uri);
		// Both a missing entry and a cached file deleted since then give null.
		if (null == cacheFile || !cacheFile.exists()) {
			return null;
		}
		return cacheFile.getAbsolutePath();
	}
	
	public static Bitmap loadImageSync(String uri) {
		uri = FILE_URI_PREFIX + uri;
		return ImageLoader.getInstance().loadImageSync(uri, diskCacheOptions);
	}
	
	//本地文件加载
	public static Bitmap loadImageSync(String uri, int maxWidth, int maxHeight) {
		uri = FILE_URI_PREFIX + uri;
		// maxWidth x maxHeight caps the decode size, and diskCacheOptions keeps the result out of
		// the memory cache.
		return ImageLoader.getInstance().loadImageSync(uri, new ImageSize(maxWidth, maxHeight), diskCacheOptions);
	}
	
	//网络图片加载
	public static Bitmap loadNetImageSync(String uri) {
		// The URI is used unchanged, so network URLs work here; it blocks like the other
		// synchronous loaders.
		return ImageLoader.getInstance().loadImageSync(uri, diskCacheOptions);
	}
	
	/**
	 * 本地资源解析
	 * @param drawableId
	 * @return
	 */
	public static Bitmap loadImageSync(int drawableId) {
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		return ImageLoader.getInstance().loadImageSync(uri, diskCacheOptions);
	}
	/**
	 * 本地资源解析
	 * @param drawableId
	 * @return
	 */
	public static Bitmap loadImageSync(int drawableId, int maxWidth, int maxHeight) {
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		// No options are passed, so the loader's default options apply instead of
		// diskCacheOptions.
		return ImageLoader.getInstance().loadImageSync(uri, new ImageSize(maxWidth, maxHeight));
	}
	
	/**
     * 只加载图片,不显示
     * @param context
     * @param uri
     * @param imageLoadingListener
     */
	public static void loadPhoto(Context context, String uri, ImageLoadingListener imageLoadingListener) {
		initIfNecessary(context);
		// With no view and no options, the bitmap reaches only the listener and is decoded with
		// the loader's default options.
		ImageLoader.getInstance().loadImage(uri, imageLoadingListener);
	}
	
	public static void loadPhotoAsBg(Context context, String uri, View imageView) {
		initIfNecessary(context);
		// ViewBackgroundAware lets any View, not just an ImageView, be the target of photoOptions.
		ImageLoader.getInstance().displayImage(uri, new ViewBackgroundAware(imageView), photoOptions);
	}
	
	/**
	 * 媒体列表加载
	 */
	public static void loadPhotoMedia(Context context, File file, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		// mediaOptions is photoOptions plus resetViewBeforeLoading, and size gives the decode
		// target.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), mediaOptions, size, null, null);
	}
	
	//圆角处理
	public static void loadPhotoWithCorner(Context context, String uri, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		// cornerOptions passes 5 to SimpleRoundBitmapDisplayer and skips EXIF handling.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), cornerOptions, size, null, null);
	}
	
	//圆角处理
	public static void loadPhotoWithCorner(Context context, String uri, ImageView imageView) {
		initIfNecessary(context);
		ImageLoader.getInstance().displayImage(uri, imageView, cornerOptions);
	}
	
	//本地圆角
	public static void loadPhotoWithCorner(Context context, int drawableId, ImageView imageView) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		ImageLoader.getInstance().displayImage(uri, imageView, cornerOptions);
	}
	
	public static void loadPhotoWithCorner(Context context, int drawableId, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		String uri = DRAWABLE_URI_PREFIX + drawableId;
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), cornerOptions, size, null, null);
	}
	
	public static void loadPhotoWithCorner(Context context, File file, ImageView imageView) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		ImageLoader.getInstance().displayImage(uri, imageView, cornerOptions);
	}
	
	public static void loadPhotoWithCorner(Context context, File file, ImageView imageView, int maxWidth, int maxHeight) {
		initIfNecessary(context);
		String uri = FILE_URI_PREFIX + file.getAbsolutePath();
		ImageSize size = new ImageSize(maxWidth, maxHeight);
		// This sized File overload uses cornerFallbackOptions, whose empty-URI and failure images
		// are the loading cell instead of no_photo; the unsized File overload above uses
		// cornerOptions.
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(imageView), cornerFallbackOptions, size, null, null);
	}
	
	public static void loadPhotoWithCorner(Context context, String uri, ImageView imageView, int corner) {
		initIfNecessary(context);
		// A fresh options object is built on each call so the corner value can vary; otherwise it
		// matches cornerOptions.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.loadding_cell)
			.showImageForEmptyUri(R.drawable.no_photo)
			.showImageOnFail(R.drawable.no_photo)
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.imageScaleType(ImageScaleType.EXACTLY)
			.displayer(new SimpleRoundBitmapDisplayer(corner))
			.build();
		ImageLoader.getInstance().displayImage(uri, imageView, options);
	}
}
