// Stand-in for the live-classroom SDK's Q&A question (the app only passes it along).
package com.gensee.qa;

public class QaQuestion {
}
