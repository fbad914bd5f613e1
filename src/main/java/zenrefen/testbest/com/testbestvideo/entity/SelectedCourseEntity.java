package zenrefen.testbest.com.testbestvideo.entity;

/**
 * An open time slot; both times are "dd-MM-yyyy HH:mm:ss Z" strings.
 */
public class SelectedCourseEntity {
	private String startTime;
	private String endTime;

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}
}
