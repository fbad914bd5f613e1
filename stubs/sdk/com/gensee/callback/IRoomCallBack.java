// Stand-in for the live-classroom SDK's room callback.
package com.gensee.callback;

import android.content.Context;

import com.gensee.common.ServiceType;
import com.gensee.routine.State;
import com.gensee.routine.UserInfo;

public interface IRoomCallBack {
    void onInit(boolean result);

    void onJoin(boolean result);

    void onRoomJoin(int code, UserInfo user, boolean hasRecordPerm);

    void onRoomLeave(int code);

    void onRoomReconnecting();

    void onRoomLock(boolean lock);

    void onRoomUserJoin(UserInfo user);

    void onRoomUserUpdate(UserInfo user);

    void onRoomUserLeave(UserInfo user);

    Context onGetContext();

    ServiceType getServiceType();

    void onRoomPublish(State publish);

    void onRoomRecord(State record);

    void onRoomData(String topic, long userId);

    void onRoomBroadcastMsg(String message);

    void onRoomRollcall(int duration);

    void onRoomRollcallAck(long userId);

    void onRoomHandup(long userId, String name);

    void onRoomHanddown(long userId);

    void OnUpgradeNotify(String upgradeUrl);

    void onChatMode(int mode);

    void onFreeMode(boolean free);

    void onLottery(byte lottery, String lotteryTime);

    void onSettingSet(String key, int value);

    void onSettingSet(String key, String value);

    int onSettingQuery(String key, int defaultValue);

    String onSettingQuery(String key);

    void onNetworkReport(byte flag);

    void onNetworkBandwidth(int up, int down);

    void onRoomPhoneServiceStatus(boolean enabled);

    void onRoomPhoneCallingStatus(String code, int status, int site);
}
