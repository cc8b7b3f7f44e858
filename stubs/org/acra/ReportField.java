// Stand-in for ACRA's report fields (the ones the application names).
package org.acra;

public enum ReportField {
	APP_VERSION_NAME, ANDROID_VERSION, PHONE_MODEL, CUSTOM_DATA, STACK_TRACE, LOGCAT, TOTAL_MEM_SIZE,
	AVAILABLE_MEM_SIZE, DEVICE_ID
}
