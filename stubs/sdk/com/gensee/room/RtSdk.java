// Stand-in for the live-classroom SDK's room session: no network; it keeps the session state and answers every call with callbacks posted to the main looper.
package com.gensee.room;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.gensee.callback.IAsCallBack;
import com.gensee.callback.IAudioCallBack;
import com.gensee.callback.IChatCallBack;
import com.gensee.callback.IDocCallBack;
import com.gensee.callback.ILodCallBack;
import com.gensee.callback.IQACallback;
import com.gensee.callback.IRoomCallBack;
import com.gensee.callback.IVideoCallBack;
import com.gensee.callback.IVoteCallBack;
import com.gensee.entity.ChatMsg;
import com.gensee.routine.UserInfo;
import com.gensee.taskret.OnTaskRet;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.LocalVideoView;
import com.gensee.view.LocalVideoViewEx;
import com.gensee.vote.VoteGroup;

import java.util.Random;

public class RtSdk {
    private static final int ROLE_ATTENDEE = 4;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    /** Bumped by init, release and leave: callbacks posted for an older session are dropped. */
    private volatile int generation;
    private IRoomCallBack room;
    private IVoteCallBack vote;
    private IVideoCallBack video;
    private IAudioCallBack audio;
    private ILodCallBack lod;
    private IChatCallBack chat;
    private IAsCallBack as;
    private IQACallback qa;
    private IDocCallBack doc;
    private GSDocViewGx docView;
    private View localView;
    private String nick;
    /**
     * A state callback is dropped when its state was undone before delivery: the app answers e.g.
     * onAudioMicOpened with audioOpenMic, so a stale one would flip the state back and forth for ever.
     */
    private boolean inited, joined, camera, mic, speaker, hand;
    private UserInfo self;

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void setLocalVideoView(LocalVideoView view) {
        localView = view;
    }

    public void setLocalVideoView(LocalVideoViewEx view) {
        localView = view;
    }

    /** Starts a new session from RtComp's parameter string; onInit(false) when it lacks the domain or room number. */
    public void initWithParam(String url, String rtParam, IRoomCallBack cb) {
        reset();
        room = cb;
        nick = param(rtParam, "nick");
        inited = !TextUtils.isEmpty(param(rtParam, "domain")) && !TextUtils.isEmpty(param(rtParam, "number"));
        final boolean ok = inited;
        post(() -> room.onInit(ok));
    }

    public void setVoteCallback(IVoteCallBack cb) {
        vote = cb;
    }

    public void setVideoCallBack(IVideoCallBack cb) {
        video = cb;
    }

    public void setAudioCallback(IAudioCallBack cb) {
        audio = cb;
    }

    public void setLodCallBack(ILodCallBack cb) {
        lod = cb;
    }

    public void setChatCallback(IChatCallBack cb) {
        chat = cb;
    }

    public void setAsCallBack(IAsCallBack cb) {
        as = cb;
    }

    public void setQACallback(IQACallback cb) {
        qa = cb;
    }

    public void setDocCallback(IDocCallBack cb) {
        doc = cb;
    }

    /** After init: task result, onJoin(true), onRoomJoin(0, self, false), then the module confirmations. */
    public void join(OnTaskRet cb) {
        boolean ok = inited && !joined;
        ret(cb, ok);
        if (!ok) return;
        joined = true;
        // The user id is made up locally from a random number. The real SDK takes the joining
        // user's id from the room server.
        final UserInfo me = self = new UserInfo(1 + random.nextInt(Integer.MAX_VALUE), nick, ROLE_ATTENDEE);
        post(() -> room.onJoin(true));
        post(() -> room.onRoomJoin(0, me, false));
        post(() -> { if (audio != null) audio.onAudioJoinConfirm(true); });
        post(() -> { if (video != null) video.onVideoJoinConfirm(true); });
        post(() -> { if (chat != null) chat.onChatJoinConfirm(true); });
        post(() -> { if (doc != null) doc.onDocJoinConfirm(true); });
        post(() -> { if (as != null) as.onAsJoinConfirm(true); });
        post(() -> { if (vote != null) vote.onVoteJoinConfirm(true); });
    }

    /** Ends the session: pending and later callbacks of it are dropped; only cb is answered. Safe to repeat. */
    public void release(OnTaskRet cb) {
        reset();
        if (cb != null) main.post(() -> cb.onTaskRet(true, 0, null));
    }

    public void leave(boolean closeRoom, OnTaskRet cb) {
        release(cb);
    }

    public UserInfo getSelfUserInfo() {
        return self;
    }

    /** Sent messages are only acknowledged; the room does not echo them back. */
    public void chatWithPublic(ChatMsg msg, OnTaskRet cb) {
        ret(cb, joined && msg != null);
    }

    public void chatWithPersion(ChatMsg msg, OnTaskRet cb) {
        ret(cb, joined && msg != null);
    }

    /**
     * This only acknowledges the request: this stub never calls onVideoDisplay or
     * onVideoDataRender. The real SDK delivers the chosen user's video frames to the video
     * callback.
     */
    public void displayVideo(long userId, OnTaskRet cb) {
        ret(cb, joined);
    }

    public void unDisplayVideo(long userId, OnTaskRet cb) {
        ret(cb, joined);
    }

    public void videoOpenCamera(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && !camera) {
            camera = true;
            post(() -> {
                if (!camera) return;
                if (localView != null) localView.setActivated(true);
                if (video != null) video.onVideoCameraOpened();
            });
        }
    }

    public void videoCloseCamera(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && camera) {
            camera = false;
            post(() -> {
                if (camera) return;
                if (localView != null) localView.setActivated(false);
                if (video != null) video.onVideoCameraClosed();
            });
        }
    }

    public void audioOpenMic(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && !mic) {
            mic = true;
            post(() -> { if (mic && audio != null) audio.onAudioMicOpened(); });
        }
    }

    public void audioCloseMic(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && mic) {
            mic = false;
            post(() -> { if (!mic && audio != null) audio.onAudioMicClosed(); });
        }
    }

    public void audioOpenSpeaker(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && !speaker) {
            speaker = true;
            post(() -> { if (speaker && audio != null) audio.onAudioSpeakerOpened(); });
        }
    }

    public void audioCloseSpeaker(OnTaskRet cb) {
        ret(cb, inited);
        if (inited && speaker) {
            speaker = false;
            post(() -> { if (!speaker && audio != null) audio.onAudioSpeakerClosed(); });
        }
    }

    public void voteSubmit(VoteGroup group, OnTaskRet cb) {
        ret(cb, joined && group != null);
    }

    /** The room reports an accepted submission back to the card's callback. */
    public void cardSubmit(int[] answers, OnTaskRet cb) {
        ret(cb, joined && answers != null);
        if (joined && answers != null) {
            final long id = self.getId();
            final int[] a = answers.clone();
            post(() -> { if (vote != null) vote.onCardSubmit(id, a); });
        }
    }

    public void roomHandup(String text, OnTaskRet cb) {
        ret(cb, joined);
        if (joined && !hand) {
            hand = true;
            final UserInfo me = self;
            post(() -> { if (hand) room.onRoomHandup(me.getId(), me.getName()); });
        }
    }

    public void roomHanddown(boolean b, OnTaskRet cb) {
        ret(cb, joined);
        if (joined && hand) {
            hand = false;
            final long id = self.getId();
            post(() -> { if (!hand) room.onRoomHanddown(id); });
        }
    }

    private void reset() {
        generation++;
        if (camera && localView != null) main.post(() -> localView.setActivated(false));
        inited = joined = camera = mic = speaker = hand = false;
        self = null;
        nick = null;
    }

    /** Runs r on the main looper unless the session it belongs to has ended by then. */
    private void post(final Runnable r) {
        final int g = generation;
        main.post(() -> {
            if (g == generation) r.run();
        });
    }

    private void ret(final OnTaskRet cb, final boolean ok) {
        if (cb != null) post(() -> cb.onTaskRet(ok, 0, null));
    }

    private static String param(String rtParam, String key) {
        if (rtParam != null) {
            for (String kv : rtParam.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0 && kv.substring(0, i).equals(key)) return Uri.decode(kv.substring(i + 1));
            }
        }
        return null;
    }
}
