package com.a.a.a;

/**
 * Part of the root shell stand-in: one command for a shell, its words held by the library's own
 * com.a.a.a.a.b_2.
 */
public class c_2 extends com.a.a.a.a.b_2<c_2> {

    public c_2(String shell, String command) {
        super(new String[]{shell, "-c", command});
    }

    /** Runs the command and waits for it to end. */
    public f_2 a() {
        try {
            Process p = new ProcessBuilder(a).inheritIO().start();
            return new f_2(p.waitFor() == 0);
        } catch (Exception e) {
            return new f_2(false);
        }
    }

    /** What a command left behind. */
    public static class f_2 {
        private final boolean success;

        f_2(boolean success) {
            this.success = success;
        }

        /** Whether the command succeeded. */
        public boolean a() {
            return success;
        }
    }
}
