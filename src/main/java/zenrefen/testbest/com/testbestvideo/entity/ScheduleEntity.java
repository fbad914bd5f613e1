package zenrefen.testbest.com.testbestvideo.entity;

import java.util.List;

/**
 * An exam type with the subjects that can be booked under it.
 */
public class ScheduleEntity {
	private int id;
	private String name;
	private List<SubjectEntity> subjects;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<SubjectEntity> getSubjects() {
		return subjects;
	}
}
