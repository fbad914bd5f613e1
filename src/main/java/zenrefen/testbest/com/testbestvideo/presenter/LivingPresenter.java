/*
 * Wraps one live-room RtSdk session for a view. Camera, microphone, speaker, remote video, voting,
 * answer cards and hand raising each forward to the matching RtSdk call, mostly with a null
 * callback, so no results come back here. Incoming public and private chat goes through
 * onChatWithPublic and onChatWithPersion: each builds a message stamped with the local time, adds
 * it to the shared PublicChatManager or PrivateChatManager singleton, and sends message 0 to the
 * caller's Handler when the open conversation matches. onPresenterDestroy calls leave, so the
 * RtSdk given to the constructor must stay usable until the presenter is destroyed.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.gensee.room.RtSdk;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.LocalVideoViewEx;
import com.gensee.vote.VoteGroup;

import java.util.Calendar;

import zenrefen.testbest.com.testbestvideo.R;
import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.constant.Constant;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PrivateChatManager;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PrivateChatMessage;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatManager;
import zenrefen.testbest.com.testbestvideo.geesee.chat.PublicChatMessage;
import zenrefen.testbest.com.testbestvideo.interactor.LivingInteractor;
import zenrefen.testbest.com.testbestvideo.view.ILivingView;
import zenrefen.testbest.com.testbestvideo.widget.CommonInputDialog;

public class LivingPresenter extends BasePresenter implements OnTaskRet {
    /**
     * Kept as an Activity because the invite dialog builder and the string resources for its title
     * need it.
     */
    private Activity mContext;
    private ILivingView mView;
    private LivingInteractor mInteractor;
    private RtSdk mRtSdk;

    public LivingPresenter(Activity context,ILivingView view,RtSdk rtSdk){
        this.mContext = context;
        this.mView = view;
        this.mInteractor = new LivingInteractor();
        this.mRtSdk = rtSdk;
    }

    @Override
    public void onPresenterDestroy() {
        // Tearing down the presenter also leaves the live room and releases the SDK.
        leave();
    }

    public void writing(){

    }

    /**
     * 邀请音视频
     */
    public void showInvitedDialog(final int type, boolean result){
        // With result true a confirmation dialog is built; the title fills invite_title with the
        // audio label only for INVITED_TYPE_AUDIO, so any other type, including an unknown one,
        // gets the video label.
        if (result){
            CommonInputDialog.Builder builder = new CommonInputDialog.Builder(mContext);
            builder.setDismissInput(true);
            builder.setTitle(type == Constant.INVITED_TYPE_AUDIO ?
                    String.format(mContext.getResources().getString(R.string.invite_title).toString(),mContext.getResources().getString(R.string.audio))
                    :String.format(mContext.getResources().getString(R.string.invite_title).toString(),mContext.getResources().getString(R.string.video)));
            builder.setPositiveButton(R.string.dialog_btn_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The dialog is dismissed before the type is checked, so it closes whatever
                    // the type is.
                    dialogInterface.dismiss();
                    switch (type) {
                        case Constant.INVITED_TYPE_AUDIO:
                            break;
                        case Constant.INVITED_TYPE_VIDEO:
                            break;
                        // A type matching neither invite constant is only logged to Crashlytics at
                        // ERROR level.
                        default:
                            Crashlytics.log(Log.ERROR,"MyApp","Higgs-Boson detected! error in show invited dialog");
                            break;
                    }
                }
            });
            builder.setNegativeButton(R.string.dialog_btn_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.create().show();
        }else {
            // With result false no dialog is shown, but the type goes through the same check and
            // an unknown type is logged the same way.
            switch (type) {
                case Constant.INVITED_TYPE_AUDIO:
                    break;
                case Constant.INVITED_TYPE_VIDEO:
                    break;
                default:
                    Crashlytics.log(Log.ERROR,"MyApp","Higgs-Boson detected! error in show invited dialog");
                    break;
            }
        }

    }

    /**
     * 公聊回调
     */
    public void onChatWithPublic(long senderId,String senderName, int senderRole, String text, String richString, String msgId,
                                 long mUserID, Handler mHandler){
        // Only text, rich text, sender name, id and the local receive time are stored; senderId
        // and senderRole are not kept on public messages.
        PublicChatMessage msg = new PublicChatMessage();
        msg.setText(text);
        msg.setRich(richString);
        msg.setSendUserName(senderName);
        msg.setId(msgId);
        msg.setTime(Calendar.getInstance().getTimeInMillis());
        PublicChatManager.getIns().addMsg(msg);
        // The handler gets message 0 only when mUserID is exactly -1000; for any other value the
        // message is stored without a notification.
        if (mUserID == -1000) {
            mHandler.sendEmptyMessage(0);
        }
    }
    /**
     * 私聊回调
     */
    public void onChatWithPersion(long senderId,String senderName, int senderRole, String text, String richString, String msgId,
                                  long mUserID, Handler mHandler){
        PrivateChatMessage chatMessage = new PrivateChatMessage();
        chatMessage.setText(text);
        chatMessage.setTime(Calendar.getInstance().getTimeInMillis());
        chatMessage.setSendUserId(senderId);
        chatMessage.setRich(richString);
        chatMessage.setSendUserName(senderName);
        chatMessage.setId(msgId);
        // Incoming messages are filed under the sender's id and outgoing ones in onChatToPersion
        // under the receiver's id, so both directions of one conversation share a key.
        PrivateChatManager.getIns().addMsg(senderId, chatMessage);
        // Example: with mUserID 42, a message from senderId 42 sends message 0, while one from
        // senderId 7 is stored silently.
        if (mUserID == senderId) {// 当前打开了的
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 发送私聊
     */
    public void onChatToPersion(long sendUserId,long receiveUserId,String text,String richString,RtSdk mRtSdk,Handler mHandler){
        // Records the user's own outgoing message locally. The sender name comes from the RtSdk
        // argument's self user info, no message id is set, and the handler is notified on every
        // call.
        PrivateChatMessage m = new PrivateChatMessage();
        m.setText(text);
        m.setTime(Calendar.getInstance().getTimeInMillis());
        m.setSendUserId(sendUserId);
        m.setRich(richString);
        m.setReceiveUserId(receiveUserId);
        m.setSendUserName(mRtSdk.getSelfUserInfo().getName());
        PrivateChatManager.getIns().addMsg(receiveUserId, m);
        mHandler.sendEmptyMessage(0);
    }

    @Override
    public void onTaskRet(boolean success, int id, String desc) {

    }

    /**
     * Reports whether userId parses as a long. A failed parse, which includes null, is logged to
     * Crashlytics as a non-fatal before false is returned.
     */
    private boolean isNumber(String userId) {
        try {
            Long.parseLong(userId);
            return true;
        } catch (NumberFormatException e) {
            Crashlytics.logException(e);
            return false;
        }
    }

    /**
     * The camera, display and audio methods below each pass a null task callback, so success or
     * failure never reaches this presenter.
     */
    public void openLocalVideo(){
        mRtSdk.videoOpenCamera(null);
    }

    public void closeLocalVideo(){
        mRtSdk.videoCloseCamera(null);
    }

    public void displayVideo(long userId){
        mRtSdk.displayVideo(userId, null);
    }

    public void unDisplayVideo(long userId){
        mRtSdk.unDisplayVideo(userId, null);
    }

    public void audioOpenMic(){
        mRtSdk.audioOpenMic(null);
    }

    public void audioCloseMic(){
        mRtSdk.audioCloseMic(null);
    }

    public void audioCloseSpeaker(){
        mRtSdk.audioCloseSpeaker(null);
    }

    public void audioOpenSpeaker(){
        mRtSdk.audioOpenSpeaker(null);
    }

    public void leave(){
        // The room is left before the SDK is released. Both pass a null callback, so neither
        // result comes back here.
        mRtSdk.leave(false, null);
        mRtSdk.release(null);
    }

    public void release() {
        // Unlike leave, this checks for a null RtSdk and only releases it, without leaving the
        // room first.
        if (mRtSdk != null) {
            mRtSdk.release(null);
        }
    }

    public void setLocalView(LocalVideoViewEx view){
        mRtSdk.setLocalVideoView(view);
    }

    /**
     * 提交投票
     */
    public void submitVote(VoteGroup group){
        mRtSdk.voteSubmit(group, null);
    }

    /**
     * 提交答题卡
     */
    public void submitCard(int []iAnswers){
        mRtSdk.cardSubmit(iAnswers, null);
    }

    public void handUp(){
        // roomHandup gets an empty string as its text argument; handDown passes false to
        // roomHanddown.
        mRtSdk.roomHandup("", null);
    }

    public void handDown(){
        mRtSdk.roomHanddown(false, null);
    }
}
