// Stand-in for the live-classroom SDK's document control mode (view only or annotate).
package com.gensee.doc;

public enum CtrlMode {
    SIGHT, EDIT
}
