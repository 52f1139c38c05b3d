package com.valvirio.libra_eorzea.screens.login;

import static com.valvirio.libra_eorzea.TestSupport.settle;
import static com.valvirio.libra_eorzea.TestSupport.tap;
import static com.valvirio.libra_eorzea.TestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.TestSupport;
import com.valvirio.libra_eorzea.common.views.LoadingDialog;
import com.valvirio.libra_eorzea.screens.main.TopActivity;
import com.valvirio.libra_eorzea.stubs.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** The way from the app's start to a logged-in TopActivity against the stand-in, doing the browser's part of the sign-in. */
public final class LoginSupport {
    public static TopActivity top;
    private static ActivityController<TopActivity> controller;

    /** Opens the right panel (my menu) and taps its row with this text. */
    public static void menu(String text) {
        top.findViewById(R.id.btn_right).performClick();
        tap(() -> top.getSupportFragmentManager().findFragmentById(R.id.content_frame_right), text);
    }

    /** From the app's start: the login button, the terms accepted, then the login screen. */
    public static LoginActivity openLogin() {
        controller = TestSupport.start(true);
        top = controller.get();
        top.findViewById(R.id.btn_right).performClick();
        settle(() -> top.findViewById(R.id.btn_accept) != null);
        top.findViewById(R.id.btn_accept).performClick();
        settle(() -> shadowOf(top).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(top).getNextStartedActivityForResult().intent;
        controller.pause();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /** Posts the sign-in form to the stand-in, keeps the cookies it sets and reports the page the browser lands on. */
    public static void signIn(LoginActivity login, String user, String password) throws IOException {
        WebView web = login.findViewById(R.id.web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setDoOutput(true);
        c.getOutputStream().write(("user=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        String landed = c.getHeaderField("Location") != null ? c.getHeaderField("Location") : url;
        for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
            if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie")) {
                CookieManager.getInstance().setCookie(landed, c.getHeaderField(i));
            }
        }
        c.disconnect();
        shadowOf(web).getWebViewClient().onPageFinished(web, landed);
    }

    /** Hands the login screen's result back to TopActivity, as the system does when it finishes. */
    public static void finish(Activity login) {
        settle(login::isFinishing);
        shadowOf(top).receiveResult(new Intent(top, LoginActivity.class),
                shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        controller.resume();
        settle(() -> true);
    }

    /**
     * Takes the step while the stand-in holds its answers, then the system destroys the app's
     * screen (the user has left the app) before they come, and waits until they have come.
     */
    public static void closeBeforeTheAnswer(StandInServer server, Runnable step) {
        Dialog loading;
        synchronized (server) { // the stand-in answers only once this is released
            step.run();
            settle(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && ShadowDialog.getLatestDialog().isShowing());
            loading = ShadowDialog.getLatestDialog();
            controller.pause().stop().destroy();
        }
        waitFor(() -> !loading.isShowing(), 10000);
    }

    /** From the app's start, logged in as alice with the first account's first character. */
    public static TopActivity logIn() throws IOException {
        LoginActivity login = openLogin();
        signIn(login, "alice", "alice-pass");
        tap(login, "Service Account 1");
        tap(login, "Aria Winterhollow");
        finish(login);
        return top;
    }
}
