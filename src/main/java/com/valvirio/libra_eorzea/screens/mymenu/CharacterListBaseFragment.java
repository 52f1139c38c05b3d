/*
 * Base for lists of members that belong to one character. Subclasses fetch data in startRequest,
 * pass the response to handleApiResponse, and turn the JSON into Member rows through parseMembers.
 * The raw JSON and its date are the state that survives recreation: they are saved in
 * onSaveInstanceState, restored in onCreateView, and parsed again in onViewCreated, which
 * otherwise starts a cache-first reload. The single section shows either one row per member or one
 * placeholder row: a network error row, the subclass's empty row, or a blank loading view. The
 * header's refresh button forces a non-cache reload, and setHeaderHidden can suppress most header
 * setup.
 */
package com.valvirio.libra_eorzea.screens.mymenu;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvirio.libra_eorzea.AppResources;
import com.valvirio.libra_eorzea.common.fragments.SectionedListFragment;
import com.valvirio.libra_eorzea.common.callbacks.LoadStateListener;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.common.updater.PreferencesStore;
import com.valvirio.libra_eorzea.common.updater.Utility;
import com.valvirio.libra_eorzea.common.views.ContentsHeaderView;
import com.valvirio.libra_eorzea.models.api.ApiError;
import com.valvirio.libra_eorzea.models.api.ApiErrorDelegate;
import com.valvirio.libra_eorzea.models.api.MyCharacterApi;
import com.valvirio.libra_eorzea.models.api.json.CharacterDetail;
import com.valvirio.libra_eorzea.models.api.json.Member;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public abstract class CharacterListBaseFragment extends SectionedListFragment implements ContentsHeaderView.Listener {
    /**
     * Implemented by the host activity; receives the id of the member row that was tapped.
     */
    public interface CharacterSelectListener {
        void onCharacterSelectedByMenu(String characterId);
    }

    /**
     * Checked before the header calls that set names or show and hide the refresh button;
     * hideAlert and setListener run even when it is true.
     */
    private boolean headerHidden = false;

    private String characterJson;

    // ブランクを返したい場合は new View(getActivity())
    protected View loadingView;
    private View networkErrorView;
    private CharacterDetail character;

    /**
     * Raw response body and its date; members is derived from them, so storeSource sets all three
     * together.
     */
    private String sourceJson;
    private Date updatedAt;
    /**
     * null means nothing has loaded yet and an empty list means a response with no members; the
     * row builders treat the two differently.
     */
    protected List<Member> members;

    private LoadStateListener progressController;
    private ApiErrorDelegate errorDelegate;
    private ContentsHeaderView headerView;

    protected CharacterSelectListener selectListener;

    private String locale;

    /**
     * Stored by reload so that handleApiResponse knows whether a failure should fall back to a
     * header alert and cached data.
     */
    private boolean loadingFromCache;
    /**
     * Reset on every reload; while members is still null, a true value makes the network error row
     * appear.
     */
    private boolean hasError;


    protected abstract List<Member> parseMembers(String json);

    protected abstract void rebuildSections();

    private void storeSource(String json, Date date) {
        sourceJson = json;
        updatedAt = date;
        // parseMembers runs right away, so members always matches sourceJson after this call.
        members = parseMembers(sourceJson);
    }

    private void reload(boolean fromCache) {
        loadingFromCache = fromCache;

        // The refresh button stays hidden until handleApiResponse runs, which keeps it from being
        // tapped while a request is pending.
        headerView.hideAlert();
        if (!headerHidden)
            headerView.setRightButton1Visibility(View.INVISIBLE);
        hasError = false;

        startRequest(fromCache);
    }

    protected abstract void startRequest(boolean fromCache);

    protected abstract View createStatusView();


    protected abstract View createEmptyView();

    protected View createMemberView(int position) {
        View ret;
        // While members is null the row is the blank loadingView; otherwise each call builds a new
        // MemberRowView from members.get(position), so position must be below members.size().
        if (members == null) {
            ret = loadingView;
        } else {
            Member member = members.get(position);

            MemberRowView view = new MemberRowView(getActivity());
            view.loadIcon(getActivity(), member.portrait_face);
            view.setPlayerName(member.name);
            view.setWorldName(member.worldname);
            view.setPostName(member.rankName);
            view.setLang(member.lang);
            view.setGcIcon(getActivity(), CharacterDetail.gcrankImageName(member.gcid, member.gcrank));

            ret = view;
        }
        return ret;
    }


    protected View getEmptyView() {
        // Only a loaded but empty list yields the subclass's empty view; null members give null
        // here.
        return (members != null && members.isEmpty()) ? createEmptyView() : null;
    }

    protected View getNetworkErrorView() {
        // The error row appears only when the last request failed and there are no members. A
        // failed cache load that still supplied both json and date keeps its members and shows
        // only the header alert.
        return hasError && members == null ? networkErrorView : null;
    }

    protected void handleApiResponse(int statusCode, String json, Date date, ApiError error) {
        // A screen whose activity has gone before the answer came is left as it is.
        if (getActivity() == null) {
            return;
        }
        if (!headerHidden)
            headerView.setRightButton1Visibility(View.VISIBLE);

        // When the delegate reports the error as handled, nothing more runs, not even
        // notifyContentChanged, so the list keeps its previous rows.
        if (!errorDelegate.handleErrorWithType(statusCode, error, ApiErrorDelegate.StatusErrorMsgType.NOT_HANDLE)) {
            // Integer division selects the 2xx range: 200 and 299 both give 2, while 304 gives 3.
            if (statusCode / 100 == 2) {
                storeSource(json, date);
            } else {
                hasError = true;

                // Cache-first loads show an alert in the header and keep any data the response
                // still carried; json and date must both be non-null to replace the current
                // source.
                if (loadingFromCache) {
                    headerView.showAlert(Utility.getStringByKey("app_error_network"));
                    if(json != null && date != null)
                        storeSource(json, date);
                } else {
                    // For user-triggered reloads the activity's delegate decides how to react to
                    // the status code.
                    errorDelegate.handleStatusCode(statusCode);
                }
            }

            notifyContentChanged();
        }
    }


    @Override
    protected int getSectionSize(int section) {
        // At least one row is reported so the loading, empty or error placeholder has a slot: null
        // or empty members give 1, and three members give 3.
        return (members != null && !members.isEmpty()) ? members.size() : 1;
    }

    @Override
    protected View getItemView(int section, int position) {
        // Precedence is the error row, then the empty row, then a member row or the blank loading
        // view.
        return getNetworkErrorView() != null ? getNetworkErrorView() :
                (getEmptyView() != null) ? getEmptyView() : createMemberView(position);
    }

    @Override
    protected void onItemSelected(int section, int position) {
        // 無効なメンバ一覧を選択した場合は何もしない
        if (members == null || members.isEmpty()) {
            return;
        }

        // The list has one section, so the row position is the index into members.
        selectListener.onCharacterSelectedByMenu(members.get(position).id);
    }


    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected View createListHeader() {
        return null;
    }

    @Override
    protected int getHeaderLayoutId() {
        return AppResources.LayoutIds.main_section_header;
    }

    /**
     * セクションヘッダを更新
     */
    @Override
    protected void updateSectionHeader(int section, View headerView) {
        TextView txtUpdatedDate = (TextView) headerView.findViewById(AppResources.ViewIds.txt_date);
        if (updatedAt != null) {
            final String dateFmt = "yyyy/MM/dd HH:mm";
            // SimpleDateFormat uses the device's default locale and time zone; when updatedAt is
            // null the date text is left as it was.
            String dateStr = new SimpleDateFormat(dateFmt).format(updatedAt);


            txtUpdatedDate.setText(String.format("%s %s", Utility.getStringByKey("app_update"), dateStr));
        }
    }

    protected void showLoading() {
        progressController.onLoadStarted();
    }

    protected void hideLoading() {
        progressController.onLoadFinished();
    }

    protected void notifyContentChanged() {
        refresh();
    }

    protected CharacterDetail getCharacter() {
        return character;
    }

    protected String getLocale() {
        return locale;
    }

    protected String getCharacterJson() {
        return characterJson;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must implement all three interfaces; if it lacks any one, that cast
        // throws ClassCastException here.
        progressController = (LoadStateListener) activity;
        errorDelegate = (ApiErrorDelegate) activity;
        selectListener = (CharacterSelectListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be present; an empty or missing character_json leaves character null.
        characterJson = getArguments().getString("character_json");

        // Only the raw source and date are restored here; parsing waits until onViewCreated.
        if (savedInstanceState != null) {
            Log2.verbose(CharacterListBaseFragment.class.getSimpleName(), "restore content source from savedInstanceState.");
            sourceJson = savedInstanceState.getString("source_json");
            updatedAt = (Date) savedInstanceState.getSerializable("updated_at");
        }

        locale = PreferencesStore.getCurrentLang(getActivity());
        if (characterJson != null && characterJson.length() > 0) {
            character = MyCharacterApi.parseCharacterDetail(getActivity(), getDatabase(), locale, characterJson);
        }

        // rebuildSections runs before the view exists and before members is parsed, so
        // implementations must handle null members.
        rebuildSections();
        return inflater.inflate(AppResources.LayoutIds.fragment_character_list, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Log2.verbose(CharacterListBaseFragment.class.getSimpleName(), "onSaveInstanceState() save content source to outState.");
        // The raw JSON is saved instead of the parsed members, so the bundle holds only a string
        // and a Serializable Date.
        outState.putSerializable("updated_at", updatedAt);
        outState.putString("source_json", sourceJson);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerView = (ContentsHeaderView) view.findViewById(AppResources.ViewIds.contents_header);
        if (!headerHidden) {
            // When the header is shown, character must be non-null here, which needs a non-empty
            // character_json argument.
            headerView.setPlayerName(character.name);
            headerView.setWorldName(character.worldname);

            headerView.setRightButton1ImageResource(AppResources.DrawableIds.selector_refresh_icon);
            headerView.setRightButton1Visibility(View.INVISIBLE);
        }

        headerView.setListener(this);

        // The error row is built once per view and reused by every getNetworkErrorView call.
        networkErrorView = View.inflate(getActivity(), AppResources.LayoutIds.listrow_network_error, null);
        TextView noteView = (TextView) networkErrorView.findViewById(AppResources.ViewIds.txt_message);
        noteView.setText(Utility.getStringByKey("app_error_note1"));

        loadingView = new View(getActivity());
        if (!headerHidden) {
            // Both the saved source and the date must be present to skip the network; the refresh
            // button is shown at once because no request is running.
            if(sourceJson != null && updatedAt != null) {
                headerView.setRightButton1Visibility(View.VISIBLE);
                storeSource(sourceJson, updatedAt);
                notifyContentChanged();
            }else {
                // 保存済みのソースがない場合のみ自動更新を呼出す。
                reload(true);
            }
        } else {
            // With the header hidden, only sourceJson is checked, and members already parsed for
            // an earlier view are reused without parsing again.
            if (sourceJson == null) {
                reload(true);
            } else if (members == null) {
                storeSource(sourceJson, updatedAt);
                notifyContentChanged();
            }
        }
    }

    @Override
    public void onRightButton2Click(ContentsHeaderView headerView) {
    }

    @Override
    public void onRightButton1Click(ContentsHeaderView headerView) {
        // A manual refresh bypasses the cache, so a failure goes to the error delegate instead of
        // the header alert.
        reload(false);
    }

    protected void setHeaderHidden(boolean hidden) {
        // onViewCreated()でヘッダを設定するため、それより前に呼ぶ必要がある。
        this.headerHidden = hidden;
    }
}
