/*
 * Turns the buffered response into an object of mBackType through Gson, or into an org.json
 * JSONObject when no back type was set. Gson parsing uses the instance given to setGson if there
 * is one, else the shared gGson. An empty body and any parse or encoding failure go through
 * handleJsonException, which always throws a BindDataException carrying the URL, the response text
 * and the post parameters.
 */
package com.caltavik.framework.task.http.callback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.caltavik.framework.gson.NoSerializeExclusionStrategy;
import com.caltavik.framework.task.http.HttpTaskBuilder;
import com.caltavik.framework.task.http.exception.BindDataException;
import com.caltavik.framework.util.LoggerHelper;

import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbstractBytesCallback<T> {


    /**
     * Shared by every JsonCallback that has no Gson of its own, and built once with the project's
     * exclusion strategy.
     */
    public static final Gson gGson = new GsonBuilder().setExclusionStrategies(
            new NoSerializeExclusionStrategy()).create();

    public JsonCallback<T> setGson(Gson gson) {
        this.mGson = gson;
        return this;
    }

    private Gson mGson;


    @Override
    public T bindData2BackType() throws BindDataException {
        byte[] bytes = mOutputStream.toByteArray();
        String jsonData = null;
        try {
            // An empty body is reported before decoding, so jsonData is still null in the error
            // message.
            if (bytes == null || "".equals(bytes) || bytes.length == 0) {
                return handleJsonException(jsonData, new NullPointerException("数据绑定出现空数据"));
            }
            jsonData = new String(bytes, "UTF-8");
            LoggerHelper.i("JsonCallback", "url : " + mWeakRwquest.get().getUrl());
            LoggerHelper.i("JsonCallback", "post : " + mWeakRwquest.get().getPostParamMap());
            LoggerHelper.i("JsonCallback", "response : " + jsonData);
            Object back = null;
            if (mBackType != null) {
                if (mGson == null) {
                    back = gGson.fromJson(jsonData, mBackType);
                } else {
                    back = mGson.fromJson(jsonData, mBackType);
                }
            } else {
                // Top-level JSON that is not an object, such as an array, throws JSONException
                // here and ends in handleJsonException.
                back = new JSONObject(jsonData);
            }
            // Releases the buffer after a successful bind. The cast is unchecked, so a mismatch
            // between T and mBackType shows up only where the caller uses the result.
            mOutputStream = null;
            return (T) back;
        } catch (JsonSyntaxException e) {
            return handleJsonException(jsonData, e);
        } catch (UnsupportedEncodingException e) {
            return handleJsonException(jsonData, e);
        } catch (JSONException e) {
            return handleJsonException(jsonData, e);
        }
    }

    /**
     * If the builder has been collected, the message holds only the fixed prefix. Each post
     * parameter goes on its own line as name/value. Any exception while building the text is
     * printed and ignored, so the BindDataException is still thrown with the original exception as
     * its cause.
     */
    private T handleJsonException(final String jsonData, final Exception e) throws BindDataException {
        HttpTaskBuilder request = mWeakRwquest.get();
        StringBuffer buffer = new StringBuffer();
        try {
            if (request != null) {
                buffer.append("server response is not json data\r\n\r\n");
                buffer.append("request url:" + request.getUrl() + "\r\n\r\n");
                buffer.append("response data:" + jsonData + "\r\n\r\n");
                Map<String, Object> params = request.getPostParamMap();
                if (params != null) {
                    Set<String> keys = params.keySet();
                    if (keys != null) {
                        Iterator<String> iterator = keys.iterator();
                        while (iterator.hasNext()) {
                            String name = iterator.next();
                            buffer.append("request param: " + name + "/" + request.getPostParamMap().get(name) + "\r\n");
                        }
                    }
                }
            }
        } catch (Exception exe) {
            exe.printStackTrace();
        }
        throw new BindDataException("a JsonSyntaxException occurred in bindData function\r\n\r\n" + buffer.toString(), e);
    }

    @Override
    public void onHasAnyException(Throwable t) {

    }


}
