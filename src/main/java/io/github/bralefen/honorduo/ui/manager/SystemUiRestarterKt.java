/*
 * Runs one command through su -c, with error output merged into standard output. It returns the
 * trimmed output when the exit code is 0.
 */
package io.github.bralefen.honorduo.ui.manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import unnamed.an1;
import unnamed.e22;
import unnamed.jd;
import unnamed.o4;
import unnamed.ui2;
import unnamed.vm;

public final class SystemUiRestarterKt {
    private static final String ROOT_SHELL = "su";

    public static final String runRootCommand(String command) {
        try {
            Process process = new ProcessBuilder(ROOT_SHELL, "-c", command).redirectErrorStream(true).start();
            InputStreamReader inputStreamReader = new InputStreamReader(process.getInputStream(), vm.a);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String output;
            try {
                // All output is read before waitFor, so a process that writes a lot cannot stall
                // on an unread pipe.
                output = an1.J(bufferedReader);
            } catch (Throwable th) {
                ui2.V(bufferedReader, th);
                throw th;
            }
            bufferedReader.close();
            String trimmed = e22.f0(output).toString();
            int exitCode = process.waitFor();
            if (exitCode == 0) {
                return trimmed;
            }
            // On a nonzero exit, jd.g receives the trimmed output, or a message with the exit code
            // when e22.R holds for that output. Null is returned only if that call comes back.
            jd.g(e22.R(trimmed) ? o4.f(exitCode, "su exited with code ") : trimmed);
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
