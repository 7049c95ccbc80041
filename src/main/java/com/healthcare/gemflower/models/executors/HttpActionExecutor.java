/*
 * Each executor request goes to the API host prefix plus a path on the shared OkHttp client, and
 * whatever comes back becomes exactly one Action handed to ActionCreator.dispatch. Success carries
 * the Gson-parsed result and failure carries the exception. The reply is handled on OkHttp's
 * callback thread, not the caller's. The extras given to post are copied onto the action in send
 * just before it is dispatched.
 */
package com.healthcare.gemflower.models.executors;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.healthcare.gemflower.application.component.C;
import com.healthcare.gemflower.arch.Action;
import com.healthcare.gemflower.arch.ActionCreator;
import com.healthcare.gemflower.utils.Constants;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Shared plumbing of the executors: posts a JSON body to the API server and dispatches the parsed
 * reply, or the failure, as an Action of the given type.
 */
abstract class HttpActionExecutor extends ActionCreator {
    static final MediaType JSON = MediaType.parse("application/json");
    /**
     * One Gson instance serves every executor; Gson is thread-safe, so callbacks running at the
     * same time can share it.
     */
    private static final Gson GSON = new Gson();

    /**
     * Posts an empty JSON object.
     */
    void post(String path, int type, Type resultType, Object... extras) {
        post(path, RequestBody.create(JSON, "{}"), type, resultType, extras);
    }

    /**
     * extras are key/value pairs put into the dispatched action, on success and on failure alike.
     */
    void post(String path, RequestBody body, int type, Type resultType, Object... extras) {
        Request request = new Request.Builder().url(Constants.Net.API_HOST_PREFIX + path).post(body).build();
        // enqueue returns at once, and OkHttp later calls either onFailure or onResponse for the
        // call, so each post ends in a single dispatched action.
        C.api().getDefaultHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(new Action(type, Action.STATE_ERROR).put(Action.KEY_ERROR, e), extras);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Action action;
                // try-with-resources closes the body on every path, including the thrown status
                // error, which releases the connection.
                try (ResponseBody reply = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status becomes an error action; for example, a 500 on
                        // "Home/Doctors" carries "HTTP 500 for Home/Doctors".
                        throw new IOException("HTTP " + response.code() + " for " + path);
                    }
                    Object result = GSON.fromJson(reply.string(), resultType);
                    // Gson returns null for an empty body, which would otherwise become a success
                    // with no result.
                    if (result == null) {
                        throw new JsonParseException("Empty reply for " + path);
                    }
                    action = new Action(type, Action.STATE_SUCCESS).put(Action.KEY_RESULT, result);
                } catch (Exception e) {
                    action = new Action(type, Action.STATE_ERROR).put(Action.KEY_ERROR, e);
                }
                send(action, extras);
            }
        });
    }

    private void send(Action action, Object[] extras) {
        // Reads the extras in pairs, and a trailing odd element is skipped. For example,
        // ("request_id", id, PAGE_INDEX, page) puts two entries. Each key must be a String, or the
        // cast throws.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            action.put((String) extras[i], extras[i + 1]);
        }
        dispatch(action);
    }
}
