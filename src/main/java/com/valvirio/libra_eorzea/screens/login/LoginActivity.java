/*
 * Runs the sign-in flow. A login fragment comes first. A received token is stored as the session
 * and the service accounts are fetched. The parsed count decides between account selection and
 * character selection. A chosen character is sent to the server, its id is stored, and its data is
 * fetched and returned as the RESULT_OK payload. Other exits finish with RESULT_CANCELED, and
 * dismissLogin also clears the session. Fragment commits happen only while the state is not saved;
 * account data that arrives too late is parked and shown in onResumeFragments.
 */
package com.valvirio.libra_eorzea.screens.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivitya;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.valvirio.libra_eorzea.AppResources.AnimIds;
import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;
import com.valvirio.libra_eorzea.LBRBaseActivity;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.models.api.ApiAccountCharacter;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;
import com.valvirio.libra_eorzea.models.api.ApiSelectCharacter;
import com.valvirio.libra_eorzea.models.api.Logout;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.ServiceAccount;

import java.util.List;

public class LoginActivity extends LBRBaseActivity implements View.OnClickListener,
        AccountSelectFragment.AccountSelectListener, CharacterSelectFragment.CharacterSelectListener,
        LoginFragment.LoginCallback {
    private static final String TAG = "LoginActivity";

    /**
     * Back-stack entry id recorded by showFragment while the field is -1. showLoginFragment pops
     * back to it inclusively and then resets it to -1.
     */
    private int backStackId;
    /**
     * Account JSON that arrived after the state was saved. onResumeFragments shows it and sets the
     * field back to null.
     */
    private String pendingAccountJson;

    static {
        FragmentActivitya.a();
    }

    public View getRootView() {
        return findViewById(ViewIds.activity_root);
    }

    @Override
    protected void onInitFailed(int code) {
        Utility.showErrorDialog(this, code);
    }

    /**
     * The hooks for store opened, update cancelled, app-update return and forced logout all end
     * this screen through dismissLogin, which also clears the session.
     */
    @Override
    protected void onStoreOpened() {
        dismissLogin();
    }

    @Override
    protected void showUpdateError(int dbResult, int i18nResult) {
        Utility.showErrorDialogForCodes(this, dbResult, i18nResult);

    }

    @Override
    protected void onUpdateCancelled() {
        dismissLogin();
    }

    @Override
    protected void onAppUpdateReturn() {
        dismissLogin();
    }

    @Override
    protected void onDataReady() {
        Utility.showOkDialog(this,
                Utility.getStringByKey("app_dbupdate_complete"),
                null,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only when the base class reports a pending API error is the progress
                        // dialog shown and the pending error cleared. Otherwise dismissing the
                        // dialog does nothing more.
                        if (hasPendingApiError()) {
                            showProgressDialog();
                            clearPendingApiError();
                        }
                    }
                });
    }

    @Override
    protected void onNoUpdateNeeded() {
        Utility.showMessageDialog(this, Utility.getStringByKey("app_note2"));
    }

    @Override
    protected void showDownloadError(int dbResult, int i18nResult) {
        Utility.showErrorDialogForCodes(this, dbResult, i18nResult);
    }

    @Override
    protected void onForcedLogout() {
        dismissLogin();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Log2.verbose(TAG, "onCreate");
        setContentView(LayoutIds.activity_login);

        // On recreation the fragment manager restores the previous fragments itself, so the login
        // fragment is added only on a fresh start.
        if (savedInstanceState == null) {
            showLoginFragment();
        }
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log2.verbose(TAG, "onDestroy");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log2.verbose(TAG, "onPause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log2.verbose(TAG, "onResume");
        
        // The home button listener is attached on every resume. onClick routes it to finishLogin
        // without clearing the session.
        getHomeButton().setOnClickListener(this);
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();

        // Process account data that was deferred while the state was saved.
        if (pendingAccountJson != null) {
            showAccountOrCharacterSelect(pendingAccountJson);
            pendingAccountJson = null;
        }
    }

    private ImageButton getHomeButton() {
        return (ImageButton) findViewById(ViewIds.btn_home);
    }

    private void showLoginFragment() {
    	// When the state is already saved, the request is dropped, because commit() after
    	// onSaveInstanceState throws IllegalStateException.
    	if (!isStateSaved()) {
    		if (backStackId != -1) {
    			// Pops the recorded entry and everything above it, so all account and character
    			// screens are removed before the login fragment replaces the content.
    			getSupportFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    			backStackId = -1;
    		}
    		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.setCustomAnimations(AnimIds.fragment_fade_enter, AnimIds.fragment_fade_exit);
    		LoginFragment fragment = new LoginFragment();
            // This transaction is not added to the back stack, so the login fragment sits at the
            // bottom and is not counted by getBackStackEntryCount.
            tx.replace(ViewIds.content_frame, fragment, "login_fragment");
        	tx.commit();
    	}
    }
    
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ViewIds.btn_home:
			finishLogin(false);
			break;
		}
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			int count = getSupportFragmentManager().getBackStackEntryCount();
 			// With exactly one entry, popping would uncover the login fragment, so super is
 			// skipped and false is returned.
 			if (count == 1) {
 				// Login screen, don't return
 				return false;
 			}
 		}
 		return super.onKeyDown(keyCode, event);
	}
	
    @Override
    public void onBackPressed() {
    	// Back does nothing while the progress dialog is showing.
    	if (!isProgressShowing()) {
    		super.onBackPressed();
    	}
    }
    
    private void dismissLogin() {
    	finishLogin(true);
    }
    
    /**
     * Both exits report RESULT_CANCELED. Only dismissLogin, passing true, clears the stored
     * session first.
     */
    private void finishLogin(boolean clearSession) {
        if (clearSession) {
            Logout.clearSession(this);
        }

        setResult(RESULT_CANCELED, null);
        finish();
    }

    private void showAccountOrCharacterSelect(String json) {
        List<ServiceAccount> accountsData = ApiAccountCharacter.parseCharacters(json);
        // Example: one account goes straight to character selection with index 0, and three
        // accounts show the account list. Zero accounts still reach CharacterSelectFragment, whose
        // range check then gives an empty list and no section header.
        if (accountsData.size() > 0) {
            int accountCount = accountsData.size();
            if (accountCount == 1) {
                // Only one server account.
                // Skip account selection screen and go directly to character selection.
                showFragment(CharacterSelectFragment.newInstance(0, json));
            } else {
                // Multiple accounts. Show account selection screen.
                showFragment(AccountSelectFragment.newInstance(json));
            }
        } else {
            // No account: still show CharacterSelectFragment, which offers a
            // logout button.
            showFragment(CharacterSelectFragment.newInstance(0, json));
        }
    }

    protected void showFragment(Fragment fragment) {
    	if (!isStateSaved()) {
    		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
    		// The four animations are enter and exit, plus the pop enter and pop exit used when
    		// going back.
    		tx.setCustomAnimations(AnimIds.fragment_slide_left_enter,
                    AnimIds.fragment_slide_left_exit,
                    AnimIds.fragment_slide_right_enter,
                    AnimIds.fragment_slide_right_exit);
    		tx.replace(ViewIds.content_frame, fragment);
    		tx.addToBackStack(null);
    		// commit returns the back-stack entry id because addToBackStack was called. Only the
    		// first id after a reset to -1 is kept, marking where showLoginFragment must pop to.
    		int id = tx.commit();
    		if (backStackId == -1) {
    			backStackId = id;
    		}
    	}
    }

    @Override
    public void onLoginFailed() {
        Log2.verbose(TAG, "OnLoginFailed");
        Utility.showOkDialog(this,
                Utility.getStringByKey("app_error_note1"),
                Utility.getStringByKey("app_error_network"),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissLogin();
                    }
        });
    }

    @Override
    public void onTokenReceived(String token) {
        Log2.verbose(TAG, "OnLoginUserSelected");
        // If the activity is already finishing, the new token is not stored and the session is
        // cleared instead.
        if (!isFinishing()) {
            PreferencesStore.setSessionId(this, token);
            loadServiceAccounts();
        } else {
            Log2.verbose(TAG, "Cancel login since LoginActivity already finished.");
            Logout.clearSession(this);
        }
    }

    @Override
    public void onOpenUrl(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void onTokenRequested() {
        openOtpApp();
    }

    @Override
	public void onCharacterSelected(final String characterId) {
        Log2.verbose(TAG, "OnCharacterSelected");
        showProgressDialog();

        // The character id is stored and the character data requested only when handleError
        // reports that it handled no error.
        ApiSelectCharacter.selectCharacter(this, characterId, new ApiSelectCharacter.SelectCharacterListener() {
            @Override
            public void onResult(int status, ApiError error) {
                dismissProgressDialog();
                if (!handleError(status, error)) {
                    PreferencesStore.setCharacterId(LoginActivity.this, characterId);
                    requestMyCharacter();
                }
            }
        });
	}
	
	@Override
    public void onServiceAccountSelected(int index, String accountCharacter) {
        Log2.verbose(TAG, "OnServiceAccountSelected");
        showCharacterSelect(index, accountCharacter);
    }
	
	@Override
    public void onLogout() {
        dismissLogin();
    }

    public void loadServiceAccounts() {
        showProgressDialog();
        ApiAccountCharacter.fetchCharacters(this, new ApiAccountCharacter.CharactersListener() {
            @Override
            public void onResult(int status, String accountCharacter, ApiError error) {
                dismissProgressDialog();
                // DIALOG_WITH_LOGOUT picks how an error status is presented. The account data is
                // used only when no error was handled.
                if (!handleErrorWithType(status,
                        error,
                        ApiErrorDelegate.StatusErrorMsgType.DIALOG_WITH_LOGOUT)) {

                    // The response can arrive after onSaveInstanceState, when showFragment would
                    // drop the transaction, so the JSON is parked for onResumeFragments.
                    if (isStateSaved()) {
                        // Defer until onResumeFragments().
                        pendingAccountJson = accountCharacter;
                    } else {
                        showAccountOrCharacterSelect(accountCharacter);
                    }
                }
            }
        });
    }
	
	public void showCharacterSelect(int accountIndex, String accountCharacter) {
		showFragment(CharacterSelectFragment.newInstance(accountIndex, accountCharacter));
	}
    
	private void requestMyCharacter() {
        showProgressDialog();
        MyCharacterApi.start(this, new MyCharacterApi.CharacterCallback() {

            @Override
            public void onResult(int status, String json, ApiError error) {
                Log2.verbose(TAG, "ApiMyCharacter status:" + status);
                dismissProgressDialog();
                if (!handleError(status, error)) {
                    // The caller receives the character JSON under the character_json extra. This
                    // is the only place this class reports RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("character_json", json);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
	}

}
