package com.a.a.a;

import com.telrivik.recovery.demo.base.RootCommands;

import java.io.File;
import java.util.Scanner;

/**
 * Stand-in for the root shell library, which no registry serves. It runs the app's commands on this
 * machine for real: through the phone's su (the first one found in RootCommands.PATHS) when a root
 * shell is asked for, else through sh.
 */
public class b_2 {
    private static String shell;

    /** Opens the shell: su when useRoot is set and one exists, else sh; null when there is none. */
    public static void a(boolean useRoot) {
        shell = useRoot ? findSu() : "sh";
    }

    /** Whether the open shell runs as root. */
    public static boolean b() {
        if (shell == null) {
            return false;
        }
        try {
            Process p = new ProcessBuilder(shell, "-c", "id -u").redirectErrorStream(true).start();
            String out = new Scanner(p.getInputStream()).useDelimiter("\\A").next().trim();
            return p.waitFor() == 0 && out.equals("0");
        } catch (Exception e) {
            return false;
        }
    }

    /** A command for the open shell; %binary stands for the phone's tool binary, none here. */
    public static c_2 a(String command) {
        return new c_2(shell, command.replace("%binary ", ""));
    }

    /** Closes the shell. */
    public static void a() {
        shell = null;
    }

    private static String findSu() {
        for (String dir : RootCommands.PATHS) {
            if (new File(dir, "su").canExecute()) {
                return dir + "/su";
            }
        }
        return null;
    }
}
