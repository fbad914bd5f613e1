package zenrefen.testbest.com.testbestvideo.entity;

import java.io.Serializable;

/**
 * The signed-in student's profile. The login reply also carries the auth token here; the dates
 * test_date and birthday are epoch milliseconds.
 */
public class User implements Serializable {
	private long id;
	private String token;
	private String name;
	private String email;
	private String nickname;
	private String avatar;
	private String phone;
	private String username;
	private String school;
	private String country;
	private String province;
	private String city;
	private String test_type;
	private long test_date;
	private int targetscore;
	private int sex;
	private long birthday;
	private int age;
	private int grade;

	public long getId() {
		return id;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getPhone() {
		return phone;
	}

	public String getUsername() {
		return username;
	}

	public String getSchool() {
		return school;
	}

	public String getCountry() {
		return country;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getTest_type() {
		return test_type;
	}

	public long getTest_date() {
		return test_date;
	}

	public int getTargetscore() {
		return targetscore;
	}

	public int getSex() {
		return sex;
	}

	public long getBirthday() {
		return birthday;
	}

	public int getAge() {
		return age;
	}

	public int getGrade() {
		return grade;
	}
}
