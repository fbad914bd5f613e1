// Stand-in for the live-classroom SDK's room publish/record state (the app only passes it along).
package com.gensee.routine;

public class State {
}
