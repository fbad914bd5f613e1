// Stand-in for the live-classroom SDK's vote (poll) group (the app only passes it along).
package com.gensee.vote;

public class VoteGroup {
}
