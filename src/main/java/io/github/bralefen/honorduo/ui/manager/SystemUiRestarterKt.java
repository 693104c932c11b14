/*
 * Runs one command through su -c, with error output merged into standard output. It returns the
 * trimmed output when the exit code is 0.
 */
package io.github.bralefen.honorduo.ui.manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import unnamed.PreconditionsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.StringsKt;
import kotlin.text.Charsets;

public final class SystemUiRestarterKt {
    private static final String ROOT_SHELL = "su";

    public static final String runRootCommand(String command) {
        try {
            Process process = new ProcessBuilder(ROOT_SHELL, "-c", command).redirectErrorStream(true).start();
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String output;
            try {
                // All output is read before waitFor, so a process that writes a lot cannot stall
                // on an unread pipe.
                output = TextStreamsKt.readText(bufferedReader);
            } catch (Throwable th) {
                CloseableKt.closeFinally(bufferedReader, th);
                throw th;
            }
            bufferedReader.close();
            String trimmed = StringsKt.trim(output).toString();
            int exitCode = process.waitFor();
            if (exitCode == 0) {
                return trimmed;
            }
            // On a nonzero exit, checkFailed throws with the trimmed output, or with a message
            // holding the exit code when that output is blank.
            PreconditionsKt.checkFailed(StringsKt.isBlank(trimmed) ? "su exited with code " + exitCode : trimmed);
            return null;
        } catch (Throwable undeclared$) {
            // Checked exceptions such as IOException or InterruptedException pass through rethrow$
            // unchanged.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
