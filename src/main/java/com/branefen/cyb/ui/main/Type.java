/*
 * Holds integer codes in three groups: business-handling stages, module kinds and special modules.
 * The private constructor means the class is used only through its static constants, never as an
 * instance.
 */
package com.branefen.cyb.ui.main;

public class Type {

	private Type() { }
	
	public static final int BUSINESS_HANDLING_APPOINTMENT = 0;
	public static final int BUSINESS_HANDLING_ARRIVAL = 1;
	public static final int BUSINESS_HANDLING_RECORDS = 5;
	
	public static final int MODULE_MAINTENANCE = 1;
	public static final int MODULE_ROAD_SIDE_SERVICE = 2;
	public static final int MODULE_APPOINTMENT_TEST_DRIVE = 3;
	public static final int MODULE_CONSULTING_CAR_PRICE = 4;//选车咨询类
	public static final int MODULE_APPOINTMENT_INSURANCE = 5;
	
	public static final int MODULE_SPECIAL = 100;
	public static final int MODULE_DEVICE_REPORT = 91;//远程故障诊断
	public static final int MODULE_SERV_CHK = 101;//年检-违章查询
	
}
