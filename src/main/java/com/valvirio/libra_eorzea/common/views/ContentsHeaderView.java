/*
 * A LinearLayout that inflates the shared contents header and offers setters for the title, player
 * name, world name, two right-hand image buttons and an alert area. Both buttons send their clicks
 * to this view's onClick, which forwards each one by view id to an optional Listener. Clicks are
 * dropped while no listener is set. showAlert sets the message before making the alert area
 * visible, and hideAlert hides the area again without clearing its text.
 */
package com.valvirio.libra_eorzea.common.views;

import android.content.Context;
import android.support.v4.app.FragmentActivitya;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources.LayoutIds;
import com.valvirio.libra_eorzea.AppResources.ViewIds;

/**
 * 共通ヘッダクラス.
 * 共通ヘッダに関する処理を記述します.
 */
public class ContentsHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * These views are looked up once in the constructor; if the inflated layout lacked one of
     * these ids, the matching setter would throw a NullPointerException.
     */
    private TextView titleView;
    private TextView playerNameView;
    private TextView worldNameView;

    private ImageButton rightButton1;
    private ImageButton rightButton2;

    private View alertView;
    private TextView alertMessageView;

    /**
     * Stays null until setListener is called, and onClick checks for that.
     */
    private Listener listener;

    public interface Listener {
        public void onRightButton1Click(ContentsHeaderView header);
        public void onRightButton2Click(ContentsHeaderView header);
    }

    public ContentsHeaderView(Context context) {
        this(context, null);
    }

    public ContentsHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // attachToRoot is true, so the layout's children are added under this view and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(LayoutIds.common_contents_header, this, true);

        titleView = (TextView) findViewById(ViewIds.txt_title);

        playerNameView = (TextView) findViewById(ViewIds.txt_player_name);
        worldNameView = (TextView) findViewById(ViewIds.txt_world_name);

        rightButton1 = (ImageButton) findViewById(ViewIds.btn_right1);
        // This view handles both buttons' clicks itself and tells them apart by id in onClick.
        rightButton1.setOnClickListener(this);

        rightButton2 = (ImageButton) findViewById(ViewIds.btn_right2);
        rightButton2.setOnClickListener(this);

        alertView = findViewById(ViewIds.header_alert);
        alertMessageView = (TextView) findViewById(ViewIds.txt_alert_message);
    }

    /**
     * アラートエリアを非表示にします.
     * -- ContentsHeaderView --
     * アラートエリアを非表示にします.
     */
    public void hideAlert() {
        alertView.setVisibility(FragmentActivitya.A);
    }

    /**
     * アラートを指定のメッセージで表示します.
     * -- ContentsHeaderView --
     * アラートを指定のメッセージで表示します
     *
     * @param message アラートメッセージ
     */
    public void showAlert(String message) {
        alertMessageView.setText(message);
        // The text is set before the area is shown, so the alert never appears with the previous
        // message.
        alertView.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks on either button are ignored.
        if(listener == null){
            return;
        }
        int id = v.getId();
        if (id == ViewIds.btn_right1) {
            listener.onRightButton1Click(this);
        } else if (id == ViewIds.btn_right2) {
            listener.onRightButton2Click(this);
        }
    }

    /**
     * 共通ヘッダクラスからのコールバック先を指定します.
     * -- ContentsHeaderView --
     * 共通ヘッダクラスからのコールバック先を指定します.
     *
     * @param listener コールバック先のリスナ
     */
    public void setListener(Listener listener) {
        // Passing null stops button clicks from being forwarded.
        this.listener = listener;
    }

    /**
     *	プレイヤーの名前を指定します.
     *	-- ContentsHeaderView --
     *	ヘッダのプレイヤー名にプレイヤーの名前をセットします.
     *
     *	@param name プレイヤーの名前
     */
    public void setPlayerName(String name) {
        playerNameView.setText(name);
    }

    /**
     *	ボタンの有効無効をセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンAの有効無効をセットします.
     *
     *	@param enabled 有効無効
     */
    public void setRightButton1Enabled(boolean enabled) {
        // A disabled button gets no clicks, so the listener is not called for it.
        rightButton1.setEnabled(enabled);
    }

    /**
     *	ボタンのリソースIDをセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンAのリソース画像をセットします.
     *
     *	@param id リソースID
     */
    public void setRightButton1ImageResource(int id) {
        rightButton1.setImageResource(id);
    }

    /**
     *	ボタンの表示非表示をセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンAの表示非表示をセットします.
     *
     * 	@param visibility 表示状態
     */
    public void setRightButton1Visibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE and applies it to
        // button A only.
        rightButton1.setVisibility(visibility);
    }

    /**
     *	ボタンの有効無効をセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンBの有効無効をセットします.
     *
     *	@param enabled 有効無効
     */
    public void setRightButton2Enabled(boolean enabled) {
        rightButton2.setEnabled(enabled);
    }

    /**
     *	ボタンのリソースIDをセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンBのリソース画像をセットします.
     *
     *	@param id リソースID
     */
    public void setRightButton2ImageResource(int id) {
        rightButton2.setImageResource(id);
    }

    /**
     *	ボタンの表示非表示をセットします.
     *	-- ContentsHeaderView --
     *	右側のボタンBの表示非表示をセットします.
     *
     * 	@param visibility 表示状態
     */
    public void setRightButton2Visibility(int visibility) {
        rightButton2.setVisibility(visibility);
    }

    /**
     * タイトルの文字列を指定します.
     * -- ContentsHeaderView --
     * ヘッダ中央のタイトルエリアにタイトルの文字列をセットします.
     *
     * @param title ヘッダのタイトルエリアに表示する文字列
     */
    public void setTitle(String title) {
        // Only the text changes; the player and world name fields are set separately.
        titleView.setText(title);
    }

    /**
     *	ワールドの名前を指定します.
     *	-- ContentsHeaderView --
     *	ヘッダのワールド名にワールドの名前をセットします.
     *
     *	@param name ワールドの名前
     */
    public void setWorldName(String name) {
        worldNameView.setText(name);
    }
}
