package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;

/**
 * The course list header: a background image URL and its slogan lines.
 */
public class Banner implements Serializable {
	private String background;
	private String[] slogans;

	public String getBackground() {
		return background;
	}

	public String[] getSlogans() {
		return slogans;
	}
}
