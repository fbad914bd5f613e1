// Stand-in for the live-classroom SDK's annotation stroke size.
package com.gensee.doc;

public enum LINE_SIZE {
    M
}
