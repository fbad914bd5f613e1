// Stand-in for the live-classroom SDK's Q&A callback.
package com.gensee.callback;

import com.gensee.qa.QaQuestion;

public interface IQACallback {
    void onQaJoinConfirm(int code);

    void onQaSettingUpdate(boolean enablePublish, boolean enableAnonymous, boolean enableLookInternal);

    void onQaQuestion(QaQuestion question, int selfQuestionId);
}
