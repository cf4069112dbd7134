/*
 * Copies files with cp through a root shell helper. It also checks whether an su binary sits in
 * any of five system directories.
 */
package com.telrivik.recovery.demo.base;

import java.io.File;

import org.apache.log4j.Logger;

public class RootCommands {
    static Logger log = Logger.getLogger("RootCommands");

    public static final String[] PATHS = new String[]{
            "/system/bin",
            "/system/sbin",
            "/system/xbin",
            "/vendor/bin",
            "/sbin"
    };

    private static String escapeShellArg(String path) {
        // Puts a backslash before parentheses, brackets, braces, whitespace, quotes, backticks,
        // ampersands, backslashes and question marks, so a path such as "my file" stays one shell
        // argument, my\ file.
        return path.replaceAll("(\\(|\\)|\\[|\\]|\\s|'|\"|`|\\{|\\}|&|\\\\|\\?)", "\\\\$1");
    }

    public static boolean copyFile(String source, String dest, boolean useRoot) {
        com.b.b.a_2.a(dest, "RW");
        com.a.a.a.b_2.a(useRoot);
        boolean success;
        if (com.a.a.a.b_2.b()) {
            String cmd = "%binary cp -af " + escapeShellArg(source) + " " + escapeShellArg(dest);
            com.a.a.a.c_2.f_2 result = com.a.a.a.b_2.a(cmd).a();
            com.a.a.a.b_2.a();
            com.b.b.a_2.a(dest, "RO");
            success = result.a();
        } else {
            success = false;
        }

        return success;
    }

    public static boolean hasSu() {
        boolean found = false;
        // Stops at the first directory that holds su, and returns false when none does.
        for (String dir : PATHS) {
            File f = new File(dir + "/su");
            if (f.exists()) {
                found = true;
                break;
            }
        }

        return found;
    }
}
