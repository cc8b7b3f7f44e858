// Stand-in for ACRA's error reporter: a report (the custom data and the stack trace, as the
// application's @ReportsCrashes customReportContent asks) is kept as a file in the app's files
// folder, named <time>-approved.stacktrace. It is not sent on to formUri.
package org.acra;

import android.app.Application;
import android.util.Log;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.acra.annotation.ReportsCrashes;

public class ErrorReporter {
	private final Application app;
	/** "key = value" lines, each kept (a key may come more than once) until a report takes them. */
	private final List<String> customData = new ArrayList<>();

	ErrorReporter(Application app) {
		this.app = app;
	}

	/** Adds custom data to the next report. */
	public synchronized void putCustomData(String key, String value) {
		customData.add(key + " = " + value);
	}

	/** Writes a report of the throwable silently. */
	public synchronized void handleSilentException(Throwable e) {
		StringWriter report = new StringWriter();
		PrintWriter out = new PrintWriter(report);
		for (ReportField field : app.getClass().getAnnotation(ReportsCrashes.class).customReportContent()) {
			if (field == ReportField.CUSTOM_DATA) {
				out.println(field);
				for (String line : customData)
					out.println(line);
			} else if (field == ReportField.STACK_TRACE) {
				out.println(field);
				e.printStackTrace(out);
			}
		}
		out.flush();
		customData.clear();
		File file = new File(app.getFilesDir(), System.currentTimeMillis() + "-approved.stacktrace");
		try (FileOutputStream stream = new FileOutputStream(file)) {
			stream.write(report.toString().getBytes(StandardCharsets.UTF_8));
		} catch (IOException x) {
			Log.e("ACRA", "could not write the report", x);
		}
	}
}
