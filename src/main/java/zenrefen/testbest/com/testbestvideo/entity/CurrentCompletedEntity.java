package zenrefen.testbest.com.testbestvideo.entity;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

/**
 * The user's booked classes. The list is empty, never null, when the reply has none.
 */
public class CurrentCompletedEntity extends BaseEntity {
	private ArrayList<CurrentClassListEntity> classes = new ArrayList<>();

	public ArrayList<CurrentClassListEntity> getClasses() {
		return classes;
	}
}
