// Stand-in for the live-classroom SDK's shared document page (the app only passes it along).
package com.gensee.pdu;

public class PduPage {
}
