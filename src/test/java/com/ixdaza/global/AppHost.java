package com.ixdaza.global;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.android.gms.common.GoogleApiAvailability;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The app's host here, shared by the start (AppLauncher) and the tests: the stand-in server, the
 * app's base URLs pointed at it, and the Play packages that a device has.
 */
public final class AppHost {

    private static StubServer server;

    private AppHost() {
    }

    /** The running stand-in server; the first call starts it and points the app's base URLs at it. */
    public static synchronized StubServer server() {
        if (server == null) {
            server = StubServer.start(Integer.getInteger("ixdaza.port", 0));
            System.setProperty("ixdaza.baseUrl", server.baseUrl() + "api/v1/");
            System.setProperty("ixdaza.facebookBaseUrl", server.baseUrl() + "facebook/");
            System.setProperty("ixdaza.gmailBaseUrl", server.baseUrl() + "google/");
        }
        return server;
    }

    /** A stand-in server in its seeded state, on the port that the app's base URLs name. */
    public static synchronized StubServer freshServer() {
        if (server != null) {
            server.stop();
            server = StubServer.start(server.port());
        }
        return server();
    }

    /** Installs Play services and the Play Store as a device has them, signed with Google's certificate. */
    public static void installPlayPackages(Context context) throws Exception {
        Field certificates = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza");
        certificates.setAccessible(true);
        Object certificate = Array.get(certificates.get(null), 0);
        Method bytes = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzc");
        bytes.setAccessible(true);
        Signature signature = new Signature((byte[]) bytes.invoke(certificate));
        for (String name : new String[]{"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE + 1;
            info.setLongVersionCode(info.versionCode);
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            info.signatures = new Signature[]{signature};
            shadowOf(context.getPackageManager()).installPackage(info);
        }
    }

    /** Runs the main looper until done answers true, for at most the given milliseconds. */
    public static boolean idleUntil(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return done.getAsBoolean();
    }
}
