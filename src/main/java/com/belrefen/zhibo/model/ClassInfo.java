/*
 * Plain data holder for one class entry (id, name and picture) that LiveClassRequest fills from
 * each item of the server's class_list array.
 */
package com.belrefen.zhibo.model;

public class ClassInfo {

	private int classId;

	private String className;

	private String classPic;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getClassPic() {
		return classPic;
	}

	public void setClassPic(String classPic) {
		this.classPic = classPic;
	}

}
