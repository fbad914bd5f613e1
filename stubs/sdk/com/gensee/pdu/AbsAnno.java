// Stand-in for the live-classroom SDK's document annotation (the app only passes it along).
package com.gensee.pdu;

public class AbsAnno {
}
