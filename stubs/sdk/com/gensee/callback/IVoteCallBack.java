// Stand-in for the live-classroom SDK's vote, answer-card and quick-answer callback.
package com.gensee.callback;

import com.gensee.card.Card;
import com.gensee.vote.VoteGroup;

public interface IVoteCallBack {
    void onVoteJoinConfirm(boolean joined);

    void onVoteAdd(VoteGroup group);

    void onVoteDel(VoteGroup group);

    void onVotePublish(VoteGroup group);

    void onVotePublishResult(VoteGroup group);

    void onVoteSubmit(VoteGroup group);

    void onVoteDeadline(VoteGroup group);

    void onVotePostUrl(String url, long id);

    void onCardPublish(Card card);

    void onCardResultPublish(int cardId, int status, int[] userIds, int[] answers);

    void onCardSubmit(long userId, int[] answers);

    void onCardEnd();

    void onVieToAnswerFirstStart(int questionId, int time);

    void onVieToAnswerFirstEnd();

    void onVieToAnswerFirstSubmit(long userId, String answer);
}
