// Stand-in for the live-classroom SDK's shared-document callback.
package com.gensee.callback;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.pdu.PduPage;

public interface IDocCallBack {
    void onDocPageSize(int width, int height);

    void onDocUploadStatus(int status, int progress);

    void onDocJoinConfirm(boolean joined);

    void onDocOpened(PduDoc doc);

    void onDocClosed(int docId);

    void onDocGotoPage(int docId, int pageId, int length);

    void onDocGotoAnimation(int docId, int pageId, int step);

    void onDocSavedOnServer(int docId, boolean ret, boolean val);

    void onDocPageReady(int docId, PduPage page, byte[] materials);

    void onDocReceiveAnno(int docId, int pageId, AbsAnno anno);

    void onDocRemoveAnno(int docId, int pageId, long idpage);
}
