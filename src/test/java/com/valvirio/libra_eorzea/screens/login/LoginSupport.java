package com.valvirio.libra_eorzea.screens.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvirio.libra_eorzea.R;
import com.valvirio.libra_eorzea.common.updater.AppUpdaterTest;
import com.valvirio.libra_eorzea.screens.main.SplashView;
import com.valvirio.libra_eorzea.screens.main.TopActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The way from the app's start to a logged-in TopActivity against the stand-in, doing the browser's part of the sign-in. */
public final class LoginSupport {
    public static TopActivity top;
    private static ActivityController<TopActivity> controller;

    public static void settle(BooleanSupplier condition) {
        AppUpdaterTest.settle(top.getWindow().getDecorView(), condition);
    }

    public static Fragment content(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The visible texts under this view. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    public static String rows(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return sb.toString();
    }

    /** The list of the activity's current screen, or null while there is none. */
    public static ListView list(FragmentActivity activity) {
        return list(content(activity));
    }

    private static ListView list(Fragment f) {
        ListView list = f == null || f.getView() == null ? null : f.getView().findViewById(android.R.id.list);
        return list == null || list.getAdapter() == null ? null : list;
    }

    /** Waits for a row with this text in the activity's current list and taps the last one. */
    public static void tap(FragmentActivity activity, String text) {
        tap(() -> content(activity), text);
    }

    /** Opens the right panel (my menu) and taps its row with this text. */
    public static void menu(String text) {
        top.findViewById(R.id.btn_right).performClick();
        tap(() -> top.getSupportFragmentManager().findFragmentById(R.id.content_frame_right), text);
    }

    private static void tap(Supplier<Fragment> screen, String text) {
        int[] found = {-1};
        settle(() -> {
            ListView list = list(screen.get());
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                found[0] = texts(list.getAdapter().getView(i, null, list)).contains(text) ? i : found[0];
            }
            return found[0] >= 0;
        });
        ListView list = list(screen.get());
        list.performItemClick(list.getAdapter().getView(found[0], null, list), found[0], list.getAdapter().getItemId(found[0]));
        settle(() -> true);
    }

    /** From the app's start: the login button, the terms accepted, then the login screen. */
    public static LoginActivity openLogin() {
        controller = Robolectric.buildActivity(TopActivity.class).setup();
        top = controller.get();
        ViewGroup scroller = top.findViewById(R.id.layout_scroller);
        settle(() -> !(scroller.getChildAt(scroller.getChildCount() - 1) instanceof SplashView));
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
