/*
 * Static helpers for the updater. They cover free-space checks that compare device storage against
 * asset or zip sizes, file writing, deletion and zip extraction into a parent directory, SHA-1
 * tokens built with a fixed suffix, and AlertDialog builders. Most error dialogs funnel down one
 * path: showErrorDialogForCodes picks one of two codes and hands it to showErrorDialogByCode,
 * which maps it to string keys and calls showOkDialogWithDismiss or showMaintenanceDialog. Text
 * comes from StringResources by key, or from Android string resources with the current language
 * appended. Every dialog that is built first checks isFinishing, is not cancelable, and cancels
 * itself before calling any caller listener.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.app.FragmentActivitya;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class Utility
{
	/**
	 * 空き容量を取得
	 */
	public static double getFreeDataSize()
	{
		// Free space is measured on the volume that holds the app's data directory. If StatFs
		// throws IllegalArgumentException, the method returns 0.0, so callers comparing against a
		// size then see too little space.
		String str = Environment.getDataDirectory().getAbsolutePath();
        StatFs statFs = null;
        double size = 0.0;
        
        try
        {
        	statFs = new StatFs(str);
        	// The block size is cast to double before multiplying so the product cannot overflow
        	// int. For example, 4096 bytes times 1,000,000 blocks gives 4.096e9, which is beyond
        	// int range.
        	size = (double) statFs.getBlockSize() * statFs.getAvailableBlocks();
               
            Log2.verbose("Utility", "getBlockSize:" + statFs.getBlockSize()
                                      + ",getAvailableBlocks:" + statFs.getAvailableBlocks()
                                      + ",size:" + size);
        }
        catch (IllegalArgumentException e)
        {
        	Log2.verbose("Utility", "can't get size. error:" + e.getLocalizedMessage());
        }
		return size;
	}

	/**
	 * dpからpixelに変換
	 * @param context
	 * @param dp
	 */
	public static float dpToPx(Context context, float dp)
	{
		// applyDimension multiplies dp by the display density, so 16dp on a density 2.0 screen
		// gives 32.0 px.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}
	
	/**
	 * 画面サイズ取得
	 * @param context
	 * @return
	 */
	public static Point getScreenSize(Context context)
	{
		DisplayMetrics disp = context.getResources().getDisplayMetrics();
		return new Point(disp.widthPixels, disp.heightPixels);
	}
	
	/**
	 * タイムスタンプよりトークンを生成
	 * @param timestamp
	 * @return
	 */
	public static String getTimestampToken(long timestamp)
	{
		final String SECRET = "libra";
		// The token is the SHA-1 of the decimal timestamp with a fixed suffix appended, so the
		// same timestamp always yields the same token.
		return StringUtil.sha1(String.valueOf(timestamp) + SECRET);
	}
	
	/**
	 * 指定した文字列を秘密鍵（文字列）で変換して、そのHash文字列を取得
	 * @param str
	 * @return
	 */
	public static String getHashedString(String str)
	{
		final String SECRET = "libra";
		// This uses the same suffix as getTimestampToken but over any string. A null str is
		// concatenated as the text null.
		return StringUtil.sha1(str + SECRET);
	}
	
	/**
	* エラー表示
	* @param activity
	* @param errorCode
	*/
	public static void showErrorDialog(Activity activity, int errorCode)
	{
		// No listener is passed, so the OK button only cancels the dialog.
		showErrorDialogWithOkCallback(activity, errorCode, null);
	}
	
	/**
	 * 複数のエラーコードよりエラーダイアログを表示
	 * @param activity
	 * @param eCode
	 * @param httpStatusCode
	 */
	public static void showErrorDialogForCodes(Activity activity, int eCode, int httpStatusCode)
	{
		showErrorDialogForCodesWithDismiss(activity, eCode, httpStatusCode, null);
	}
	
	public static void showErrorDialogForCodesWithDismiss(Activity activity, int eCode, int httpStatusCode, DialogInterface.OnDismissListener dismissListener)
	{
		// A value of -11 in either code wins and shows the data-upload message directly, whatever
		// the other code is.
		if(eCode == -11 || httpStatusCode == -11)
		{
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note6"), getStringByKey("app_error_dataupload"), null, dismissListener);
		}
		else
		{
			// When eCode is 200–299 (integer division by 100 gives 2), the HTTP status picks the
			// message; otherwise eCode does. For example, eCode 200 with HTTP 503 shows the
			// maintenance dialog, while eCode -2 with HTTP 503 shows the note4 network message.
			int statusCode = (eCode / 100 == 2) ? httpStatusCode : eCode;
			showErrorDialogByCode(activity, statusCode, dismissListener);
		}
	}
	
	/**
	 * errorDialogを表示した際に任意の処理を指定する場合
	 * @param activity
	 * @param errorCode
	 * @param onClickListener
	 */
	public static void showErrorDialogWithOkCallback(Activity activity, int errorCode, DialogInterface.OnClickListener onClickListener)
	{
		String message;
		String title;
		
		// The OK label defaults to the StringResources text. Only the -12 branch switches all
		// three texts, the button included, to language-suffixed Android string resources.
		String buttonText = getStringByKey("msg_common_OK");
		if(errorCode == -11)
		{
			message = getStringByKey("app_error_note6");
			title = getStringByKey("app_error_dataupload");
		}
		else if(errorCode == -12)
		{
			message = getLocalizedString(activity, "app_error_note7");
			title = getLocalizedString(activity, "app_error_start");
			buttonText = getLocalizedString(activity, "msg_common_OK");
		}
		else
		{
			message = getStringByKey("app_error_note8");
			title = getStringByKey("app_error_disk");
		}
		
		// On a finishing activity, no dialog is built and the call is only logged.
		if(!activity.isFinishing() )
		{
			new AlertDialog.Builder(activity)
			.setMessage(message)
			.setTitle(title)
			.setCancelable(false)
			.setPositiveButton(buttonText, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					// The dialog is cancelled before the caller's listener runs, so the listener
					// receives a dialog that is already closing.
					dialog.cancel();
					if (onClickListener != null)
					{
						onClickListener.onClick(dialog, id);
					}
				}
			}).show();
		}
		else
		{
			Log2.debug("Utility", "activity is finish");
		}
	}
	
	//引数にDialog.OnDismissListenerを持つ
	/**
	 * errorDialogを表示した際に任意の処理を指定する場合
	 * @param activity
	 * @param errorCode
	 * @param dismissListener
	 */
	public static void showErrorDialogByCode(Activity activity, int errorCode, DialogInterface.OnDismissListener dismissListener)
	{
		// This maps a code to message and title keys. For example, -3 and 1001 share the same note
		// and title, 503 and 1000 open the maintenance dialog with different notes, and any
		// unlisted code, including other HTTP statuses, falls to the generic note1 network
		// message.
		switch (errorCode)
		{
		case -2:
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note4"), getStringByKey("app_error_network"), null, dismissListener);
			break;
		case -3:		
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note10"), getStringByKey("app_error_network"), null, dismissListener);
			break;
		case 503:
			showMaintenanceDialog(activity, getStringByKey("app_error_note9"), dismissListener);
			break;
		case 1000:
			showMaintenanceDialog(activity, getStringByKey("app_error_note11"), dismissListener);
			break;
		case 1001:
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note10"), getStringByKey("app_error_network"), null, dismissListener);
			break;
		case -11:
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note6"), getStringByKey("app_error_dataupload"), null, dismissListener);
			break;
		default:
			showOkDialogWithDismiss(activity, getStringByKey("app_error_note1"), getStringByKey("app_error_network"), null, dismissListener);
			break;
		}
	}
	
	
	/**
	 * リスナー無しでエラーコードよりエラーダイアログを表示
	 * @param activity
	 * @param errorCode
	 */
	public static void showErrorByCodeNoListener(Activity activity, int errorCode)
	{
		showErrorDialogByCode(activity, errorCode, null);
	}
	
	/**
	 * タイトル無しのメッセージダイアログ表示
	 * @param activity
	 * @param message
	 */
	public static void showMessageDialog(Activity activity, String message)
	{
		// A null title is passed, so the dialog shows only the message and the OK button.
		showSimpleDialog(activity, message, null);
	}
	
	/**
	 * 公式サイトボタン付きのメンテナンスダイアログ表示
	 * @param activity
	 * @param message
	 * @param dismissListener
	 */
	public static void showMaintenanceDialog(final Activity activity, String message, DialogInterface.OnDismissListener dismissListener)
	{
		if (!activity.isFinishing())
		{
			// The dialog comes from create() rather than show() on the builder so that the dismiss
			// listener can be attached before it appears. A null listener is allowed.
			AlertDialog dialog = new AlertDialog.Builder(activity)
			.setMessage(message)
			.setTitle(getStringByKey("app_error_maintenance"))
			.setCancelable(false)
			.setPositiveButton(getStringByKey("app_officialsite"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
					
					// This opens the AppConfig base URL plus a fixed news path through
					// ACTION_VIEW. The activity is captured by the anonymous listener, which is
					// why the parameter is final.
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(AppConfig.getBaseUrl(activity) + "/lodestone/news/category/2")));
				}
			}).setNegativeButton(getStringByKey("msg_common_OK"), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			}).create();
			dialog.setOnDismissListener(dismissListener);
			dialog.show();
		}
		else
		{
			Log2.debug("Utility", "activity is finish");
		}
	}
	
	/**
	 * シンプルなメッセージのダイアログ表示(OKのみ)
	 * @param activity
	 * @param message
	 * @param title
	 */
	public static void showSimpleDialog(Activity activity, String message, String title)
	{
		showOkDialog(activity, message, title, null);
	}
	
	/**
	 * OKボタンがあるダイアログ表示
	 */
	public static void showOkDialog(Activity activity, String message, String title, DialogInterface.OnClickListener okClickListener)
	{
		showOkDialogWithDismiss(activity, message, title, okClickListener, null);
	}
	
	/**
	 * はい、いいえボタンがあるダイアログ
	 * @param activity
	 * @param message
	 * @param title
	 * @param yesClickListener
	 */
	public static void showYesNoPrompt(Activity activity, String message, String title, DialogInterface.OnClickListener yesClickListener)
	{
		// No listener is given for No, so that button just cancels.
		showYesNoDialog(activity, message, title, yesClickListener, null);
	}

	/**
	 * Both buttons cancel and then call their optional listener. Because setCancelable(false) is
	 * set, the back key cannot close the dialog, so the user must pick Yes or No.
	 */
	public static void showYesNoDialog(Activity activity, String message, String title, final DialogInterface.OnClickListener onYes, final DialogInterface.OnClickListener onNo)
	{
		if(!activity.isFinishing())
		{
			new AlertDialog.Builder(activity)
				.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton(getStringByKey("msg_common_Yes"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						if (onYes != null)
						{
							onYes.onClick(dialog, id);
						}
					}
				})
				.setNegativeButton(getStringByKey("msg_common_No"), new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						dialog.cancel();
						if (onNo != null)
						{
							onNo.onClick(dialog, id);
						}
					}
				}).show();
		}
		else
		{
			Log2.debug("Utility", "activity is finish");
		}
	}
	
	/**
	 * This is the shared end point for the OK-only dialogs. After OK, cancel leads to dismiss, so
	 * dismissListener runs after the button's cancel.
	 */
	public static void showOkDialogWithDismiss(Activity activity, String message, String title, DialogInterface.OnClickListener okClickListener, DialogInterface.OnDismissListener dismissListener)
	{
		if(!activity.isFinishing())
		{
			AlertDialog dialog = new AlertDialog.Builder(activity)
					.setMessage(message)
					.setTitle(title)
					.setCancelable(false)
					.setPositiveButton(getStringByKey("msg_common_OK"), new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id)
						{
							dialog.cancel();
							if (okClickListener != null)
							{
								okClickListener.onClick(dialog, id);
							}
						}
					}).create();
				dialog.setOnDismissListener(dismissListener);
				dialog.show();
		}
		else
		{
			Log2.debug("Utility", "activity is finish");
		}
	}
	
	/**
	 * ストリームの内容をファイルに書き込む
	 * @param inStream
	 * @param file
	 * @throws IOException
	 */
	public static void writeStreamToFile(InputStream inStream, File file) throws IOException
	{
		OutputStream outStream = null;
		try
		{
			// An existing file is deleted first so the copy starts fresh. If the delete fails, an
			// IOException is thrown before anything is written.
			if (file.exists())
			{
				if (!deleteFile(file))
				{
					throw new IOException("fail delete file");
				}
			}
			// Missing parent directories are created, so file must have a parent path for
			// getParentFile to be non-null.
			if (!file.getParentFile().exists() && !makeDirectory(file.getParent()))
			{
				throw new IOException("fail makeDir");
			}
			outStream = new FileOutputStream(file);

			byte[] buf = new byte[FragmentActivitya.Y];
			int readSize = 0;
			// Copying continues until read returns 0 or -1. The input stream is left open for the
			// caller, while the output stream is closed in finally even when a write throws.
			while ((readSize = inStream.read(buf)) > 0)
			{
				outStream.write(buf, 0, readSize);
			}
			outStream.flush();
		}
		finally
		{
			if (outStream != null)
			{
				outStream.close();
			}
		}
	}
	
	/**
	 *  アセットファイルを展開するだけの空き容量があるか
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static boolean hasEnoughSpaceForAsset(Context context, String fileName)
	{
		try
		{
			long zipFileSize = getAssetSize(context, fileName);
			// Free bytes are compared against the asset's byte count. Any IOException while
			// opening or reading the asset reports that there is not enough space.
			return (getFreeDataSize() > zipFileSize)? true: false;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * ファイルの削除処理
	 * @param file
	 * @return trueならファイル削除成功
	 */
	public static boolean deleteFile(File file)
	{
		// The result is false both for a missing file and for a failed delete, so callers cannot
		// tell the two apart.
		boolean deleteFile = false;
		if (file.exists())
		{
			deleteFile = file.delete();
		}
		else
		{
			Log2.verbose("Utility", "fileDelete\u3000delete file not found");
		}
		return deleteFile;
	}
	
	
	/**
	 * ディレクトリを作成
	 * @param path
	 * @return
	 */
	public static boolean makeDirectory(String path)
	{
		File file = new File(path);
		boolean isSucceeded = false;
		// The result is true only when this call created the directory; an existing path gives
		// false. writeStreamToFile therefore checks for existence before calling it.
		if (!file.exists())
		{
			isSucceeded = file.mkdirs();
		}
		else
		{
			Log2.verbose("Utility", String.format("%s is already exists", path));
		}
		return isSucceeded;
	}
	
	/**
	 * Longリスト→Long配列
	 * @param list
	 * @return
	 */
	public static long[] toLongArray(List<Long> list)
	{
		int size = list.size();

		long[] array = new long[size];

		for (int i = 0; i < size; i++)
		{
			// Each element is unboxed here, so a null in the list throws NullPointerException.
			array[i] = list.get(i);
		}

		return array;
	}
	
	/**
	 * 再帰的にファイル削除を行うメソッド
	 * @param file
	 * @return
	 */
	public static boolean deleteRecursively(File file)
	{
		Log2.verbose("Utility", "delete " + file.toString());
		boolean ret = true;

		// Children are deleted depth-first because File.delete fails on a non-empty directory. ret
		// collects any child failure while the loop still visits the remaining children.
		if (file.isDirectory())
		{
			File[] files = file.listFiles();
			for (File f : files)
			{
				ret &= deleteRecursively(f);
			}
		}
		
		// file.delete() is evaluated first, so the directory is still attempted even when a child
		// failed. The result is true only if every delete succeeded.
		return file.delete() && ret;
	}
	
	/**
	 * APK更新日時
	 * @param context
	 * @return
	 */
	public static long getApkModifiedTime(Context context)
	{
		// This returns the installed APK file's modification time in milliseconds since the epoch,
		// or 0 if the file cannot be read.
		return new File(context.getApplicationInfo().sourceDir).lastModified();
	}
	
	/**
	 * アセットファイルのサイズを取得
	 * @param context
	 * @param fileName
	 * @return
	 * @throws IOException
	 */
	public static long getAssetSize(Context context, String fileName) throws IOException
	{
		long size = 0;
		
		InputStream inStream = context.getAssets().open(fileName);
		
		try
		{
			// The asset is measured by skipping ahead in 1 MiB steps until skip returns 0. For
			// example, a 2.5 MiB asset skips 1 MiB, 1 MiB, 0.5 MiB and then 0, totalling 2,621,440
			// bytes.
			while (true)
			{
				long skipSize = inStream.skip(1024 * 1024);
				
				if (skipSize > 0)
				{
					size += skipSize;
				}
				else
				{
					break;
				}
			}
		}
		finally
		{
			inStream.close();
		}
		
		return size;
	}
	
	/**
	 * 整数かチェックする
	 * @param text
	 * @return
	 */
	public static boolean isInteger(String text)
	{
		boolean ret = true;
		try
		{
			// Any exception means false, including NumberFormatException for null, empty, decimal
			// or out-of-range text. For example, "2147483648" fails because it exceeds the int
			// range.
			Integer.parseInt(text);
		}
		catch (Exception e)
		{
			ret = false;
		}
		return ret;
	}
	
	/**
	 * appのversionNameを取得
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context)
	{
		PackageManager packageManager = context.getPackageManager();
		String versionName = "";
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// On failure the stack trace is logged and an empty string is returned.
			e.printStackTrace();
		}

		return versionName;
	}
	
	public static String getLocalizedString(Context context, String key)
	{
		String language = PreferencesStore.getCurrentLang(context);
		// The current language code is appended to the key, so app_error_note7 with language en
		// looks up app_error_note7_en. A missing resource gives id 0, and getString then throws.
		String fullKey = key + "_" + language;
		int strId = getStringId(context, fullKey);
		return context.getString(strId);
	}
	
	public static String getStringByKey(String key)
	{
		String str = StringResources.getString(key);
		// A missing key yields an empty string rather than null, so dialog texts built from this
		// method are never null.
		return str != null ? str : "";
	}
	
	/**
	 * zipファイルを同じディレクトリに展開
	 * @param zipName
	 * @throws IOException
	 */
	public static void unzipFile(final File zipName) throws IOException
	{
		Log2.verbose("Utility", "unpackZip");
		InputStream is = null;
		ZipInputStream zis = null;
		FileOutputStream fos = null;
		try
		{
			is = new FileInputStream(zipName);
			zis = new ZipInputStream(new BufferedInputStream(is));
			ZipEntry ze;
			// The canonical parent directory of the zip is the extraction root, and every entry
			// must resolve inside it.
			String basePath = zipName.getCanonicalFile().getParentFile().getPath();

			
			while ((ze = zis.getNextEntry()) != null)
			{
				try
				{
					File unzipFile = new File(zipName.getParentFile(), ze.getName());
					Log2.verbose("Utility", "unzip " + unzipFile.toString());
					String unzipPath = unzipFile.getCanonicalPath();
					// This rejects any entry whose canonical path leaves the root, such as names
					// with ../ segments. The separator is appended so that a sibling like
					// /data/appX does not pass as a child of /data/app.
					if (!unzipPath.equals(basePath) && !unzipPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator))
					{
						throw new IOException("zip entry is outside of the target directory: " + ze.getName());
					}
					if (ze.isDirectory())
					{
						// A directory entry only creates folders. The continue still runs the
						// finally block, which closes the entry.
						unzipFile.mkdirs();
						continue;
					}

					if (!unzipFile.getParentFile().exists())
					{
						unzipFile.getParentFile().mkdirs();
					}

					fos = new FileOutputStream(unzipFile);

					
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] buf = new byte[FragmentActivitya.Y];
					int length;

					// Each chunk read is passed through the byte buffer to the file and the buffer
					// is then reset, so it never holds more than one chunk.
					while ((length = zis.read(buf)) != -1)
					{
						baos.write(buf, 0, length);

						byte[] bytes = baos.toByteArray();
						fos.write(bytes);
						baos.reset();
					}
				}
				finally
				{
					// The output stream is closed before moving to the next entry, and closeEntry
					// positions zis at the following one.
					if (fos != null)
					{
						fos.close();
					}
					if (ze != null)
					{
						zis.closeEntry();
					}
				}
			}
		}
		finally
		{
			// Closing zis also closes the wrapped buffered stream and file stream, and is is then
			// closed separately.
			if(zis != null)
			{
				zis.close();
			}
			
			if(is != null)
			{
				is.close();
			}
		}
	}
	
	public static int getDrawableId(Context context, String fullKey)
	{
		// This looks up a resource id by name within this package; 0 means no drawable has that
		// name.
		return context.getResources().getIdentifier(fullKey, "drawable", context.getPackageName());
	}
	
	public static int getStringId(Context context, String fullKey)
	{
		return context.getResources().getIdentifier(fullKey, "string", context.getPackageName());
	}
	
	public static boolean isNetworkConnected(Context context)
	{
		// The result is true only when an active network exists and reports itself connected; no
		// active network gives false.
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo ni = cm.getActiveNetworkInfo();
		if(ni != null && ni.isConnected())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * ZIPファイルを展開するだけの空き容量があるか
	 * @param zipFile
	 * @return
	 */
	public static boolean hasEnoughSpaceForZip(File zipFile)
	{
		try
		{
			long zipFileSize = getZipUncompressedSize(zipFile);
			return (getFreeDataSize() > zipFileSize)? true: false;
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	/**
	 * ZIPファイルの合計サイズ取得
	 * @param zipFile
	 * @return
	 * @throws IOException
	 */
	public static long getZipUncompressedSize(File zipFile) throws IOException
	{
		long uncomressedSize = 0;
		
		// The uncompressed sizes recorded for each entry are summed without extracting anything,
		// and the total is compared against free space by hasEnoughSpaceForZip.
		ZipFile zip = new ZipFile(zipFile, ZipFile.OPEN_READ);
		Enumeration<? extends ZipEntry> e = zip.entries();
		
		while (e.hasMoreElements())
		{
			ZipEntry entry = e.nextElement();
			uncomressedSize += entry.getSize();
		}
		
		zip.close();
		return uncomressedSize;
	}
	
	/**
	 * Google Play店頭(ストア)を取得
	 * @param context
	 * @return
	 */
	public static Uri getPlayStoreUri(Context context)
	{
		String packageName = context.getPackageName();
		// The store details URI is built with the package name as the id query parameter.
		return Uri.parse(String.format("%s?id=%s", "https://play.google.com/store/apps/details", packageName));
	}
	
    /**
     * テキストファイルの内容を文字列で取得
     * @param path
     * @return
     * @throws IOException
     */
    public static String readTextFile(String path) throws IOException {
        File file = new File(path);
        FileReader reader = new FileReader(file);
        try {
            StringBuffer buffer = new StringBuffer();
            char[] buf = new char[FragmentActivitya.Y];
            int numRead = 0;
            // The file is read in buffer-sized chunks until read returns -1, decoding with the
            // platform default charset as FileReader does. The reader is closed in finally.
            while (true) {
                numRead = reader.read(buf, 0, buf.length);
                if (numRead < 0) {
                    break;
                }
                buffer = buffer.append(buf, 0, numRead);
            }
            return buffer.toString();
        }
        finally
        {
            reader.close();
        }
    }


}
