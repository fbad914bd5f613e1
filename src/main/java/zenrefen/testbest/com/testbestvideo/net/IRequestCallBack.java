/*
 * Delivers one request's result or error text, with its URL and code.
 */
package zenrefen.testbest.com.testbestvideo.net;

/**
 * 网络请求回调接口
 */
public interface IRequestCallBack {
    void onSucess(String result, String url, int returnCode);
    void onFailt(String errorMsg, String url, int returnCode);
}
