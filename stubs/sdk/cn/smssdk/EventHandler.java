// Stand-in for the SMS verification SDK's event callback: subclasses override afterEvent.
package cn.smssdk;

public class EventHandler {

    /** Called on a background thread; data is a Throwable on failure. */
    public void afterEvent(int event, int result, Object data) {
    }
}
