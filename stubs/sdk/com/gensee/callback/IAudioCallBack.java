// Stand-in for the live-classroom SDK's audio callback.
package com.gensee.callback;

public interface IAudioCallBack {
    void onAudioJoinConfirm(boolean joined);

    void onAudioMicAvailable(boolean available);

    void onAudioMicOpened();

    void onAudioMicClosed();

    void onAudioSpeakerOpened();

    void onAudioSpeakerClosed();

    void onAudioLevel(int level, long userId);
}
