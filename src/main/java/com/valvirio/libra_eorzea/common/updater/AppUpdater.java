/*
 * Checks the remote database and string-resource packages, then downloads, verifies, decrypts and
 * installs them. check() starts two fetches, and whichever finishes second makes notifyCheckResult
 * report to the listener. After a successful check, download() starts a DownloadTask only for each
 * target that is outdated. notifyDownloadResult waits until both targets are settled, moves the
 * decrypted files into place and reports success or failure. The per-target flags, codes and
 * results are fields shared between these callbacks, so check() must complete before
 * hasEnoughSpace() or download() is called.
 */
package com.valvirio.libra_eorzea.common.updater;

import android.content.Context;
import android.support.v4.app.FragmentActivitya;

import com.valvirio.libra_eorzea.common.BackgroundTask;
import com.valvirio.libra_eorzea.models.api.ApiAppData;
import com.valvirio.libra_eorzea.models.api.UpdateChecker;
import com.valvirio.libra_eorzea.models.api.json.AppData;
import com.valvirio.libra_eorzea.models.db.DatabaseManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.util.Formatter;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * アプリ本体・DB・文字列リソースのチェック・アップデートを行う
 */
public class AppUpdater {

    /**
     * チェック・ダウンロードの結果を受け取るリスナー
     */
    public interface UpdateListener {
        void onCheckComplete(boolean is_app_update_required, boolean has_db_update, boolean has_i18n_update);
        void onCheckFailed(int db_result_code, int i18n_result_code);
        /**
         * Each file is null when its target had no update, because notifyDownloadResult only fills
         * the ones it moved into place.
         */
        void onDownloadComplete(File db_zip, File i18n_zip);
        /**
         * Codes are either HTTP status values or the negative DownloadTask constants; any code
         * outside 200–299 marks that target as failed.
         */
        void onDownloadFailed(int db_result_code, int i18n_result_code);
    }

    private Context context;
    private UpdateListener listener;
    //check
    private boolean db_checked;
    private boolean i18n_checked;
    /**
     * Holds the HTTP-style code from the last database fetch; with integer division, 204/100 is 2
     * and counts as success, while 404 or -1 does not.
     */
    private int db_result_code;
    private int i18n_result_code;
    private AppData db_check_result;
    private AppData i18n_check_result;
    //download
    private boolean db_downloaded;
    private boolean i18n_downloaded;
    /**
     * Set to HTTP_OK when no download is needed, so a skipped target never blocks overall success.
     */
    private int db_download_code;
    private int i18n_download_code;
    private DownloadTask db_download_task;
    private DownloadTask i18n_download_task;
    /**
     * Filled by notifyCheckResult and read by hasEnoughSpace and download, so those calls depend
     * on a prior successful check.
     */
    private boolean has_db_update;
    private boolean has_i18n_update;

    /**
     * Creates the temp directory under the app's files dir up front, because every DownloadTask
     * creates its temp files there. mkdirs simply returns false if the directory already exists.
     */
    public AppUpdater(Context context) {
        this.context = context;

        getTempDir().mkdirs();
    }

    public File getTempDir() {
        return new File(this.context.getFilesDir(), "updater_temp");
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * チェックの結果を判断する（アップデート可否の判断ではない）
     *
     */
    private void notifyCheckResult() {
        Log2.verbose("Updater", "notifyCheckResult");
        // Runs after each fetch callback, but does nothing until both flags are set, so the
        // listener hears exactly once per check regardless of which fetch returns first.
        if (!this.db_checked || !this.i18n_checked ) {
            return;
        }

        // The app-version requirement is read only from the database result, and update flags are
        // computed only when both fetches succeeded and a listener is present.
        if ((this.db_result_code / 100 == 2) && ( this.i18n_result_code /100 == 2)) {
            if (this.listener != null) {
                boolean is_app_update_required = UpdateChecker.isAppUpdateRequired(this.context, this.db_check_result.android_app_version);
                this.has_db_update = UpdateChecker.isDbOutdated(String.valueOf(this.db_check_result.modified_at));
                this.has_i18n_update = UpdateChecker.isI18nOutdated(String.valueOf(this.i18n_check_result.modified_at));
                this.listener.onCheckComplete(is_app_update_required, this.has_db_update, this.has_i18n_update);
            }
        } else {
            if (this.listener != null) {
                this.listener.onCheckFailed(this.db_result_code, this.i18n_result_code);
            }
        }

    }

    /**
     * データベースと文字列リソースのチェックを行う
     */
    public void check() {
        Log2.verbose("Updater", "check");
        // Resets the flags before starting both fetches, so leftovers from a previous check cannot
        // make notifyCheckResult fire early.
        this.db_checked = false;
        this.i18n_checked = false;
        this.has_db_update = false;
        this.has_i18n_update = false;

        ApiAppData.fetch(this.context, ApiAppData.Target.Database, new ApiAppData.AppDataListener() {
            @Override
            public void onResult(int code, AppData data) {
                AppUpdater.this.db_result_code = code;
                AppUpdater.this.db_check_result = data;
                AppUpdater.this.db_checked = true;

                notifyCheckResult();
            }
        });

        ApiAppData.fetch(this.context, ApiAppData.Target.I18N, new ApiAppData.AppDataListener() {
            @Override
            public void onResult(int code, AppData data) {
                AppUpdater.this.i18n_result_code = code;
                AppUpdater.this.i18n_check_result = data;
                AppUpdater.this.i18n_checked = true;

                notifyCheckResult();
            }
        });
    }

    /**
     * 空き容量があるかを計算する
     *
     * @return true 空きあり
     */
    public boolean hasEnoughSpace() {
        double usable_size = Utility.getFreeDataSize();
        double required_size = 0;
        if (this.has_db_update) {
            // Each updated target needs room for its zip plus its unzipped contents.
            required_size += (this.db_check_result.unzipped_size + this.db_check_result.size);
        }
        if (this.has_i18n_update) {
            required_size += (this.i18n_check_result.unzipped_size + this.i18n_check_result.size);
        }
        // When both targets update, one i18n zip size is taken back out. For example, db unzipped
        // 50 + zip 20 and i18n unzipped 10 + zip 5 gives 85, minus 5 = 80, and the check passes
        // only if free space exceeds 80.
        if (this.has_db_update && this.has_i18n_update) {
            required_size -= this.i18n_check_result.size;
        }

        // These log lines read both check results even when a target has no update, so both must
        // already be filled by a successful check.
        Log2.verbose("Updater", String.format("has_db_update=%b db_check_result.unzipped_size=%d db_check_result.size=%d", this.has_db_update, this.db_check_result.unzipped_size, this.db_check_result.size));
        Log2.verbose("Updater", String.format("has_i18n_update=%b, i18n_check_result.unzipped_size=%d i18n_check_result.size=%d", this.has_i18n_update, this.i18n_check_result.unzipped_size, this.i18n_check_result.size));
        Log2.verbose("Updater", String.format("usableSize:%.2f, requireSize:%.2f", usable_size, required_size));

        return required_size < usable_size;
    }

    /**
     * データベースと文字列リソースのダウンロードを行う
     */
    public void download() {
        Log2.verbose("Updater", "download");
        // For a target with no update, the code is set to success immediately and no task is
        // created, so its task field keeps whatever it held before.
        this.db_downloaded = false;
        this.i18n_downloaded = false;

        if (this.has_db_update) {
            this.startDownload(this.db_check_result, DatabaseManager.getZipFile(this.context), new DownloadCallback() {
                @Override
                public void onResult(DownloadTask task, int code) {
                    AppUpdater.this.db_download_code = code;
                    AppUpdater.this.db_download_task = task;
                    AppUpdater.this.db_downloaded = true;
                    AppUpdater.this.notifyDownloadResult();
                }
            });
        } else {
            //ダウンロード不要のため成功扱いにする
            this.db_download_code = HttpURLConnection.HTTP_OK;
            this.db_downloaded = true;
        }

        if (this.has_i18n_update) {
            this.startDownload(this.i18n_check_result, StringResources.getStringsZipFile(this.context), new DownloadCallback() {
                @Override
                public void onResult(DownloadTask task, int code) {
                    AppUpdater.this.i18n_download_code = code;
                    AppUpdater.this.i18n_download_task = task;
                    AppUpdater.this.i18n_downloaded = true;
                    AppUpdater.this.notifyDownloadResult();
                }
            });
        } else {
            //ダウンロード不要のため成功扱いにする
            this.i18n_download_code = HttpURLConnection.HTTP_OK;
            this.i18n_downloaded = true;
            // Reporting here covers the case where neither target downloads. When the database
            // task is still running, notifyDownloadResult returns early and waits for that task's
            // callback.
            this.notifyDownloadResult();
        }
    }

    /**
     * The task carries the URI, expected SHA-1 and final destination; its result reaches the
     * callback from onPostExecute.
     */
    public void startDownload(AppData data, File dest, DownloadCallback callback) {
        DownloadTask task = new DownloadTask(data.uri, data.sha1, dest);
        task.setCallback(callback);
        task.execute();
    }

    interface DownloadCallback {
        void onResult(DownloadTask task, int result_code);
    }

    private void notifyDownloadResult() {
        Log2.verbose("Updater", "notifyDownloadResult");
        // Waits for both targets; the second one to finish performs the install and the report.
        if (!db_downloaded || !i18n_downloaded) {
            return;
        }

        File dzip = null;
        File i18nzip = null;

        if (this.db_download_code / 100 == 2 && this.i18n_download_code / 100 == 2 ) {
            if (this.has_db_update) {
                dzip = DatabaseManager.getZipFile(context);
                // Removes any earlier zip at the destination so the decrypted file can be renamed
                // into its place.
                dzip.delete();

                if (this.db_download_task.renameToTarget()) {
                    // A successful rename is followed by a check that the zip can still be
                    // unpacked; either failure turns the code negative, and the second test below
                    // then treats the whole run as failed.
                    if (!Utility.hasEnoughSpaceForZip(dzip)) {
                        this.db_download_code = DownloadTask.INSUFFICIENT_SPACE_FOR_UNZIP;
                    }
                } else {
                    this.db_download_code = DownloadTask.CANNOT_RENAME_TO_TARGET;
                }
            }
            if (this.has_i18n_update) {
                i18nzip = StringResources.getStringsZipFile(this.context);
                i18nzip.delete();

                if (this.i18n_download_task.renameToTarget()) {
                    if (!Utility.hasEnoughSpaceForZip(i18nzip)) {
                        this.i18n_download_code = DownloadTask.INSUFFICIENT_SPACE_FOR_UNZIP;
                    }
                } else {
                    this.i18n_download_code = DownloadTask.CANNOT_RENAME_TO_TARGET;
                }
            }

        }

        // This test is repeated because the install steps above may have changed a success code
        // into a failure.
        if ((this.db_download_code / 100 == 2) && (this.i18n_download_code / 100 == 2)) {
            // Calls the listener without a null check, so setListener must be called before
            // download().
            this.listener.onDownloadComplete(dzip, i18nzip);
        } else {
            //ダウンロードした一時ファイルを消す
            if (this.db_download_task != null) {
                // On failure, decrypted temp files and any zips already moved into place are
                // removed, so a half-installed pair is not left behind.
                this.db_download_task.cleanup();
            }
            if (this.i18n_download_task != null) {
                this.i18n_download_task.cleanup();
            }
            if (dzip != null) {
                dzip.delete();
            }
            if (i18nzip != null) {
                i18nzip.delete();
            }
            this.listener.onDownloadFailed(this.db_download_code, this.i18n_download_code);
        }
    }

    /**
     * Runs one download in the background: it fetches into a temp file, compares its SHA-1 with
     * the expected checksum, and on a match decrypts it into a second temp file. renameToTarget
     * later moves that file to the destination.
     */
    private class DownloadTask extends BackgroundTask<Void, Void, Integer> {

        private String url;
        private String checksum;
        private File destFile;
        private DownloadCallback callback;
        private File tempFile;
        private File decryptedFile;

        public DownloadTask(String url, String checksum, File destFile) {
            this.url = url;
            this.checksum = checksum;
            this.destFile = destFile;
            this.tempFile = null;
        }

        /**
         * Hashes the downloaded temp file in 8 KiB chunks and compares the result with the
         * expected checksum.
         */
        private boolean verifyChecksum() throws IOException, NoSuchAlgorithmException {
            InputStream in = null;
            try {
                in = new FileInputStream(this.tempFile);
                MessageDigest sha1 = MessageDigest.getInstance("SHA-1");

                final int BUF_SIZE = 8192;
                byte[] buf = new byte[BUF_SIZE];
                int size;
                while ((size = in.read(buf)) > 0) {
                    sha1.update(buf, 0, size);
                }
                byte[] sha1bytes = sha1.digest();

                Formatter hex = new Formatter();
                for (byte b : sha1bytes) {
                    // Formatter renders each byte unsigned, so a byte of -1 becomes "ff",
                    // producing 40 lowercase hex characters. Because equals is case-sensitive, the
                    // expected checksum must also be lowercase.
                    hex.format("%02x", b);
                }
                Log2.verbose("Updater", "verify check sum. download=" + hex.toString() + " checksum=" + this.checksum);
                return hex.toString().equals(this.checksum);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }

        /**
         * Returns the HTTP status. A temp file is written only for a 2xx response; otherwise
         * tempFile stays null and doInBackground skips verification.
         */
        private Integer downloadToTemp() throws IOException {
            InputStream in = null;
            HttpURLConnection http = null;
            URL target_url = new URL(this.url);
            OutputStream out = null;

            try {
                http = (HttpURLConnection)target_url.openConnection();
                http.setReadTimeout(10000);
                // A stalled connect or read throws SocketTimeoutException, which doInBackground
                // maps to DOWNLOADING_TIMEOUT.
                http.setConnectTimeout(5000);
                http.setRequestMethod("GET");
                http.addRequestProperty("User-Agent", "LIBRA/1.0");

                http.connect();

                final Integer result_code = http.getResponseCode();

                if (result_code / 100 == 2) {
                    this.tempFile = File.createTempFile("libra", null, getTempDir());

                    in = http.getInputStream();
                    out = new FileOutputStream(this.tempFile);

                    int size;
                    byte[] buf = new byte[FragmentActivitya.Y];
                    // The loop ends when read returns -1 at end of stream; the streams and the
                    // connection are closed in the finally block even on failure.
                    while ((size = in.read(buf)) > 0) {
                        out.write(buf, 0, size);
                    }
                }

                return result_code;
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
                if (http != null) {
                    http.disconnect();
                }
            }
        }

        /**
         * Decrypts the verified download with AES in CBC mode and PKCS5 padding, streaming from
         * tempFile into a new temp file in decryptedFile.
         */
        private void decrypt() throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, ShortBufferException {
            //IVを作っている
            byte[] iv = new byte[FragmentActivitya.B];
            iv[iv.length - 1]++;
            iv[iv.length - 1]--;
            IvParameterSpec ivParam = new IvParameterSpec(iv);

            //実データの取り扱い
            SecretKeySpec skeySpec = new SecretKeySpec("lbr.data.aes.key".getBytes(),
                "AES");
            // Asks for the "BC" provider by name; if that provider is not installed, the
            // NoSuchProviderException is a GeneralSecurityException and becomes DECRYPT_FAILED.
            Cipher cipher      = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");

            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParam);

            this.decryptedFile = File.createTempFile("libra", null, getTempDir());
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(this.tempFile);
                out = new FileOutputStream(this.decryptedFile);

                byte[] buf     = new byte[FragmentActivitya.Y];
                // The output buffer is sized by getOutputSize for a full input chunk, so each
                // update call fits into it.
                byte[] decBuf  = new byte[cipher.getOutputSize(FragmentActivitya.Y)];
                int read = 0;
                while ((read = in.read(buf)) > 0) {
                    // update returns how many plaintext bytes it produced, which can trail the
                    // input because the cipher holds back the final block for padding removal.
                    out.write(decBuf, 0, cipher.update(buf, 0, read, decBuf));
                }
                // doFinal releases the held-back block with padding stripped; without it the last
                // bytes of the file would be lost.
                int decSize = cipher.doFinal(decBuf, 0);
                out.write(decBuf, 0, decSize);
            } finally {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Maps failures to negative codes. Catch order matters: SocketTimeoutException is an
            // IOException and NoSuchAlgorithmException is a GeneralSecurityException, so each must
            // come before its parent.
            Integer result_code;
            try {
                result_code = this.downloadToTemp();

                if (result_code / 100 == 2) {
                    if (this.verifyChecksum()) {
                        this.decrypt();
                    } else {
                        result_code = CHECKSUM_FAILED;
                    }
                }

            } catch (SocketTimeoutException e) {
                Log2.verboseWithThrowable("Updater", "timeout. cause=" + e.getMessage(), e);
                result_code = DOWNLOADING_TIMEOUT;
            } catch (NoSuchAlgorithmException e) {
                Log2.verboseWithThrowable("Updater", "It's not a possibility. cause=" + e.getMessage(), e);
                result_code = UNKNOWN_ERROR;
            } catch (GeneralSecurityException e) {
                Log2.verboseWithThrowable("Updater", "decrypt failed. cause=" + e.getMessage(), e);
                result_code = DECRYPT_FAILED;
            } catch (IOException e) {
                Log2.verboseWithThrowable("Updater", "download failed. cause=" + e.getMessage(), e);
                result_code = UNKNOWN_ERROR;
            }

            return result_code;
        }

        public void setCallback(DownloadCallback callback) {
            this.callback = callback;
        }

        /**
         * All codes are negative, so integer division by 100 gives 0 and none of them can pass the
         * 2xx test.
         */
        public static final int INSUFFICIENT_SPACE_FOR_UNZIP = -11;
        public static final int CHECKSUM_FAILED = -21;
        public static final int DECRYPT_FAILED  = -22;
        public static final int CANNOT_RENAME_TO_TARGET = -23;
        public static final int DOWNLOADING_TIMEOUT = -2;
        public static final int UNKNOWN_ERROR = -1;

        /**
         * Always deletes the encrypted download, and deletes the decrypted file only on failure so
         * that a successful one survives until renameToTarget.
         */
        @Override
        protected void onPostExecute(Integer result_code) {
            if (this.tempFile != null) {
                this.tempFile.delete();
            }
            if ((result_code / 100 != 2) && (this.decryptedFile != null)) {
                this.decryptedFile.delete();
            }
            if (this.callback != null) {
                this.callback.onResult(this, result_code);
            }
        }

        /**
         * Creates the destination's parent directories first. Returns false if the move fails,
         * which the caller records as CANNOT_RENAME_TO_TARGET.
         */
        public boolean renameToTarget() {
            File parent = this.destFile.getParentFile();
            if (parent != null) {
                parent.mkdirs();//parent directoryが存在しない場合の処理
            }
            return this.decryptedFile.renameTo(this.destFile);
        }

        /**
         * Deletes only the decrypted file; the encrypted temp file was already removed in
         * onPostExecute.
         */
        public void cleanup() {
            if (this.decryptedFile != null) {
                this.decryptedFile.delete();
            }
        }
    }
}
