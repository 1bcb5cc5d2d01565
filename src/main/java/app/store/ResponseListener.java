/*
 * Callbacks for a data request's outcome, passing the caller's context object and the request
 * bundle.
 */
package app.store;

/**
 * 发送数据请求后的回调处理类
 */
public interface ResponseListener {
    public void onSuccess(Object context, DataBundle request, DataBundle response);

    public void onFailure(Object context, DataBundle request, String errMessage);
}
