/*
 * Mutable bean on top of BaseEntity carrying what a client needs to enter a class room: room id
 * and number, client password, start time and domain.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

public class ClassRoomEntity extends BaseEntity {
	/**
	 * 房间号
	 */
	private String roomid;
	private String roomnumber;
	/**
	 * 房间密码
	 */
	private String clientpass;
	/**
	 * 房间开始时间
	 */
	private String startDate;

	/**
	 * Stored as given; none of these setters validate or trim input, and startDate stays a raw
	 * string.
	 */
	private String domain;

	public String getRoomid() {
		return roomid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoomnumber() {
		return roomnumber;
	}

	public void setRoomnumber(String roomnumber) {
		this.roomnumber = roomnumber;
	}

	public String getClientpass() {
		return clientpass;
	}

	public void setClientpass(String clientpass) {
		this.clientpass = clientpass;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}
