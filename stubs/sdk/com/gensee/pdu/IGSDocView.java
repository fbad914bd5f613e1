// Stand-in for the live-classroom SDK's document view interface.
package com.gensee.pdu;

public interface IGSDocView {
}
