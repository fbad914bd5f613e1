/*
 * Receives a typed result or error text, plus the request URL.
 */
package zenrefen.testbest.com.testbestvideo.net;

/**
 * 网络监听接口  RequestListener
 */
public interface RequestListener<T> {
    void onSucess(T result, String url);
    void onFailt(String errorMsg, String url);
}
