package zenrefen.testbest.com.testbestvideo.entity;

/**
 * A subject of an exam type.
 */
public class SubjectEntity {
	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
