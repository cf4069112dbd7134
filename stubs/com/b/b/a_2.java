package com.b.b;

/**
 * Stand-in for the root library's remount call, which no registry serves. A phone mounts /system
 * read-only and this call switches a path's mount between "RW" and "RO"; this machine has no such
 * mount, and remounting its own file systems read-only would break it, so nothing is remounted.
 */
public class a_2 {

    public static void a(String path, String mode) {
    }
}
