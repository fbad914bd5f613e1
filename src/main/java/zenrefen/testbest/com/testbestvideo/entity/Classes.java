package zenrefen.testbest.com.testbestvideo.entity;

/**
 * A class of the course catalogue or of the completed list. start_at is in epoch milliseconds.
 */
public class Classes extends CurrentClassListEntity {
	private String title;
	private String image;
	private long start_at;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public long getStart_at() {
		return start_at;
	}
}
