/* Stand-in for Baidu location's result: the province of a located address. */
package com.baidu.location;

public class BDLocation {
	private final String province;

	public BDLocation(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}
}
