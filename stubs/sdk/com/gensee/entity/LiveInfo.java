// Stand-in for the live-classroom SDK's live room information (the app only passes it along).
package com.gensee.entity;

public class LiveInfo {
}
