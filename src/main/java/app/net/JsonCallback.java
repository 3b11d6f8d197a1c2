package app.net;

import app.net.request.RequestSender;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Result callback of the SDK requests that parses the response body with Gson into the type
 * argument given where the callback is created, e.g. {@code new JsonCallback<Token>() {...}}, and
 * hands it to {@link #onParsed}. With String or no type argument the body is passed as it is.
 * HTTP and parse errors go to {@link #onError(Throwable)}.
 */
public abstract class JsonCallback<T> implements RequestSender.ResultCallback {

    @Override
    public void onSuccess(String responseString) {
        // Only parse failures are caught, so onParsed always receives the result of a parse that
        // completed.
        T data;
        try {
            data = parse(responseString);
        } catch (RuntimeException e) {
            onError(e);
            return;
        }
        // Called outside the try, so an exception thrown by onParsed is not reported as a parse
        // error.
        onParsed(data);
    }

    @Override
    public void onError(int statusCode, String error) {
        onError(new Exception("HTTP " + statusCode + ": " + error));
    }

    public void onParsed(T data) {
    }

    public abstract void onError(Throwable t);

    @SuppressWarnings("unchecked")
    private T parse(String body) {
        Type type = String.class;
        // Reads the type argument written on the direct superclass, as in new
        // JsonCallback<Token>() {}. A raw superclass leaves String.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        if (type == String.class) {
            return (T) body;
        }
        return (T) new Gson().fromJson(body, type);
    }
}
