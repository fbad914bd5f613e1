/*
 * Country dial-code picker: countries are shown grouped by first letter, with a pinned header and
 * a letter sidebar, and the chosen code is returned to the caller. initView asks CountryPresenter
 * to set up the SMS SDK and fetch supported countries. The presenter then calls start to show
 * loading, followed by getCountrySucess or getCountryFailt. getCountrySucess reads SMSSDK's
 * grouped list, moves seven listed codes into a "#" section, fills the section and position
 * tables, and gives the parallel name and code lists to CountryAdapter. A tap returns "+" plus the
 * code with result 999; onDestroy unregisters the presenter's event handler.
 */
package zenrefen.testbest.com.testbestvideo.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;

import cn.smssdk.SMSSDK;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.adapter.CountryAdapter;
import zenrefen.testbest.com.testbestvideo.base.BaseActivity;
import zenrefen.testbest.com.testbestvideo.base.CountryEntity;
import zenrefen.testbest.com.testbestvideo.presenter.CountryPresenter;
import zenrefen.testbest.com.testbestvideo.view.ICountryView;
import zenrefen.testbest.com.testbestvideo.widget.BladeView;
import zenrefen.testbest.com.testbestvideo.widget.PinnedHeaderListView;

public class SupportCountryActivity extends BaseActivity<CountryPresenter> implements ICountryView, CountryAdapter.OnItemClick {


    private PinnedHeaderListView mListView;
    private CountryAdapter mAdapter;
    /**
     * mDatas and mCode are parallel lists: the same index holds a country's name and its dial
     * code.
     */
    private ArrayList<String> mDatas = new ArrayList<>();
    //  A-Z 字母表
    private List<String> mSections;
    //    每个字母对应的国家
    private Map<String, List<CountryEntity>> mMap;
    //    每个字母表对应的位置
    private List<Integer> mPositions;
    //    字母在列表中第一次出现的位置
    private Map<String, Integer> mIndexer;
    private ArrayList<String> mCode = new ArrayList<>();
    private static final String FORMAT = "^[a-z,A-Z].*$";
    private BladeView mBladeView;


    @Override
    protected int setContentId() {
        return R.layout.activity_support_country;
    }

    @Override
    protected void initView() {
        showTitleBar(true, true);
        mCenterTitle.setText(R.string.select_Country_code);
        mListView = findViewById(R.id.activity_support_country_listview);
        mBladeView = findViewById(R.id.activity_support_country_letterlistview);
        mPresenter.initSDK();
        mPresenter.getSupportedCountry();
        mSections = new ArrayList<>();
        mMap = new HashMap<>();
        mPositions = new ArrayList<>();
        mIndexer = new HashMap<>();
        mBladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {
                // Letters with no section are ignored; the null check also avoids unboxing a
                // missing Integer.
                if (mIndexer.get(s) != null)
                    mListView.setSelection(mIndexer.get(s));
            }
        });
    }

    @Override
    protected void initPresenter() {
        mPresenter = new CountryPresenter(this, this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void requestData() {

    }

    @Override
    public void start() {
        showLoading("");
    }

    public static void invoke(final Activity context) {
        Intent i = new Intent();
        i.setClass(context, SupportCountryActivity.class);
        // Request code 999; onItemClick replies with the same number as its result code.
        context.startActivityForResult(i, 999);
    }

    @Override
    public void getCountrySucess(ArrayList<HashMap<String, Object>> list) {
        HashMap<Character, ArrayList<String[]>> rawData = SMSSDK.getGroupedCountryList();
        ArrayList<CountryEntity> splist = new ArrayList<>();
        for (Map.Entry<Character, ArrayList<String[]>> ent : rawData.entrySet()) {
            ArrayList<CountryEntity> s = new ArrayList<>();
            ArrayList<String[]> cl = ent.getValue();

            for (String[] paire : cl) {
                CountryEntity ce = new CountryEntity();
                ce.setCountryName(paire[0]);
                ce.setCountryCode(paire[1]);
                // The listed codes are pulled out of their letter group into the "#" section; all
                // others stay in their letter group.
                switch (paire[1]) {
                    case "86":
                    case "1":
                    case "81":
                    case "91":
                    case "82":
                    case "852":
                    case "886":
                        splist.add(ce);
                        // add(0, ...) prepends, so the listed countries sit at the head of both
                        // lists in reverse order of discovery.
                        mDatas.add(0, paire[0]);
                        mCode.add(0, paire[1]);
                        break;
                    default:
                        Crashlytics.log(Log.ERROR, "MyApp", "Higgs-Boson detected! error in getCountrySucess");
                        s.add(ce);
                        mDatas.add(paire[0]);
                        mCode.add(paire[1]);
                        break;
                }
            }
            // Every group key gets a section, even one whose countries all moved to "#"; its list
            // is then empty and adds 0 to the running position.
            mMap.put(ent.getKey().toString(), s);
            mSections.add(ent.getKey().toString());
        }
        mMap.put("#", splist);
        mSections.add("#");

        // "#" sorts before any letter, so the "#" section is first at position 0, matching its
        // entries placed at the head of mDatas.
        Collections.sort(mSections);
        int position = 0;
        // Each section's start is the sum of earlier section sizes: sections "#", "A", "B" with 7,
        // 10 and 5 entries start at 0, 7 and 17. mIndexer feeds the sidebar jump; mPositions feeds
        // the adapter.
        for (int i = 0; i < mSections.size(); i++) {
            mIndexer.put(mSections.get(i), position);// 存入map中，key为首字母字符串，value为首字母在listview中位置
            mPositions.add(position);
            position += mMap.get(mSections.get(i)).size();// 计算下一个首字母在listview的位置
        }

        mAdapter = new CountryAdapter(SupportCountryActivity.this, mDatas, mSections, mPositions, mCode);
        mListView.setAdapter(mAdapter);
        // The adapter also acts as the scroll listener, which it needs to update the pinned
        // header.
        mListView.setOnScrollListener(mAdapter);
        mListView.setPinnedHeaderView(LayoutInflater.from(this).inflate(R.layout.quicklistview_head, mListView, false));
        mAdapter.setOnItemClickListener(SupportCountryActivity.this);
        dismissLoading();
    }

    @Override
    public void getCountryFailt(String errmsg) {
        // On failure only the loading indicator is closed, and the list stays without an adapter.
        dismissLoading();
    }

    @Override
    public void initializeDatas(Object data) {

    }

    @Override
    public void needReLogin() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the presenter's SDK event handler once the activity is destroyed.
        mPresenter.unRegisterEventHandler();
    }

    @Override
    public void onItemClick(String code, int position, int secion) {
        Intent i = new Intent();
        // The extra carries the code with a leading "+", e.g. "852" becomes "+852".
        i.putExtra("code", "+" + code);
        setResult(999, i);
        finish();
    }
}
