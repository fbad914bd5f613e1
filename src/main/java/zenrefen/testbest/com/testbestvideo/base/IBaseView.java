/*
 * Contract for views that receive data of type T and show loading states, toasts and re-login
 * prompts.
 */
package zenrefen.testbest.com.testbestvideo.base;

public interface IBaseView<T> {

    void initializeDatas(T datas);

    void showLoading(String msg);

    void dismissLoading();

    void showToast(String msg);
    void needReLogin();
}
