/*
 * Holds a banner and a list of classes on top of BaseEntity.
 */
package zenrefen.testbest.com.testbestvideo.entity;

import java.util.ArrayList;

import zenrefen.testbest.com.testbestvideo.base.BaseEntity;

public class CoursesEntity extends BaseEntity {
	private Banner banner;
	private ArrayList<Classes> classes;
	
	public Banner getBanner(){
		return banner;
	}
	
	public void setBanner(Banner banner){
		this.banner = banner;
	}
	
	/**
	 * Getter and setter both copy the list, so no caller shares the stored ArrayList; a null list
	 * throws NullPointerException.
	 */
	public ArrayList<Classes> getClasses(){
		return new ArrayList<Classes>(classes);
	}
	
	public void setClasses(ArrayList<Classes> classes){
		this.classes = new ArrayList<Classes>(classes);
	}
}
