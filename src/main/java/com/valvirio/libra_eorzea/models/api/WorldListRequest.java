/*
 * Fetches the world name list from the configured base URL and reports the raw body, status and
 * any update notice to a WorldListListener. execute wraps an ApiRequestTask, and parseWorldList
 * turns the "worldlist" element of the body into a list of strings.
 */
package com.valvirio.libra_eorzea.models.api;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.valvirio.libra_eorzea.common.updater.AppConfig;
import com.valvirio.libra_eorzea.common.updater.Log2;
import com.valvirio.libra_eorzea.models.api.json.ApiData;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class WorldListRequest extends ApiTask
{
    public interface WorldListListener
    {
        abstract void onResult(int code, String body, ApiError error);
    }

    private WorldListListener listener;

    public WorldListRequest(Context context, WorldListListener listener)
    {
        super(context);
        this.listener = listener;
    }

    public static String getWorldListUrl(Context context)
    {
        return AppConfig.getBaseUrl(context) + "/lodestone/api/worldlist";
    }

    public static List<String> parseWorldList(Context context, String json)
    {
        Log2.verbose("ApiWorldList", json);
        Gson gson    = new GsonBuilder().create();
        Type type    = new TypeToken<List<String>>(){}.getType();
        // Gson reads only the "worldlist" element found by ApiData.getJsonElement, deserialised as
        // a List of String.
        JsonElement e = ApiData.getJsonElement(json, "worldlist");

        return gson.fromJson(e, type);
    }

    public static void fetch(Context context, WorldListListener listener)
    {
        new WorldListRequest(context, listener).execute();
    }

    @Override
    public void execute() {
        ApiRequestTask task = new ApiRequestTask(WorldListRequest.getWorldListUrl(getContext()), getContext());
        // The listener is held by this request, so the response callback reads it through
        // WorldListRequest.this.
        task.setListener(new ApiRequestTask.ResponseListener() {
            @Override
            public void onResult(int code, String result, Map<String, List<String>> headers) {
                if(WorldListRequest.this.listener != null)
                {
                    // The update check runs on every response headers, including null headers
                    // after a failed request, where buildUpdateInfo returns null.
                    WorldListRequest.this.listener.onResult(code, result, UpdateChecker.buildUpdateInfo(getContext(), asBase(), headers));
                }
            }
        });
        task.execute();
    }
}
