// Stand-in for the live-classroom SDK's document view gesture listener.
package com.gensee.doc;

import com.gensee.pdu.IGSDocView;

public interface OnDocViewEventListener {
    boolean onSingleClicked(IGSDocView docView);

    boolean onDoubleClicked(IGSDocView docView);

    boolean onEndHDirection(IGSDocView docView, int x, int y);
}
