/*
 * Receives a loaded classroom with its current class list entry, or a failure message.
 */
package zenrefen.testbest.com.testbestvideo.view;

import zenrefen.testbest.com.testbestvideo.entity.ClassRoomEntity;
import zenrefen.testbest.com.testbestvideo.entity.CurrentClassListEntity;

public interface IClassRoomView {

    void getClassRoomSucessfull(ClassRoomEntity entity,CurrentClassListEntity currentClass);

    void getClassRoomFailt(String s);
}
