package response;

/**
 * The answer an interceptor gets from its data source: whether it worked, the data and a message.
 */
public class JsApiResponse<T> {
    public final boolean success;
    public final T data;
    public final String message;

    public JsApiResponse(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    public static <T> JsApiResponse<T> success(T data) {
        return new JsApiResponse<>(true, data, "success");
    }

    public static <T> JsApiResponse<T> failure(String message) {
        return new JsApiResponse<>(false, null, message);
    }
}
