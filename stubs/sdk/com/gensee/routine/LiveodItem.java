// Stand-in for the live-classroom SDK's live-on-demand item (the app only passes it along).
package com.gensee.routine;

public class LiveodItem {
}
