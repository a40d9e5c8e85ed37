// Replacement for the Bmob SDK's query: getObject reads /1/classes/<Class>/<objectId> from the
// Bmob REST server, parses it into the listener's type and calls done on the main thread.
package cn.bmob.v3;

import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class BmobQuery<T> {
    public void getObject(String objectId, QueryListener<T> listener) {
        Class<T> type = (Class<T>) ((ParameterizedType) listener.getClass().getGenericSuperclass())
                .getActualTypeArguments()[0];
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            T result = null;
            BmobException error = null;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(Bmob.server() + "/1/classes/"
                        + type.getSimpleName() + "/" + objectId).openConnection();
                connection.setRequestProperty("X-Bmob-Application-Id", String.valueOf(Bmob.appId));
                int status = connection.getResponseCode();
                InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                InputStreamReader reader = new InputStreamReader(body, StandardCharsets.UTF_8);
                if (status < 400) {
                    result = new Gson().fromJson(reader, type);
                } else {
                    JsonObject json = new Gson().fromJson(reader, JsonObject.class);
                    error = new BmobException(json.get("code").getAsInt(), json.get("error").getAsString());
                }
            } catch (Exception e) {
                // Any failure here, a parse error included, becomes 9016, which the SDK keeps for
                // an unavailable network.
                error = new BmobException(9016, e.toString());
            }
            T found = result;
            BmobException failure = error;
            main.post(() -> listener.done(found, failure));
        }).start();
    }
}
