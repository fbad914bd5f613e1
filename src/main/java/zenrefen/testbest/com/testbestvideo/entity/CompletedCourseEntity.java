package zenrefen.testbest.com.testbestvideo.entity;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

/**
 * The completed classes of one month. The list is empty, never null, when the reply has none.
 */
public class CompletedCourseEntity extends BaseEntity {
	private ArrayList<Classes> classes = new ArrayList<>();

	public ArrayList<Classes> getClasses() {
		return classes;
	}
}
