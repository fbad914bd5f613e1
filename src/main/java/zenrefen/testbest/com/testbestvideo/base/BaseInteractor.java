/*
 * Base for interactors that fetch data. Subclasses must implement onDestory, and GsonCallBack
 * turns a raw JSON reply into a typed object for a RequestListener.
 */
package zenrefen.testbest.com.testbestvideo.base;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import zenrefen.testbest.com.testbestvideo.net.IRequestCallBack;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;

public abstract class BaseInteractor {

    public abstract void onDestory();

    /**
     * Parses the reply's data into type for the listener; a failure reaches it as (message, url).
     */
    protected static class GsonCallBack<T> implements IRequestCallBack {
        private final Class<T> type;
        protected final RequestListener<T> listener;

        public GsonCallBack(Class<T> type, RequestListener<T> listener) {
            this.type = type;
            this.listener = listener;
        }

        @Override
        public void onSucess(String json, String tag, int code) {
            try {
                // A new Gson instance parses each reply into the requested class.
                listener.onSucess(new Gson().fromJson(json, type), tag);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                listener.onFailt(e.getMessage(), tag);
            }
        }

        @Override
        public void onFailt(String errmsg, String tag, int code) {
            listener.onFailt(errmsg, tag);
        }
    }
}
