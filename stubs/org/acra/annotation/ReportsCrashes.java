// Stand-in for ACRA's configuration annotation on the application class.
package org.acra.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import org.acra.ReportField;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ReportsCrashes {
	String formKey();

	/** Where ACRA sends reports; the stand-in sends nothing. */
	String formUri();

	ReportField[] customReportContent();

	String[] logcatArguments();
}
