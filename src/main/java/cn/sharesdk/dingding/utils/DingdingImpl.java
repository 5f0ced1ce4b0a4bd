/*
 * Shares content to the Dingding app through two routes: an explicit ACTION_SEND intent
 * (shareByIntent), or a DDMediaMessage sent through DingdingApi (share). On the API route, share
 * picks a builder by share type and image source, each builder fills a DDMediaMessage, and
 * sendToDingding wraps it in a SendRequest. Before sending, it stores the request in
 * pendingListener so that handleResponse can later hand the reply to api.handleIntent. Thumbnails
 * are shrunk by repeated down-sampling until they fit in 32768 bytes.
 */
package cn.sharesdk.dingding.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Build;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.utils.SSDKLog;

import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URLConnection;
import java.util.HashMap;

public class DingdingImpl {

	/**
	 * Created once in the private constructor; every public call is delegated to it.
	 */
	private DingdingApi api;
	/**
	 * Holds the most recent ShareRequest passed to sendToDingding, so a newer share replaces an
	 * older one before its reply arrives.
	 */
	private ShareRequest pendingListener;
	private static DingdingImpl instance;

	/**
	 * Lazily creates the single instance on first call and returns the same object afterwards.
	 */
	public static DingdingImpl getInstance() {
		if (instance == null) {
			instance = new DingdingImpl();
		}
		return instance;
	}

	private DingdingImpl() {
		api = new DingdingApi();
	}

	public boolean isAppInstalled(Context context, String packageName) {
		return api.isAppInstalled(context, packageName);
	}

	public boolean isSupported() {
		return api.isSupported();
	}

	/**
	 * Chooses the image in order of priority: an existing imagePath, then the in-memory bitmap
	 * written as a PNG into the images cache, then the file downloaded from imageUrl. Any text is
	 * shortened and written back into params before the intent is sent.
	 */
	public void shareByIntent(final ShareRequest request, final Platform.ShareParams params, final PlatformActionListener listener) throws Throwable {
		Platform platform = request.getPlatform();
		String imagePath = params.getImagePath();
		String imageUrl = params.getImageUrl();
		if (TextUtils.isEmpty(imagePath) || !new File(imagePath).exists()) {
			Bitmap bmp = params.getImageData();
			if (bmp != null && !bmp.isRecycled()) {
				String path = ResHelper.getCachePath(platform.getContext(), "images");
				File file = new File(path, System.currentTimeMillis() + ".png");
				FileOutputStream fos = new FileOutputStream(file);
				bmp.compress(CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
				imagePath = file.getAbsolutePath();
			} else if (imageUrl != null) {
				imagePath = BitmapHelper.downloadBitmap(platform.getContext(),
				        imageUrl);
			}
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		String text = params.getText();
		if (!TextUtils.isEmpty(text)) {
			text = platform.getShortLintk(text, false);
			params.setText(text);
			intent.putExtra(Intent.EXTRA_TEXT, text);
			intent.putExtra("Kdescription", text);
		}

		// With no image path the intent is typed text/plain; with a path to a missing file, no
		// stream or type is set at all.
		if (!TextUtils.isEmpty(imagePath)) {
			File file = new File(imagePath);
			if (file.exists()) {
				// A file under /data/ is copied into the images cache and shared from there; if
				// the copy fails, the original file is kept.
				if (imagePath.startsWith("/data/")) {
					String path = ResHelper.getCachePath(platform.getContext(), "images");
					File f = new File(path, System.currentTimeMillis() + file.getName());
					String newPath = f.getAbsolutePath();
					f.createNewFile();
					if (ResHelper.copyFile(imagePath, newPath)) {
						file = f;
					}
				}
				if (Build.VERSION.SDK_INT >= 24) {
					Uri uri = ResHelper.pathToContentUri(platform.getContext(), file.getAbsolutePath());
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				} else {
					Uri uri = Uri.fromFile(file);
					intent.putExtra(Intent.EXTRA_STREAM, uri);
				}
				String type = URLConnection.getFileNameMap().getContentTypeFor(imagePath);
				if (type == null || type.length() <= 0) {
					type = "image/*";
				}
				intent.setType(type);
			}
		} else {
			intent.setType("text/plain");
		}

		intent.setPackage("com.alibaba.android.rimet");

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		platform.getContext().startActivity(intent);

		// 检测前台应用是否已离开本应用
		final DeviceHelper deviceHelper = DeviceHelper.getInstance(platform.getContext());
		final String packageName =  platform.getContext().getPackageName();
		final HashMap<String, Object> extras = new HashMap<String, Object>();
		extras.put("ShareParams", params);
		// Completion is inferred from whether another app has come to the foreground. If the top
		// task cannot be read, onComplete is called right away with action code 9.
		if (TextUtils.isEmpty(deviceHelper.getTopTaskPackageName())) {
			if (listener != null) {
				if (listener != null) {
					listener.onComplete(platform, 9, extras);
				}
			}
		} else {
			// The first check runs after 2000 ms, and up to five retries follow at 500 ms
			// intervals, so the wait is at most 4500 ms. If this app is still on top after that,
			// the listener is never called.
			UIHandler.sendEmptyMessageDelayed(0, 2000, new Callback() {
				int count = 0;

				@Override
				public boolean handleMessage(Message msg) {
					String packaeName = deviceHelper.getTopTaskPackageName();
					if (!packageName.equals(packaeName)) {
						if (listener != null) {
							listener.onComplete(platform, 9, extras);
						}
					} else if (count < 5) {
						count++;
						UIHandler.sendEmptyMessageDelayed(0, 500, this);
					}
					return true;
				}
			});
		}

	}

	/**
	 * @param request 分享的请求数据
	 * @throws Throwable
	 */
	public void share(ShareRequest request) throws Throwable {
		// Dispatches on params.getShareType(). For image-bearing types the source is chosen in
		// order: path, then a live bitmap, then a downloaded URL, then an empty path. Any other
		// type is reported through listener.onError with an IllegalArgumentException.
		Platform platform = request.getPlatform();
		Platform.ShareParams params = request.getShareParams();
		PlatformActionListener listener = request.getListener();

		int shareType = params.getShareType();
		String title = params.getTitle();
		String text = params.getText();
		int scene = params.getScence();
		String imagePath = params.getImagePath();
		String imageUrl = params.getImageUrl();
		Bitmap imageData = params.getImageData();
		String musicUrl = params.getMusicUrl();
		String url = params.getUrl();
		switch (shareType) {
			// 分享文字
			case 1: {
				shareText(title, text, scene, request);
			}
			break;
			// 分享图片
			case 2: {
				if (imagePath != null && imagePath.length() > 0) {
					shareImageFile(title, text, imagePath, scene, request);
				} else if (imageData != null && !imageData.isRecycled()) {
					shareImageData(title, text, imageData, scene, request);
				} else if (imageUrl != null && imageUrl.length() > 0) {
					shareImageFile(title, text, BitmapHelper.downloadBitmap(platform.getContext(), imageUrl), scene, request);
				} else {
					shareImageFile(title, text, "", scene, request);
				}
			}
			break;
			// 分享网页
			case 4: {
				// The URL is shortened and stored back into the request's params, so later readers
				// of the params see the short form.
				String shortUrl = platform.getShortLintk(url, false);
				request.getShareParams().setUrl(shortUrl);

				if (imagePath != null && imagePath.length() > 0) {
					shareWebpageFile(title, text, shortUrl, imagePath, scene, request);
				} else if (imageData != null && !imageData.isRecycled()) {
					shareWebpageData(title, text, shortUrl, imageData, scene, request);
				} else if (imageUrl != null && imageUrl.length() > 0) {
					shareWebpageFile(title, text, shortUrl, BitmapHelper.downloadBitmap(platform.getContext(), imageUrl), scene, request);
				} else {
					shareWebpageFile(title, text, shortUrl, "", scene, request);
				}
			}
			break;
			// 分享音乐
			case 5: {
				// Both URLs are joined with one space so that a single shortening call covers
				// them, then split back apart. For example, "m u" comes back with the music link
				// in piece 0 and the page link in piece 1.
				String shortUrl = platform.getShortLintk(musicUrl + " " + url, false);
				String musicUrl1 = shortUrl.split(" ")[0];
				String url1 = shortUrl.split(" ")[1];

				if (imagePath != null && imagePath.length() > 0) {
					shareMusicFile(title, text, musicUrl1, url1, imagePath, scene, request);
				} else if (imageData != null && !imageData.isRecycled()) {
					shareMusicData(title, text, musicUrl1, url1, imageData, scene, request);
				} else if (imageUrl != null && imageUrl.length() > 0) {
					shareMusicFile(title, text, musicUrl1, url1, BitmapHelper.downloadBitmap(platform.getContext(), imageUrl), scene, request);
				} else {
					shareMusicFile(title, text, musicUrl1, url1, "", scene, request);
				}
			}
			break;
			// 分享视频
			case 6: {
				String shortUrl = platform.getShortLintk(url, false);
				request.getShareParams().setUrl(shortUrl);

				if (imagePath != null && imagePath.length() > 0) {
					shareVideoFile(title, text, shortUrl, imagePath, scene, request);
				} else if (imageData != null && !imageData.isRecycled()) {
					shareVideoData(title, text, shortUrl, imageData, scene, request);
				} else if (imageUrl != null && imageUrl.length() > 0) {
					shareVideoFile(title, text, shortUrl, BitmapHelper.downloadBitmap(platform.getContext(), imageUrl), scene, request);
				} else {
					shareVideoFile(title, text, shortUrl, "", scene, request);
				}
			}
			break;
			// 分享支付宝消息
			case 10: {
				String shortUrl = platform.getShortLintk(url, false);
				request.getShareParams().setUrl(shortUrl);

				if (imagePath != null && imagePath.length() > 0) {
					shareAlipayFile(title, text, shortUrl, imagePath, scene, request);
				} else if (imageData != null && !imageData.isRecycled()) {
					shareAlipayData(title, text, shortUrl, imageData, scene, request);
				} else if (imageUrl != null && imageUrl.length() > 0) {
					shareAlipayFile(title, text, shortUrl, BitmapHelper.downloadBitmap(platform.getContext(), imageUrl), scene, request);
				} else {
					shareAlipayFile(title, text, shortUrl, "", scene, request);
				}
			}
			break;
			// 未知
			default: {
				if (listener != null) {
					listener.onError(platform, 9, new IllegalArgumentException(
							"shareType = " + shareType));
				}
			}
			break;
		}
	}

	/**
	 * The text is used both as the DDTextMessage body and as the message content; no thumbnail is
	 * attached.
	 */
	private void shareText(String title, String text, int scene, final ShareRequest request) throws Throwable {
		DDTextMessage textObj = new DDTextMessage();
		textObj.text = text;

		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = textObj;
		sendToDingding(msg, "text", scene, request);
	}

	/**
	 * The bitmap is sent as JPEG bytes at quality 85 in imageData, with no thumbnail.
	 */
	private void shareImageData(String title, String text, Bitmap image, int scene, final ShareRequest request) throws Throwable {
		DDImageMessage imgObj = new DDImageMessage();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(CompressFormat.JPEG, 85, baos);
		baos.flush();
		baos.close();
		imgObj.imageData = baos.toByteArray();

		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = imgObj;
		sendToDingding(msg, "img", scene, request);
	}

	/**
	 * Files under /data/ are sent as raw bytes, while other paths are sent by path. A thumbnail is
	 * always loaded, so an empty or missing path makes loadThumbFile throw FileNotFoundException
	 * out to share's caller.
	 */
	private void shareImageFile(String title, String text, String path, int scene, final ShareRequest request) throws Throwable {
		DDImageMessage imgObj = new DDImageMessage();
		if (path.startsWith("/data/")) {
			imgObj.imageData = readFileBytes(path);
		} else {
			imgObj.imagePath = path;
		}

		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = imgObj;
		msg.thumbData = loadThumbFile(path);
		sendToDingding(msg, "img", scene, request);
	}

	private void shareMusicData(String title, String text, String musicUrl, String url, Bitmap thumb, int scene, final ShareRequest request) throws Throwable {
	}

	private void shareMusicFile(String title, String text, String musicUrl, String url, String path, int scene, final ShareRequest request) throws Throwable {
	}

	private void shareVideoData(String title, String text, String url, Bitmap thumb, int scene, final ShareRequest request) throws Throwable {
	}

	private void shareVideoFile(String title, String text, String url, String path, int scene, final ShareRequest request) throws Throwable {
	}

	/**
	 * The thumbnail is first encoded losslessly as PNG, then shrunk by compressThumb. The size
	 * checks re-assert the 32768-byte limit, and a failure throws before anything is sent.
	 */
	private void shareWebpageData(String title, String text, String url, Bitmap thumb, int scene, final ShareRequest request) throws Throwable {
		DDWebpageMessage webpage = new DDWebpageMessage();
		webpage.url = url;
		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = webpage;

		if (thumb != null && !thumb.isRecycled()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumb.compress(CompressFormat.PNG, 100, baos);
			baos.flush();
			baos.close();
			msg.thumbData = compressThumb(baos.toByteArray());
			if (msg.thumbData == null) {
				throw new RuntimeException("checkArgs fail, thumbData is null");
			} else if (msg.thumbData.length > 32768) { 
				throw new RuntimeException("checkArgs fail, thumbData is too large: " + msg.thumbData.length + " > " + 32768); 
			}
		}
		sendToDingding(msg, "webpage", scene, request);
	}

	private void shareWebpageFile(String title, String text, String url, String path, int scene, final ShareRequest request) throws Throwable {
		DDWebpageMessage webpage = new DDWebpageMessage();
		webpage.url = url;
		
		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = webpage;
		
		// A null or missing path simply sends the webpage without a thumbnail; an existing file
		// must yield a thumbnail within the limit or this throws.
		if (path != null && new File(path).exists()) {
			msg.thumbData = loadThumbFile(path);
			if (msg.thumbData == null) {
				throw new RuntimeException("checkArgs fail, thumbData is null");
			} else if (msg.thumbData.length > 32768) { 
				throw new RuntimeException("checkArgs fail, thumbData is too large: " + msg.thumbData.length + " > " + 32768); 
			}
		}
		sendToDingding(msg, "webpage", scene, request);
	}

	/**
	 * Same thumbnail handling as shareWebpageData, but with a DDZhiFuBaoMesseage object and the
	 * transaction prefix "zfb".
	 */
	private void shareAlipayData(String title, String text, String url, Bitmap thumb, int scene, final ShareRequest request) throws Throwable {
		DDZhiFuBaoMesseage zhiFuBaoMesseage = new DDZhiFuBaoMesseage();
		zhiFuBaoMesseage.url = url;
		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = zhiFuBaoMesseage;

		if (thumb != null && !thumb.isRecycled()) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			thumb.compress(CompressFormat.PNG, 100, baos);
			baos.flush();
			baos.close();
			msg.thumbData = compressThumb(baos.toByteArray());
			if (msg.thumbData == null) {
				throw new RuntimeException("checkArgs fail, thumbData is null");
			} else if (msg.thumbData.length > 32768) { 
				throw new RuntimeException("checkArgs fail, thumbData is too large: " + msg.thumbData.length + " > " + 32768); 
			}
		}
		sendToDingding(msg, "zfb", scene, request);
	}

	/**
	 * Same handling as shareWebpageFile: the thumbnail is optional when the file is absent and
	 * mandatory once the file exists.
	 */
	private void shareAlipayFile(String title, String text, String url, String path, int scene, final ShareRequest request) throws Throwable {
		DDZhiFuBaoMesseage zhiFuBaoMesseage = new DDZhiFuBaoMesseage();
		zhiFuBaoMesseage.url = url;

		DDMediaMessage msg = new DDMediaMessage();
		msg.title = title;
		msg.content = text;
		msg.mediaObject = zhiFuBaoMesseage;

		if (path != null && new File(path).exists()) {
			msg.thumbData = loadThumbFile(path);
			if (msg.thumbData == null) {
				throw new RuntimeException("checkArgs fail, thumbData is null");
			} else if (msg.thumbData.length > 32768) { 
				throw new RuntimeException("checkArgs fail, thumbData is too large: " + msg.thumbData.length + " > " + 32768); 
			}
		}
		sendToDingding(msg, "zfb", scene, request);
	}

	private void sendToDingding(DDMediaMessage msg, String type, int scene, final ShareRequest request) throws Throwable {
		// Looks for the class <package>.ddshare.DDShareActivity. If it exists but does not extend
		// DingdingHandlerActivity, only a stack trace is printed and the send still goes ahead. If
		// the class is absent, the lookup error is logged.
		DeviceHelper dhs = DeviceHelper.getInstance(request.getPlatform().getContext());
		String className = dhs.getPackageName() + ".ddshare.DDShareActivity";
		@SuppressWarnings("rawtypes")
		Class cls;
		try {
			cls = Class.forName(className);
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
			cls = null;
		}
		if (cls != null && !DingdingHandlerActivity.class.isAssignableFrom(cls)) {
			String errMsg = className + " does not extend from " + DingdingHandlerActivity.class.getName();
			new Throwable(errMsg).printStackTrace();
		}

		SendRequest sendReq = new SendRequest();
		// The transaction id is the type label followed by the current millisecond time, e.g.
		// "img" plus the millis.
		sendReq.transaction = type + System.currentTimeMillis();
		sendReq.mediaMessage = msg;
		sendReq.scene = scene;

		// Must be set before sendRequest so that a reply arriving through handleResponse finds
		// this request.
		this.pendingListener = request;
		api.sendRequest(sendReq);
	}

	/**
	 * 读取指定路径的文件转为二进制数组
	 */
	private byte[] readFileBytes(String path) {
		// Reads the file in 1024-byte chunks until read returns 0 or less. Any exception is logged
		// and null is returned, which leaves imageData null.
		try {
			FileInputStream fis = new FileInputStream(path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int size = fis.read(b);
			while (size > 0) {
				baos.write(b, 0, size);
				size = fis.read(b);
			}
			baos.flush();
			fis.close();
			baos.close();
			return baos.toByteArray();
		} catch (Throwable t) {
			SSDKLog.getInstance().d(t);
		}
		return null;
	}

	/**
	 * Down-samples the encoded image until it re-encodes within 32768 bytes. The ratio is primed
	 * so that the first pass uses ceil(length / 32768): for 100000 bytes that is 3.05, giving 4,
	 * then 5, 6 and so on in later passes.
	 */
	private byte[] compressThumb(byte[] thumb) throws Throwable {
		double ratio = (double)thumb.length / (double)32768 - 1;
    	ByteArrayInputStream bais = new ByteArrayInputStream(thumb);
    	// The format is sniffed from the stream header: PNG or GIF data stays PNG, and anything
    	// else, including an unrecognised header, is re-encoded as JPEG.
    	String mime = URLConnection.guessContentTypeFromStream(bais);
    	bais.close();
    	CompressFormat format = CompressFormat.JPEG;
    	if (mime != null && (mime.endsWith("png") || mime.endsWith("gif"))) {
    		format = CompressFormat.PNG;
    	}

    	while (true) {
    		ratio += 1;
	        bais = new ByteArrayInputStream(thumb);
	        Options opts = new Options();
	        // RGB_565 halves the bytes per pixel compared with ARGB_8888 while decoding; alpha is
	        // lost.
	        opts.inPreferredConfig = Config.RGB_565;
	        opts.inPurgeable = true;
	        opts.inInputShareable = true;
	        // The decoder may round inSampleSize down to a power of two, so some passes can yield
	        // the same size before the image shrinks.
	        opts.inSampleSize = (int)Math.ceil(ratio);
	        Bitmap bitmap = BitmapFactory.decodeStream(bais, null, opts);
	        bais.close();

	        // A decode failure ends the loop with an exception rather than retrying at a larger
	        // sample size.
	        if (bitmap == null) {
	        	throw new RuntimeException("checkArgs fail, thumbData is null");
	        }
	        if (bitmap.isRecycled()) {
	        	throw new RuntimeException("checkArgs fail, thumbData is recycled");
	        }
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		bitmap.compress(format, 100, baos);
    		baos.flush();
    		baos.close();
	        if (bitmap != null && !bitmap.isRecycled()) {
	            bitmap.recycle();
	        }
	        byte[] result = baos.toByteArray();
    		if (result == null || result.length <= 32768) {
    			return result;
    		}
    	}
    }

	/**
	 * Works like compressThumb but reads from a file. The file's byte length is the size estimate,
	 * and BitmapHelper.getBitmap receives the rising ceil(ratio) on each pass.
	 */
	private byte[] loadThumbFile(String path) throws Throwable {
	    File file = new File(path);
	    if (!file.exists()) {
			// A missing file throws here, before any decoding is attempted.
			throw new FileNotFoundException();
		}
	    CompressFormat format = CompressFormat.JPEG;
	    String mime = getMimeType(path);
	    // getMimeType never returns null, so calling endsWith here cannot fail on a null value.
	    if (mime.endsWith("png") || mime.endsWith("gif")) {
	    	format = CompressFormat.PNG;
		}
		double ratio = (double)file.length() / (double)32768 - 1;
    	while (true) {
    		ratio += 1;
			Bitmap bitmap = BitmapHelper.getBitmap(path, (int)Math.ceil(ratio));
			if (bitmap == null) {
		        throw new RuntimeException("checkArgs fail, thumbData is null");
		    }
		    if (bitmap.isRecycled()) {
		        throw new RuntimeException("checkArgs fail, thumbData is recycled");
		    }
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		bitmap.compress(format, 100, baos);
    		baos.flush();
    		baos.close();
	        if (bitmap != null && !bitmap.isRecycled()) {
	            bitmap.recycle();
	        }
	        byte[] bytes = baos.toByteArray();
    		if (bytes == null || bytes.length <= 32768) {
    			return bytes;
    		}
    	}
	}

	/**
	 * Looks up the type by file extension first, then by the suffixes jpg, jepg, png and gif, then
	 * by sniffing the file header. It falls back to application/octet-stream, so the result is
	 * never null or empty.
	 */
	private String getMimeType(String path) {
		String contentType = URLConnection.getFileNameMap().getContentTypeFor(path);
		if (contentType == null || contentType.length() <= 0) {
			if (path.toLowerCase().endsWith("jpg") || path.toLowerCase().endsWith("jepg")) {
				contentType = "image/jpeg";
			} else if (path.toLowerCase().endsWith("png")) {
				contentType = "image/png";
			} else if (path.toLowerCase().endsWith("gif")) {
				contentType = "image/gif";
			} else {
				try {
					FileInputStream fis = new FileInputStream(path);
					contentType = URLConnection.guessContentTypeFromStream(fis);
					fis.close();
				} catch (Throwable t) {
					SSDKLog.getInstance().d(t);
					contentType = null;
				}
				if (contentType == null || contentType.length() <= 0) {
					contentType = "application/octet-stream";
				}
			}
		}
		return contentType;
	}

	/**
	 * 钉钉开放平台分享的参数对象
	 */
	public static class ShareParams extends Platform.ShareParams {
		/** 分享类型 */
		@Deprecated
		public int shareType;

		/** 分享的音乐或视频地址 */
		@Deprecated
		public String musicUrl;

		/** 分享的网页地址 */
		@Deprecated
		public String url;

		/** 分享的网页标题 */
		@Deprecated
		public String title;

		/** 分享的图片数据 */
		@Deprecated
		public Bitmap imageData;

		/** 分享的图片地址 */
		@Deprecated
		public String imageUrl;

		/** 分享的目标场景 */
		@Deprecated
		protected int scene;
	}

	/**
	 * Passes the pending request to api.handleIntent so that the reply goes to the request most
	 * recently sent through sendToDingding.
	 */
	public boolean handleResponse(DingdingHandlerActivity activity) {
		return api.handleIntent(activity, pendingListener);
	}

}
