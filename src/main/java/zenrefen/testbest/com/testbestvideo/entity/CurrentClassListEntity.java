/*
 * Serializable, read-only record of one scheduled class: its status, category, color, tutor name,
 * ids, notes, class time and timestamps. Everything but status is a raw string; status is limited
 * to the nested enum.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;

public class CurrentClassListEntity implements Serializable{
	/**
	 * pending, completed, review or cancelled
	 */
	private Status status;
	private String category;
	private String color;
	/**
	 * 老师名字
	 */
	private String tutorName;
	/**
	 * 课程主键ID(需记录)
	 */
	private String id;
	/**
	 * 说明
	 */
	private String additionalNotes;
	/**
	 * Class time is kept as an unparsed string; any formatting is left to callers.
	 */
	private String classtime;
	/**
	 * 创建时间
	 */
	private String createdAt;
	/**
	 * 学生ID
	 */
	private String studentId;
	/**
	 * 老师ID
	 */
	private String teacherId;
	/**
	 * 学生登录主键ID
	 */
	private String token;
	/**
	 * 老师主键ID
	 */
	private String tutorId;
	/**
	 * 更新时间
	 */
	private String updatedAt;
	
	/**
	 * Closed set of four states; because status is typed with this enum, it can only hold one of
	 * them or null.
	 */
	public static enum Status {
		/**
		 * wait for future class
		 */
		PENDING,
		/**
		 * finished class
		 */
		COMPLETED,
		/**
		 * evaluating
		 */
		REVIEW,
		/**
		 * class was canceled
		 */
		CANCELLED
	}

	/**
	 * Null when the record carries no status.
	 */
	public Status getStatus() {
		return status;
	}

	public String getCategory() {
		return category;
	}

	public String getColor() {
		return color;
	}

	public String getTutorName() {
		return tutorName;
	}

	public String getId() {
		return id;
	}

	public String getAdditionalNotes() {
		return additionalNotes;
	}

	public String getClasstime() {
		return classtime;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public String getStudentId() {
		return studentId;
	}

	public String getTeacherId() {
		return teacherId;
	}

	public String getToken() {
		return token;
	}

	public String getTutorId() {
		return tutorId;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}
}
