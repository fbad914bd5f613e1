/*
 * Delivers country data as a list of string-keyed maps, along with a start signal and a failure
 * message.
 */
package zenrefen.testbest.com.testbestvideo.view;

import java.util.ArrayList;
import java.util.HashMap;

import zenrefen.testbest.com.testbestvideo.base.IBaseView;

public interface ICountryView extends IBaseView
{
    void getCountrySucess(ArrayList<HashMap<String, Object>> list);
    void start();
    void getCountryFailt(String s);
}
