/*
 * Base activity that drives the shared update flow and API error handling for its subclasses.
 * checkForUpdate records a reason, shows a key-blocking progress dialog and starts AppUpdater. Its
 * callbacks then either send the user to the store for an app update, or, after a space check and
 * a confirmation, download new data, install it through LBRApplication.initAssets and report
 * onDataReady or onInitFailed. API errors that signal a data update are kept in pendingApiError so
 * a subclass can re-run the request later. Outcomes go to the abstract hooks, and stateSaved tells
 * subclasses whether instance state has been saved.
 */
package com.valvirio.libra_eorzea;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.valvirio.libra_eorzea.common.callbacks.LoadStateListener;
import com.valvirio.libra_eorzea.common.updater.AppUpdater;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.LoadingDialog;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;

import java.io.File;

public abstract class LBRBaseActivity extends FragmentActivity implements LoadStateListener,
        AppUpdater.UpdateListener, ApiErrorDelegate {
    /**
     * Created lazily by showProgressDialog and nulled on dismiss, so each show after a dismiss
     * builds a new dialog.
     */
    private LoadingDialog progressDialog;
    /**
     * Set in onCreate; checkForUpdate and the update callbacks expect it to exist.
     */
    private AppUpdater updateChecker;
    private boolean stateSaved = false;
    /**
     * Last reason passed to checkForUpdate, or Api when handleErrorWithType finds an app update;
     * the is...Reason queries read it.
     */
    private UpdateCheckReason updateCheckReason = UpdateCheckReason.Other;
    /**
     * Error whose request clearPendingApiError re-runs. It is dropped when a data update is
     * declined, lacks disk space, or fails to download, check or install.
     */
    private ApiError pendingApiError = null;
    /**
     * Set when the store is opened so that the next onResume calls onAppUpdateReturn once.
     */
    private boolean updateRedirectPending = false;

    protected enum UpdateCheckReason {
        Splash, Login, LeftMenu, Api, Other
    }

    protected abstract void onStoreOpened();

    protected abstract void onUpdateCancelled();

    protected abstract void onAppUpdateReturn();

    // called when the assets could not be initialized after a download. the
    // parameter is the error code of the failed initialization
    protected abstract void onInitFailed(int errorCode);

    protected abstract void onNoUpdateNeeded();

    protected abstract void onForcedLogout();

    // called after the data and i18n file are successfully downloaded and
    // initialized
    protected abstract void onDataReady();

    protected abstract void showDownloadError(int dbResult, int i18nResult);

    protected abstract void showUpdateError(int dbResult, int i18nResult);

    protected void initProgressDialog() {
        progressDialog = new LoadingDialog(LBRBaseActivity.this);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            // Down events return true and are consumed; every other action returns false and gets
            // the dialog's default handling.
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Suppress key operation except touch screen.
                return event.getAction() == KeyEvent.ACTION_DOWN;
            }
        });
    }

    /**
     * Builds the dialog on first use and does not show it again if it is already visible.
     */
    protected void showProgressDialog() {
        if (progressDialog == null) {
            initProgressDialog();
        }

        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * Only a visible dialog is dismissed and dropped; an existing hidden dialog is kept for reuse.
     */
    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    protected boolean isProgressShowing() {
        return (progressDialog != null && progressDialog.isShowing());
    }

    protected boolean isStateSaved() {
        return stateSaved;
    }

    protected boolean isLeftMenuReason() {
        return UpdateCheckReason.LeftMenu == updateCheckReason;
    }

    protected boolean isSplashReason() {
        return UpdateCheckReason.Splash == updateCheckReason;
    }

    protected boolean isLoginReason() {
        return UpdateCheckReason.Login == updateCheckReason;
    }

    protected boolean isApiReason() {
        return UpdateCheckReason.Api == updateCheckReason;
    }

    protected boolean hasPendingApiError() {
        return (pendingApiError != null);
    }

    /**
     * The reason is stored before the check starts so that the callbacks can read it. The dialog
     * shown here is closed by onCheckComplete or onCheckFailed.
     */
    protected void checkForUpdate(UpdateCheckReason reason) {
        Log2.verbose("LBRBaseActivity", "checkUpdate reason=" + reason);
        updateCheckReason = reason;
        showProgressDialog();
        updateChecker.check();
    }

    protected LBRApplication getLbrApplication() {
        return (LBRApplication) getApplication();
    }

    @Override
    public void onLoadStarted() {
        showProgressDialog();
    }

    @Override
    public void onLoadFinished() {
        dismissProgressDialog();
    }

    @Override
    public void onDownloadComplete(File dbFile, File i18nFile) {
        Log2.verbose("LBRBaseActivity", "OnDownloadFinished db_file=" + dbFile + " i18n_file=" + i18nFile);
        // The application installs by its own init state: in NotInitialized state these files are
        // ignored and only the bundled assets are checked.
        LBRApplication application = getLbrApplication();

        application.initAssets(dbFile, i18nFile, new LBRApplication.InitCallback() {
            @Override
            public void onInitDone(boolean success, int errorCode) {
                // errorCode receives AssetInitTask's error code: -11, -12, or 0 after an
                // IOException.
                dismissProgressDialog();

                // A failed install drops the pending error so its request is not re-run; on
                // success the error is kept for clearPendingApiError.
                if (!success) {
                    pendingApiError = null;
                    onInitFailed(errorCode);
                } else {
                    onDataReady();
                }
            }
        });
    }

    @Override
    public void onCheckComplete(boolean appUpdated, boolean dataUpdated, boolean i18nUpdated) {
        Log2.verbose("LBRBaseActivity", "OnUpdateChecked app_update=" + appUpdated + " db_update="
                + dataUpdated + " i18n_update=" + i18nUpdated);
        dismissProgressDialog();

        if (appUpdated) {
            // Only the Login reason gets a different message here.
            Utility.showYesNoDialog(this,
                    isLoginReason() ? Utility.getStringByKey("app_note12") : Utility
                            .getStringByKey("app_note6"), null,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                                    Utility.getPlayStoreUri(LBRBaseActivity.this));
                            startActivity(storeIntent);
                            // Flagged after starting the store so onResume reports the return
                            // once.
                            updateRedirectPending = true;
                            onStoreOpened();
                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAppUpdateReturn();
                        }
                    });
        } else if (dataUpdated || i18nUpdated) {
            // Storage is checked before the download is offered; without room, the user can only
            // acknowledge, which cancels the update.
            if (!updateChecker.hasEnoughSpace()) {
                Utility.showOkDialog(
                        this,
                        Utility.getStringByKey("app_error_note8"),
                        Utility.getStringByKey("app_error_disk"),
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pendingApiError = null;
                                onUpdateCancelled();
                            }
                        });
            } else {
                Utility.showYesNoDialog(this, Utility.getStringByKey("app_note1"), null,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog stays up through the download and is closed by
                                // onDownloadFailed or by the init callback in onDownloadComplete.
                                showProgressDialog();
                                updateChecker.download();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                pendingApiError = null;
                                onUpdateCancelled();
                            }
                        });
            }
        } else {
            onNoUpdateNeeded();
        }
    }

    @Override
    public void onDownloadFailed(int dbResult, int i18nResult) {
        // Both failure callbacks close the dialog and drop any pending API error before the
        // subclass shows its message.
        Log2.verbose("LBRBaseActivity", "OnDownloadFailed db_status=" + dbResult + " i18n_status="
                + i18nResult);
        dismissProgressDialog();
        pendingApiError = null;
        showDownloadError(dbResult, i18nResult);
    }

    @Override
    public void onCheckFailed(int dbResult, int i18nResult) {
        Log2.verbose("LBRBaseActivity", "OnUpdateCheckFailed db_status=" + dbResult + " i18n_status="
                + i18nResult);
        dismissProgressDialog();
        pendingApiError = null;
        showUpdateError(dbResult, i18nResult);
    }

    @Override
    public void handleStatusCode(int statusCode) {
        // Shows the message for the code without attaching a listener.
        Utility.showErrorByCodeNoListener(this, statusCode);
    }

    @Override
    public boolean handleError(int statusCode, ApiError error) {
        return handleErrorWithType(statusCode, error, StatusErrorMsgType.DIALOG);
    }

    @Override
    public boolean handleErrorWithType(int statusCode, ApiError error, StatusErrorMsgType msgType) {
        // Integer division groups codes by hundreds: 404 / 100 is 4, so msgType decides, while 200
        // to 299 give 2 and fall through to the error checks.
        if (statusCode / 100 != 2) {
            switch (msgType) {
            case DIALOG:
                Utility.showErrorDialogByCode(this, statusCode, null);
                return true;

            case DIALOG_WITH_LOGOUT:
                Utility.showErrorDialogByCode(this, statusCode, new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onForcedLogout();
                    }
                });
                return true;

            // NOT_HANDLE leaves a non-2xx code to the caller without looking at the error.
            case NOT_HANDLE:
                return false;
            }
        }

        // check result (statusCode == 2xx)
        if (error != null) {
            // For a 2xx answer only the first matching flag is acted on, in this order: account
            // error, app update, then data or string update.
            if (error.isAccountError) {
                Utility.showErrorDialogByCode(this, statusCode, new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        onForcedLogout();
                    }
                });
                return true;
            } else if (error.hasAppUpdate) {
                // Stored so that subclasses see isApiReason during this store prompt, even though
                // checkForUpdate is not called.
                updateCheckReason = UpdateCheckReason.Api;
                Log2.verbose("LBRBaseActivity", "handleApiError() AppUpdate found. reason=" + updateCheckReason);
                Utility.showYesNoDialog(this, Utility.getStringByKey("app_note12"), null,
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent storeIntent = new Intent(Intent.ACTION_VIEW,
                                        Utility.getPlayStoreUri(LBRBaseActivity.this));
                                startActivity(storeIntent);
                                updateRedirectPending = true;
                                onStoreOpened();
                            }
                        }, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onAppUpdateReturn();
                            }
                        });
                return true;

            } else if (error.hasDataUpdate || error.hasI18NUpdate) {
                // keeps error instance before starting download
                this.pendingApiError = error;
                // If the user then declines or the download fails, the kept error is dropped again
                // by those paths.
                checkForUpdate(UpdateCheckReason.Api);
                return true;
            }
        }

        // Reached for a 2xx answer with no error object or with none of the handled flags.
        return false;
    }
    
    /**
     * Re-executes the kept error's request and then forgets it, so a second call does nothing;
     * also does nothing when no error is pending.
     */
    protected void clearPendingApiError()
    {
        if (pendingApiError != null) {
            pendingApiError.request.execute();
            pendingApiError = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The updater is created here and given this activity as its listener, so update calls
        // made before onCreate would find a null updater.
        updateChecker = new AppUpdater(this);
        updateChecker.setListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (this.updateRedirectPending) {
            // Cleared before the hook runs so that a later resume does not report the same return
            // again.
            this.updateRedirectPending = false;
            onAppUpdateReturn();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Calls onResumeFragments directly after resuming, which clears stateSaved.
        onResumeFragments();
    }

    protected void onResumeFragments() {
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stays true until the next onPostResume clears it.
        stateSaved = true;
    }

    protected void openOtpApp() {
        Uri otpAppUri = Uri.parse("sqextoken://appviewotp");
        Intent intent = new Intent(Intent.ACTION_VIEW, otpAppUri);

        // startActivity throws when no app handles the custom scheme; any exception leads to a
        // prompt that offers the Play Store page instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Utility.showYesNoPrompt(
                    this,
                    Utility.getStringByKey("app_browser_note5"),
                    null,
                    new OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri
                                    .parse("https://play.google.com/store/apps/"
                                            + "details?id=com.valvirio_software_token"));
                            startActivity(storeIntent);
                        }
                    });
        }
    }
}
