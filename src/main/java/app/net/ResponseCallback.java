package app.net;

/**
 * Callback of the video and user API calls, whose responses are {@code BaseResponse} types; it
 * parses like {@link JsonCallback}.
 */
public abstract class ResponseCallback<T> extends JsonCallback<T> {
}
