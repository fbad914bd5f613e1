package zenrefen.testbest.com.testbestvideo.entity;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

/**
 * The account created by registration, read from data.user.
 */
public class RegisterEntity extends BaseEntity {
	private String token;
	private int studentId;
	private String name;
	private String phone;

	public String getToken() {
		return token;
	}

	public int getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}
}
